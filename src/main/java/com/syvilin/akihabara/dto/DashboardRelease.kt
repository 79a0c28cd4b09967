/*
 * Holds one release entry from the dashboard data, where only record_id is required and every
 * other field may be null.
 */
package com.syvilin.akihabara.dto

data class DashboardRelease(
    val record_id: String,
    val series_id: String?,
    val title: String?,
    val series: String?,
    val chapter: String?,
    val url: String?,
    val image_url: String?,
    val image_path: String?,
    val release_date: String?,
    val section: String?,
    val cover_url: String?,
    val cover_path: String?,
    val cover_src: String?
)
