/*
 * Registration screen: checks that username, email and password are filled and that both passwords
 * match, then calls the repository's register. On success it shows the returned message and opens
 * email verification with the email as an extra. The link back to login starts a fresh login
 * screen and closes this one.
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

class RegisterActivity : AppCompatActivity() {

    private lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        val app = application as AkihabaraApp
        authRepository = AuthRepository(AkihabaraService.api, app.sessionManager)

        val etUsername = findViewById<EditText>(R.id.etRegUsername)
        val etEmail = findViewById<EditText>(R.id.etRegEmail)
        val etPassword = findViewById<EditText>(R.id.etRegPassword)
        val etPassword2 = findViewById<EditText>(R.id.etRegPassword2)
        val btnRegister = findViewById<Button>(R.id.btnRegister)
        val tvResult = findViewById<TextView>(R.id.tvRegisterResult)
        val tvGoToLogin = findViewById<TextView>(R.id.tvGoToLogin)

        btnRegister.setOnClickListener {
            val username = etUsername.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val password = etPassword.text.toString()
            if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
                tvResult.text = "Rellena todos los campos."
                return@setOnClickListener
            }
            // The confirmation is compared untrimmed, like the password itself.
            if (password != etPassword2.text.toString()) {
                tvResult.text = "Las contraseñas no coinciden."
                return@setOnClickListener
            }
            tvResult.text = "Registrando..."
            lifecycleScope.launch {
                authRepository.register(username, email, password)
                    .onSuccess { msg ->
                        tvResult.text = msg
                        val i = Intent(this@RegisterActivity, VerifyEmailActivity::class.java)
                        // The email passes to the verify screen under the 'email' key.
                        i.putExtra("email", email)
                        // This screen stays open, so going back from verification returns here.
                        startActivity(i)
                    }
                    .onFailure { tvResult.text = "Error: ${it.message}" }
            }
        }

        tvGoToLogin.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
