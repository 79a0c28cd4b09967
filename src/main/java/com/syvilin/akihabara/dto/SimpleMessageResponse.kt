/*
 * All three fields default to null, so any subset may be set or left out.
 */
package com.syvilin.akihabara.dto

data class SimpleMessageResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val error: String? = null
)
