/*
 * An email paired with the code entered for verifying it.
 */
package com.syvilin.akihabara.dto

data class VerifyEmailRequest(
    val email: String,
    val code: String
)
