/*
 * Verifies a newly registered email with a typed code, or asks the server to resend that code,
 * through an AuthRepository built from the shared API service and the app's session manager. The
 * email comes only from an intent extra. Both actions stop before any network call while it is
 * empty, and each step is reported in the result text. A successful verification opens the
 * dashboard with the username and closes this screen.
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

class VerifyEmailActivity : AppCompatActivity() {

    private lateinit var authRepository: AuthRepository
    /**
     * Set only from the intent in onCreate, so if it is empty there, verify and resend stay
     * blocked for the life of the screen.
     */
    private var email: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)

        // A missing extra becomes an empty string rather than null, so later checks only need
        // isEmpty.
        email = intent.getStringExtra("email") ?: ""

        val app = application as AkihabaraApp
        authRepository = AuthRepository(AkihabaraService.api, app.sessionManager)

        val tvInfo = findViewById<TextView>(R.id.tvVerifyInfo)
        val etCode = findViewById<EditText>(R.id.etVerifyCode)
        val btnVerify = findViewById<Button>(R.id.btnVerify)
        val btnResend = findViewById<Button>(R.id.btnResend)
        val btnBackToLogin = findViewById<Button>(R.id.btnBackToLogin)
        val tvResult = findViewById<TextView>(R.id.tvVerifyResult)

        if (email.isNotEmpty()) {
            tvInfo.text = "Hemos enviado un código a $email"
        } else {
            tvInfo.text = "Introduce el email con el que te registraste y el código."
        }

        btnVerify.setOnClickListener {
            val code = etCode.text.toString().trim()
            if (email.isEmpty()) {
                tvResult.text = "Falta el email (vuelve desde registro o login)."
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                tvResult.text = "Introduce el código."
                return@setOnClickListener
            }
            tvResult.text = "Verificando..."
            // The call runs in lifecycleScope, which is cancelled when the activity is destroyed,
            // and its handlers update tvResult on the main thread.
            lifecycleScope.launch {
                authRepository.verifyEmail(email, code)
                    .onSuccess { user ->
                        tvResult.text = "Email verificado. Hola, ${user.username}."
                        val i = Intent(this@VerifyEmailActivity, DashboardActivity::class.java)
                        i.putExtra("username", user.username)
                        startActivity(i)
                        // Finishing keeps the verification screen off the back stack behind the
                        // dashboard.
                        finish()
                    }
                    .onFailure { tvResult.text = "Error al verificar: ${it.message}" }
            }
        }

        btnResend.setOnClickListener {
            if (email.isEmpty()) {
                tvResult.text = "Falta el email para reenviar el código."
                return@setOnClickListener
            }
            tvResult.text = "Reenviando código..."
            lifecycleScope.launch {
                // On success the server's own message is shown unchanged.
                authRepository.resendVerification(email)
                    .onSuccess { msg -> tvResult.text = msg }
                    .onFailure { tvResult.text = "Error al reenviar: ${it.message}" }
            }
        }

        // Leaves without verifying, and finish drops this screen from the back stack.
        btnBackToLogin.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
