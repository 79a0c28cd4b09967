/*
 * Robolectric tests for sign-up, email verification, code resend, login and field validation, run
 * against the stub backend that AppTest starts before each test. Screens are built with
 * Robolectric, fields are filled and buttons clicked, and waitFor pumps the main looper until the
 * launched coroutines have produced an Intent or a text. Verification codes come from the stub's
 * mail log through Backend.code. The last test replaces the API with a proxy, so the repository's
 * error parsing is checked without a network.
 */
package com.syvilin.akihabara

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

class AuthFlowTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sets each EditText named by id to its text; fields not listed keep their current content.
     */
    private fun fill(activity: android.app.Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

    /**
     * nextStartedActivity removes the Intent it returns, so consecutive calls yield consecutive
     * launches.
     */
    private fun startedBy(activity: android.app.Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    @Test
    fun launcherStartsMainActivity() {
        assertTrue(app is AkihabaraApp)
        // The manifest's launcher entry must point at the login screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals("Entrar", main.findViewById<Button>(R.id.btnLogin).text)
    }

    @Test
    fun signUpThenMailedCodeOpensDashboardWithSavedSession() {
        // A time-based name keeps accounts unique across tests that share one backend process.
        val name = "nuevo${System.nanoTime()}"
        val email = "$name@example.com"
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fill(register, R.id.etRegUsername to name, R.id.etRegEmail to email,
            R.id.etRegPassword to "pw1", R.id.etRegPassword2 to "pw1")
        register.findViewById<Button>(R.id.btnRegister).performClick()
        val toVerify = startedBy(register)
        assertEquals(VerifyEmailActivity::class.java.name, toVerify.component!!.className)
        assertEquals(email, toVerify.getStringExtra("email"))

        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java, toVerify).setup().get()
        // Blocks until the stub has mailed the first code to this address.
        fill(verify, R.id.etVerifyCode to Backend.code(email))
        verify.findViewById<Button>(R.id.btnVerify).performClick()
        val toDashboard = startedBy(verify)
        assertEquals(DashboardActivity::class.java.name, toDashboard.component!!.className)
        assertEquals(name, toDashboard.getStringExtra("username"))
        // A fresh SessionManager reads the same preferences file, so this proves that verification
        // saved the session.
        assertEquals(name, SessionManager(verify).getAuth()!!.user.username)
    }

    @Test
    fun resentCodeVerifies() {
        val email = "otra${System.nanoTime()}@example.com"
        runBlocking { Backend.repository().register(email.substringBefore('@'), email, "pw").getOrThrow() }
        // Waiting for the first code makes sure the code produced by Resend is the second one.
        Backend.code(email)
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java,
            Intent(app, VerifyEmailActivity::class.java).putExtra("email", email)).setup().get()
        verify.findViewById<Button>(R.id.btnResend).performClick()
        fill(verify, R.id.etVerifyCode to Backend.code(email, 2))
        verify.findViewById<Button>(R.id.btnVerify).performClick()
        assertEquals(DashboardActivity::class.java.name, startedBy(verify).component!!.className)
    }

    @Test
    fun loginShowsBackendErrorThenOpensDashboardAndSendsSavedToken() {
        val user = Backend.signIn()
        // Dropping the session makes the later me() call depend on the token saved by this login.
        Backend.repository().clearSession()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val result = main.findViewById<TextView>(R.id.tvResult)
        fill(main, R.id.etUsername to user.username, R.id.etPassword to "mal")
        main.findViewById<Button>(R.id.btnLogin).performClick()
        // A wrong password must show the backend's message behind the 'Error: ' prefix while the
        // screen stays open.
        waitFor { result.text.takeIf { it == "Error: Usuario o contraseña incorrectos" } }

        fill(main, R.id.etPassword to Backend.PASSWORD)
        main.findViewById<Button>(R.id.btnLogin).performClick()
        assertEquals(DashboardActivity::class.java.name, startedBy(main).component!!.className)
        assertTrue(main.isFinishing)
        assertEquals(user.username, runBlocking { Backend.repository().me() }.getOrThrow().username)
    }

    @Test
    fun emptyOrMismatchedFieldsAreRefusedWithoutARequest() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fill(main, R.id.etUsername to "alguien")
        // No waitFor is needed here: validation sets the text synchronously, before any coroutine
        // launches.
        main.findViewById<Button>(R.id.btnLogin).performClick()
        assertEquals("Introduce usuario y contraseña.", main.findViewById<TextView>(R.id.tvResult).text)

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val result = register.findViewById<TextView>(R.id.tvRegisterResult)
        // The email is left empty while the passwords match, so the empty-field check fires first.
        fill(register, R.id.etRegUsername to "alguien", R.id.etRegPassword to "a", R.id.etRegPassword2 to "a")
        register.findViewById<Button>(R.id.btnRegister).performClick()
        assertEquals("Rellena todos los campos.", result.text)
        // Now every field is filled, but the confirmation differs.
        fill(register, R.id.etRegEmail to "a@example.com", R.id.etRegPassword2 to "b")
        register.findViewById<Button>(R.id.btnRegister).performClick()
        assertEquals("Las contraseñas no coinciden.", result.text)
    }

    @Test
    fun parseErrorPrefersErrorThenMessageThenRawTextThenStatus() {
        fun loginError(body: String): String? {
            // Every API method of this proxy returns an HTTP 500 whose body is the given text, so
            // login fails with whatever message the repository extracts from it.
            val api = Proxy.newProxyInstance(AkihabaraApi::class.java.classLoader, arrayOf(AkihabaraApi::class.java),
                InvocationHandler { _, _, _ -> Response.error<Any>(500, body.toResponseBody()) }) as AkihabaraApi
            return runBlocking { AuthRepository(api, SessionManager(app)).login("a", "b") }.exceptionOrNull()?.message
        }
        // Expected precedence: the error field beats message, non-JSON text is used raw, and JSON
        // with neither field falls back to 'Error HTTP 500'.
        assertEquals("E", loginError("""{"error":"E","message":"M"}"""))
        assertEquals("M", loginError("""{"message":"M"}"""))
        assertEquals("no es JSON", loginError("no es JSON"))
        assertEquals("Error HTTP 500", loginError("{}"))
    }
}
