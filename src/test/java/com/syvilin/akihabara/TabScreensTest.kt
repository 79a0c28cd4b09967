/*
 * Robolectric tests for the tabbed screens against the stub backend. Each test signs in a new user
 * through Backend.signIn, which leaves a saved session, seeds state directly with API calls, opens
 * a screen and waits until its views show backend data. They cover dashboard totals and lists,
 * launches search and per-user follow, library search and purchase marking, user info and logout,
 * the admin tab's visibility and switching tabs.
 */
package com.syvilin.akihabara

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syvilin.akihabara.dto.FollowRequestDto
import com.syvilin.akihabara.dto.UpdatePurchasedRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TabScreensTest : AppTest() {

    /**
     * Read on each use; the tests rely on calls carrying whichever session is saved at that
     * moment.
     */
    private val api get() = AkihabaraService.api

    /**
     * Follows a series with only the followed flag given, leaving the other request fields at
     * their defaults.
     */
    private fun follow(seriesId: String) = runBlocking { api.setSeriesFollow(seriesId, FollowRequestDto(true)) }

    private fun dashboard() = runBlocking { api.dashboard().body()!! }

    @Test
    fun dashboardShowsWhatTheBackendComputed() {
        val user = Backend.signIn()
        follow("neo-tokio-drift")
        // With one of the three chapters bought, the expected totals are 1 series, 1 owned and 1
        // missing. Tomo 2 is dated in the past and not owned, while Tomo 3, dated 2099, counts as
        // upcoming.
        runBlocking { api.setPurchased("ntd/1", UpdatePurchasedRequest(true)) }
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val totals = home.findViewById<TextView>(R.id.totalsRow)
        // Until the reply arrives the row holds other text, so the test waits for the 'Series'
        // prefix.
        waitFor { totals.text.takeIf { it.startsWith("Series") } }
        assertEquals("Series: 1 · Tienes: 1 · Te faltan: 1", totals.text)
        // No username extra was given, so the greeting comes from the stored user.
        assertEquals("Hola, ${user.username}", home.findViewById<TextView>(R.id.tvWelcome).text)
        assertEquals("Neo Tokio Drift: 1/3 (faltan 1)", textOf(home.findViewById(R.id.seriesContainer)))
        assertEquals("Neo Tokio Drift · Tomo 2 · 2024-01-20", textOf(home.findViewById(R.id.pendingContainer)))
        assertEquals("Neo Tokio Drift · Tomo 3 · 2099-06-01", textOf(home.findViewById(R.id.upcomingContainer)))
    }

    @Test
    fun dashboardShowsAFailedCallInsteadOfLists() {
        Backend.repository().clearSession()
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Without a token the call answers 401, which replaces the totals line and leaves the
        // lists with no rows, not even a placeholder.
        waitFor { home.findViewById<TextView>(R.id.totalsRow).text.takeIf { it == "Error HTTP 401" } }
        assertEquals(0, home.findViewById<LinearLayout>(R.id.seriesContainer).childCount)
    }

    @Test
    fun launchesListSearchAndFollowForThisUserOnly() {
        Backend.signIn()
        // Captures the first user's session before the second sign-in overwrites it.
        val other = SessionManager(RuntimeEnvironment.getApplication()).getAuth()!!
        Backend.signIn()
        val screen = Robolectric.buildActivity(LanzamientosActivity::class.java).setup().get()
        val sections = screen.findViewById<LinearLayout>(R.id.sectionsContainer)
        val all = waitFor { textOf(sections).takeIf { it.isNotEmpty() } }
        assertTrue(all, listOf("Seinen", "Club de Astronomía", "Neo Tokio Drift", "3 capítulos", "Tomo 3").all { it in all })

        // The screen trims the spaces; matching 'Espada de Ceniza' from upper-case input is left
        // to the backend.
        screen.findViewById<EditText>(R.id.etSearch).setText(" ESPADA ")
        screen.findViewById<Button>(R.id.btnSearch).performClick()
        val found = waitFor { textOf(sections).takeIf { "Neo Tokio" !in it } }
        assertTrue(found, found.startsWith("Shonen\nEspada de Ceniza\n2 capítulos\nTomo 1\nTomo 2"))
        val button = sections.findViewById<Button>(R.id.btnFollow)
        assertEquals("Seguir", button.text)
        button.performClick()
        waitFor { button.text.takeIf { it == "Siguiendo" } }
        assertEquals(listOf("espada-de-ceniza"), dashboard().series.map { it.series_id })

        SessionManager(screen).saveAuth(other.token, other.user)
        // Switching back to the first user's session shows no followed series, so follows are kept
        // per user.
        assertEquals(emptyList<Any>(), dashboard().series)
    }

    @Test
    fun libraryListsSearchesAndMarksPurchased() {
        Backend.signIn()
        follow("club-de-astronomia")
        val screen = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.libraryContainer)
        waitFor { list.takeIf { it.childCount == 2 } }
        assertEquals("Club de Astronomía · Tomo 1 · 2021-09-09", (list.getChildAt(0) as CheckBox).text)

        screen.findViewById<EditText>(R.id.etLibrarySearch).setText("eclipse")
        screen.findViewById<Button>(R.id.btnLibrarySearch).performClick()
        val row = waitFor { list.takeIf { it.childCount == 1 }?.getChildAt(0) as CheckBox? }
        assertEquals("Club de Astronomía · Tomo 2 · 2098-12-24", row.text)
        row.performClick()
        // The click first restores the unchecked state. The box becomes checked only once the
        // backend answers, and the dashboard then counts the chapter as owned.
        waitFor { row.takeIf { it.isChecked } }
        assertEquals(1, dashboard().totals.owned)
    }

    @Test
    fun userScreenShowsTheUserAndLogoutClearsTheSession() {
        val user = Backend.signIn()
        val screen = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val info = screen.findViewById<TextView>(R.id.tvInfo)
        waitFor { info.text.takeIf { it.isNotEmpty() } }
        // An ordinary user must show 'Admin: no'.
        assertEquals("Usuario: ${user.username}\nEmail: ${user.email}\nAdmin: no", info.text)

        screen.findViewById<Button>(R.id.btnLogout).performClick()
        // Logout starts the login screen synchronously, so the Intent is read without waiting.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(SessionManager(screen).getAuth())
        assertEquals("No autorizado", runBlocking { Backend.repository().me() }.exceptionOrNull()?.message)
    }

    @Test
    fun adminTabOpensOnlyForAdmins() {
        Backend.signIn()
        val plain = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        // For a non-admin the admin tab is hidden, and even a direct click starts nothing.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.navAdmin).visibility)
        plain.findViewById<View>(R.id.navAdmin).performClick()
        assertNull(shadowOf(plain).nextStartedActivity)

        // Signing in under the name the stub was started with as admin makes the tab visible and
        // working.
        Backend.signIn(Backend.ADMIN)
        val admin = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, admin.findViewById<View>(R.id.navAdmin).visibility)
        admin.findViewById<View>(R.id.navAdmin).performClick()
        assertEquals(AdminActivity::class.java.name, shadowOf(admin).nextStartedActivity.component!!.className)
    }

    @Test
    fun anotherTabReplacesTheCurrentOneButTheSameTabDoesNothing() {
        Backend.signIn()
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navHome).performClick()
        // Tapping the current tab starts nothing; another tab starts its screen and finishes this
        // one.
        assertNull(shadowOf(home).nextStartedActivity)
        home.findViewById<View>(R.id.navLibrary).performClick()
        assertEquals(LibraryActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }
}
