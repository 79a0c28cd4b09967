/*
 * Holds one series' dashboard row: titles, cover locations, an Int followed field, and total,
 * owned and missing counts.
 */
package com.syvilin.akihabara.dto

data class DashboardSeries(
  val series_id: String,
  val title: String?,
  val title_display: String?,
  val url: String?,
  val cover_url: String?,
  val cover_path: String?,
  val followed: Int,
  val total: Int,
  val owned: Int,
  val missing: Int,
  val cover_src: String?
)
