/*
 * Wraps a single required UserDto in a type of its own.
 */
package com.syvilin.akihabara.dto

data class MeResponse(
    val user: UserDto
)
