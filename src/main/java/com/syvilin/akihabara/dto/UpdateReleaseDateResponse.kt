/*
 * Pairs a record_id with a release_date string; both fields are required.
 */
package com.syvilin.akihabara.dto

data class UpdateReleaseDateResponse(
    val record_id: String,
    val release_date: String
)
