/*
 * A token plus the user it belongs to, both required.
 */
package com.syvilin.akihabara.dto

data class VerifyEmailResponse(
    val token: String,
    val user: UserDto
)
