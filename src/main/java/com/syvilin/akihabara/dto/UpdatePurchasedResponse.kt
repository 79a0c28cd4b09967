/*
 * Pairs a record_id with its purchased flag; neither field may be null.
 */
package com.syvilin.akihabara.dto

data class UpdatePurchasedResponse(
    val record_id: String,
    val purchased: Boolean
)
