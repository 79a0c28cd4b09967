package com.syvilin.akihabara.dto

import com.squareup.moshi.Json

/**
 * The user returned by login, verify-email and /api/me; is_admin() is null when the backend leaves it out.
 */
data class UserDto(
    val username: String,
    val email: String? = null,
    @Json(name = "is_admin") val admin: Boolean? = null
) {
    fun is_admin(): Boolean? = admin
}
