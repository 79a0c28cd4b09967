/*
 * Login screen: checks that both fields are filled and calls the repository's login. On success it
 * opens the dashboard with the username and closes itself; on failure it shows the returned error
 * message. A link opens registration.
 */
package com.syvilin.akihabara

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val app = application as AkihabaraApp
        // Shares the application's SessionManager instance instead of creating a new one.
        authRepository = AuthRepository(AkihabaraService.api, app.sessionManager)

        val etUsername = findViewById<EditText>(R.id.etUsername)
        val etPassword = findViewById<EditText>(R.id.etPassword)
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        val tvResult = findViewById<TextView>(R.id.tvResult)
        val tvGoToRegister = findViewById<TextView>(R.id.tvGoToRegister)

        btnLogin.setOnClickListener {
            val username = etUsername.text.toString().trim()
            // Only the username is trimmed; the password is sent exactly as typed.
            val password = etPassword.text.toString()
            if (username.isEmpty() || password.isEmpty()) {
                tvResult.text = "Introduce usuario y contraseña."
                // Returns before any coroutine starts, so empty fields never reach the backend.
                return@setOnClickListener
            }
            tvResult.text = "Entrando..."
            lifecycleScope.launch {
                authRepository.login(username, password)
                    .onSuccess { user ->
                        val i = Intent(this@MainActivity, DashboardActivity::class.java)
                        i.putExtra("username", user.username)
                        startActivity(i)
                        // Finishing removes the login screen from the back stack once the user is
                        // in.
                        finish()
                    }
                    .onFailure { tvResult.text = "Error: ${it.message}" }
            }
        }

        tvGoToRegister.setOnClickListener {
            // Login is not finished here, so it stays beneath the registration screen.
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }
}
