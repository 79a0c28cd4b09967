/*
 * Groups ScrapingSeriesDto items under a required section name; the item list itself may be null.
 */
package com.syvilin.akihabara.dto

data class ScrapingSectionDto(
    val section: String,
    val items: List<ScrapingSeriesDto>?
)
