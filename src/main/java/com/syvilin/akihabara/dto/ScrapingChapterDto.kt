/*
 * One chapter record: only record_id is required, and every other field may be null.
 */
package com.syvilin.akihabara.dto

data class ScrapingChapterDto(
    val record_id: String,
    val chapter: String?,
    val title: String?,
    val url: String?,
    val release_date: String?
)
