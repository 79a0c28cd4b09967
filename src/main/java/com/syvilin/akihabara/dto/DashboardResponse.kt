/*
 * Groups the dashboard totals, the series, and the missing and upcoming release lists.
 */
package com.syvilin.akihabara.dto

data class DashboardResponse(
    val totals: DashboardTotals,
    val series: List<DashboardSeries>,
    val missing: List<DashboardRelease>,
    val upcoming: List<DashboardRelease>
)
