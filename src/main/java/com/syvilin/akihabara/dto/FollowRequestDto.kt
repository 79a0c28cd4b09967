package com.syvilin.akihabara.dto

/**
 * Payload enviado al seguir una serie.
 */
data class FollowRequestDto(
    val followed: Boolean,
    val title: String? = null,
    val url: String? = null,
    val cover_url: String? = null
)
