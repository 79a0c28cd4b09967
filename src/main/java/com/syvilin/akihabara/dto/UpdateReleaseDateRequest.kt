/*
 * Carries one required release_date string; nothing here checks its format.
 */
package com.syvilin.akihabara.dto

data class UpdateReleaseDateRequest(
    val release_date: String
)
