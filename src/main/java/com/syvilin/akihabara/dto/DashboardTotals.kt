/*
 * Holds dashboard aggregates: the followed-series count plus the owned and missing counts.
 */
package com.syvilin.akihabara.dto

data class DashboardTotals(
  val series_followed: Int,
  val owned: Int,
  val missing: Int
)
