package com.syvilin.akihabara

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvilin.akihabara.dto.UserDto
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/** Starts stubs/akihabara_backend.py once per test JVM and points the app at it. */
object Backend {
    const val PASSWORD = "secreto"
    const val ADMIN = "jefa"
    private val mails = ConcurrentHashMap<String, List<String>>()

    val url: String by lazy {
        val process = ProcessBuilder("python3", "stubs/akihabara_backend.py", "--port", "0", "--admin", ADMIN)
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val out = process.inputStream.bufferedReader()
        val base = out.readLine().removePrefix("Listening on ")
        thread(isDaemon = true) {
            out.forEachLine { line ->
                Regex("MAIL to (\\S+): code (\\d{6})").find(line)?.let {
                    mails.merge(it.groupValues[1], listOf(it.groupValues[2])) { a, b -> a + b }
                }
            }
        }
        System.setProperty("akihabara.baseUrl", base)
        base
    }

    /** The n-th code mailed to email, once it has been mailed. */
    fun code(email: String, n: Int = 1): String = waitFor { mails[email]?.getOrNull(n - 1) }

    fun repository() = AuthRepository(AkihabaraService.api, (RuntimeEnvironment.getApplication() as AkihabaraApp).sessionManager)

    /** Registers and verifies a new user through the app's repository, which leaves it signed in. */
    fun signIn(username: String = "u${System.nanoTime()}"): UserDto {
        val email = "$username@example.com"
        runBlocking { repository().register(username, email, PASSWORD).getOrThrow() }
        val code = code(email)
        return runBlocking { repository().verifyEmail(email, code).getOrThrow() }
    }
}

/** Runs the main looper until block gives a value, for at most ten seconds. */
fun <T> waitFor(block: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        block()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The text of every visible TextView under view, one per line. */
fun textOf(view: View): String = when {
    view.visibility != View.VISIBLE -> ""
    view is TextView -> view.text.toString()
    view is ViewGroup -> (0 until view.childCount).map { textOf(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("\n")
    else -> ""
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun pointAtBackend() {
        Backend.url
    }
}
