/*
 * Describes one series and its chapters: series_id and followed are required, while every other
 * field may be null, so callers must handle a missing count or chapter list.
 */
package com.syvilin.akihabara.dto

data class ScrapingSeriesDto(
    val section: String?,
    val series_id: String,
    val series_title: String?,
    val followed: Boolean,
    val cover_src: String?,
    val series_url: String?,
    val count: Int?,
    val chapters: List<ScrapingChapterDto>?
)
