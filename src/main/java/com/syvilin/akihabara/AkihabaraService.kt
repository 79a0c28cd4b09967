/*
 * Builds one shared Retrofit client lazily: the first access to api creates retrofit, which in
 * turn creates okHttp and moshi. setTokenProvider must run before any request that needs
 * authorization, since without a provider requests go out unauthenticated.
 */
package com.syvilin.akihabara

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object AkihabaraService {

    /**
     * Volatile so that a provider set on the main thread is seen by the threads that run requests.
     */
    @Volatile
    private var tokenProvider: (() -> String?)? = null

    fun setTokenProvider(provider: () -> String?) {
        tokenProvider = provider
    }

    private val okHttp: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

        // Asks the provider on every request, so a new or cleared token applies without rebuilding
        // the client; a null or empty token leaves the request unchanged.
        val authInterceptor = Interceptor { chain ->
            val token = tokenProvider?.invoke()
            val req = if (!token.isNullOrEmpty()) {
                chain.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
            } else chain.request()

            chain.proceed(req)
        }

        OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(authInterceptor)
            .build()
    }

    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(okHttp)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    val api: AkihabaraApi by lazy { retrofit.create(AkihabaraApi::class.java) }
}
