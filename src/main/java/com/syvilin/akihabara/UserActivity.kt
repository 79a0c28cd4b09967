/*
 * Account tab: fetches the current user from the backend and shows the name, email and admin flag.
 * It also offers logout, which clears the stored session and restarts at a fresh login task.
 */
package com.syvilin.akihabara

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class UserActivity : BaseAuthedActivity() {

    override val currentTab = Tab.USER
    private lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        setupBottomNav()

        authRepository = AuthRepository(AkihabaraService.api, sessionManager)

        val tvInfo = findViewById<TextView>(R.id.tvInfo)
        lifecycleScope.launch {
            // Asks the backend rather than reading the stored user, so the screen reflects the
            // current token.
            authRepository.me()
                .onSuccess { user ->
                    val admin = if (user.is_admin() == true) "sí" else "no"
                    tvInfo.text = "Usuario: ${user.username}\nEmail: ${user.email ?: "-"}\nAdmin: $admin"
                }
                .onFailure { tvInfo.text = "Error: ${it.message}" }
        }

        findViewById<Button>(R.id.btnLogout).setOnClickListener {
            authRepository.clearSession()
            val i = Intent(this, MainActivity::class.java)
            // Clearing the task removes every screen beneath, so back cannot return to them after
            // logout.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
            finish()
        }
    }
}
