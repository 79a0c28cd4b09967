package com.syvilin.akihabara

object ApiConfig {
    /**
     * The URL is host-only, so paths with and without a leading slash resolve to the same URL.
     * The JVM system property akihabara.baseUrl points the app at another server.
     */
    val BASE_URL: String = System.getProperty("akihabara.baseUrl") ?: "https://shop-api.example"
}
