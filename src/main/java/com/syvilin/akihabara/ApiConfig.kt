package com.syvilin.akihabara

object ApiConfig {
    /**
     * The URL is host-only, so paths with and without a leading slash resolve to the same URL.
     */
    const val BASE_URL = "https://shop-api.example"
}
