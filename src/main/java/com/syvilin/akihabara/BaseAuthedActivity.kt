/*
 * Base screen for signed-in users: onCreate reads the stored auth from SessionManager into
 * currentUser and isAdminUser, and setupBottomNav then wires the shared bottom bar. The bar
 * highlights the subclass's currentTab and swaps the activity for the tapped tab's screen. Call
 * setupBottomNav after the layout holding the nav ids is set and after super.onCreate, so the
 * admin flag is already filled.
 */
package com.syvilin.akihabara

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syvilin.akihabara.dto.UserDto

abstract class BaseAuthedActivity : AppCompatActivity() {
    // isAdminUser derivado de UserDto.is_admin()
    protected lateinit var sessionManager: SessionManager
    protected var currentUser: UserDto? = null
    protected var isAdminUser: Boolean = false

    enum class Tab { HOME, LAUNCHES, LIBRARY, USER, ADMIN }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        currentUser = sessionManager.getAuth()?.user
        // Comparing with true makes a missing session or user count as non-admin.
        isAdminUser = currentUser?.is_admin() == true
    }

    /**
     * Each subclass names its own tab; this drives both the highlight and which tap is ignored.
     */
    protected abstract val currentTab: Tab

    protected fun setupBottomNav() {
        val navHome = findViewById<LinearLayout>(R.id.navHome)
        val navLaunches = findViewById<LinearLayout>(R.id.navLaunches)
        val navLibrary = findViewById<LinearLayout>(R.id.navLibrary)
        val navUser = findViewById<LinearLayout>(R.id.navUser)
        val navAdmin = findViewById<LinearLayout>(R.id.navAdmin)

        // The admin tab is removed from layout entirely for non-admins, not just disabled.
        navAdmin.visibility = if (isAdminUser) View.VISIBLE else View.GONE

        markSelected(navHome, currentTab == Tab.HOME)
        markSelected(navLaunches, currentTab == Tab.LAUNCHES)
        markSelected(navLibrary, currentTab == Tab.LIBRARY)
        markSelected(navUser, currentTab == Tab.USER)
        markSelected(navAdmin, currentTab == Tab.ADMIN)

        // Tapping the current tab does nothing; otherwise the target starts with no animation and
        // this activity finishes, so the back stack does not grow.
        navHome.setOnClickListener {
            if (currentTab != Tab.HOME) {
                startActivity(Intent(this, DashboardActivity::class.java))
                overridePendingTransition(0, 0)
                finish()
            }
        }
        navLaunches.setOnClickListener {
            if (currentTab != Tab.LAUNCHES) {
                startActivity(Intent(this, LanzamientosActivity::class.java))
                overridePendingTransition(0, 0)
                finish()
            }
        }
        navLibrary.setOnClickListener {
            if (currentTab != Tab.LIBRARY) {
                startActivity(Intent(this, LibraryActivity::class.java))
                overridePendingTransition(0, 0)
                finish()
            }
        }
        navUser.setOnClickListener {
            if (currentTab != Tab.USER) {
                startActivity(Intent(this, UserActivity::class.java))
                overridePendingTransition(0, 0)
                finish()
            }
        }
        navAdmin.setOnClickListener {
            // Admin rights are checked again on tap, not only through visibility.
            if (isAdminUser && currentTab != Tab.ADMIN) {
                startActivity(Intent(this, AdminActivity::class.java))
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    private fun markSelected(item: LinearLayout, selected: Boolean) {
        // The label must be the first child; if it is not a TextView only the background changes.
        val text = item.getChildAt(0) as? TextView
        if (selected) {
            item.background = GradientDrawable().apply {
                // A radius far beyond the item height rounds the ends fully into a pill.
                cornerRadius = dp(999f)
                setColor(Color.parseColor("#7A3CFF"))
            }
            text?.setTextColor(Color.WHITE)
        } else {
            item.background = null
            text?.setTextColor(Color.parseColor("#CBD5F5"))
        }
    }

    /**
     * Converts dp to pixels, e.g. 999 at density 2.0 gives 1998 px.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
