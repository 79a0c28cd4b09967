/*
 * Persists the auth token and the serialized user in one private preferences file, and reads them
 * back together as an AuthState.
 */
package com.syvilin.akihabara

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.syvilin.akihabara.dto.UserDto

/**
 * Keeps the token and the user in SharedPreferences, so every instance sees the same session.
 */
class SessionManager(context: Context) {

    /**
     * Going through the application context means any Context passed in opens the same file.
     */
    private val prefs = context.applicationContext.getSharedPreferences("akihabara_session", Context.MODE_PRIVATE)

    /**
     * Reflection-based Kotlin adapter, so UserDto's default values apply when JSON fields are
     * missing.
     */
    private val userAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(UserDto::class.java)

    fun saveAuth(token: String, user: UserDto) {
        prefs.edit().putString("token", token).putString("user", userAdapter.toJson(user)).apply()
    }

    fun getToken(): String? = prefs.getString("token", null)

    fun getAuth(): AuthState? {
        val token = getToken() ?: return null
        // Both entries must be present; a token with no stored user, or with a user that parses to
        // null, yields null.
        val user = prefs.getString("user", null)?.let { userAdapter.fromJson(it) } ?: return null
        return AuthState(token, user)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
