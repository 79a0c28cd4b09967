/*
 * Holds a token string together with a UserDto; neither may be null.
 */
package com.syvilin.akihabara.dto

data class LoginResponse(
    val token: String,
    val user: UserDto
)
