/*
 * Pairs a session token with the user it belongs to.
 */
package com.syvilin.akihabara

import com.syvilin.akihabara.dto.UserDto

data class AuthState(
    val token: String,
    val user: UserDto
)
