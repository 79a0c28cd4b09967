/*
 * Admin tab screen: shows its layout and the shared bottom navigation, with no other behavior of
 * its own.
 */
package com.syvilin.akihabara

import android.os.Bundle

class AdminActivity : BaseAuthedActivity() {

    override val currentTab = Tab.ADMIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        setupBottomNav()
    }
}
