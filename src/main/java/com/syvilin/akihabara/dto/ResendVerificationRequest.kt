/*
 * A single email field wrapped in its own data class.
 */
package com.syvilin.akihabara.dto

data class ResendVerificationRequest(
    val email: String
)
