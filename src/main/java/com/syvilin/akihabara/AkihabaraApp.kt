/*
 * Creates one SessionManager at process start and registers a lambda so every request reads the
 * current token from it.
 */
package com.syvilin.akihabara

import android.app.Application

class AkihabaraApp : Application() {

    lateinit var sessionManager: SessionManager
        private set

    override fun onCreate() {
        super.onCreate()
        sessionManager = SessionManager(this)

        // Proporciona el token actual al Retrofit Service
        AkihabaraService.setTokenProvider { sessionManager.getToken() }
    }
}
