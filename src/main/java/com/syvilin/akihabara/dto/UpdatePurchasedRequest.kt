/*
 * Carries one required purchased flag, which has no default value.
 */
package com.syvilin.akihabara.dto

data class UpdatePurchasedRequest(
    val purchased: Boolean
)
