package com.syvilin.akihabara.dto

/**
 * Elemento de la biblioteca; solo `record_id` es obligatorio, el resto puede ser null.
 */
data class LibraryItemDto(
    val record_id: String,
    val series_id: String?,
    val series: String?,
    val chapter: String?,
    val title: String?,
    val url: String?,
    val image_url: String?,
    val image_path: String?,
    val release_date: String?,
    val purchased: Boolean?,
    val purchased_at: String?,
    val series_title: String?,
    val cover_url: String?,
    val cover_path: String?,
    val followed: Boolean?,
    val cover_src: String?,
    val series_display: String?
)
