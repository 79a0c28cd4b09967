/*
 * Username, email and password carried together in one immutable data class.
 */
package com.syvilin.akihabara.dto

data class RegisterRequest(
    val username: String,
    val email: String,
    val password: String
)
