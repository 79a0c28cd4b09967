/*
 * Username and password pair, a data class with value equality.
 */
package com.syvilin.akihabara.dto

data class LoginRequest(
    val username: String,
    val password: String
)
