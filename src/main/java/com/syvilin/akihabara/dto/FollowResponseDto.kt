package com.syvilin.akihabara.dto

/** Respuesta de seguir/dejar de seguir una serie. */
data class FollowResponseDto(
    val series_id: String,
    val followed: Boolean,
    val per_user: Boolean?
)
