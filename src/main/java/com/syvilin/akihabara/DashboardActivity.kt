/*
 * Home screen: greets the user, then makes one dashboard call in the lifecycle scope and renders
 * the totals line and three lists (followed series, missing releases, upcoming releases) into
 * separate containers. A thrown call, a failed response or an empty body leaves only an error in
 * the totals line and no list rows at all.
 */
package com.syvilin.akihabara

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.syvilin.akihabara.dto.DashboardRelease
import kotlinx.coroutines.launch

class DashboardActivity : BaseAuthedActivity() {

    override val currentTab = Tab.HOME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        setupBottomNav()

        // The name comes from the intent extra set by login or verification first, then from the
        // stored user, else it is empty.
        val username = intent.getStringExtra("username") ?: currentUser?.username ?: ""
        findViewById<TextView>(R.id.tvWelcome).text = "Hola, $username"
        val tvTotals = findViewById<TextView>(R.id.totalsRow)

        lifecycleScope.launch {
            val resp = try {
                AkihabaraService.api.dashboard()
            } catch (e: Exception) {
                tvTotals.text = "Error: ${e.message}"
                return@launch
            }
            val body = resp.body()
            if (!resp.isSuccessful || body == null) {
                tvTotals.text = "Error HTTP ${resp.code()}"
                return@launch
            }
            val t = body.totals
            tvTotals.text = "Series: ${t.series_followed} · Tienes: ${t.owned} · Te faltan: ${t.missing}"
            fill(R.id.seriesContainer, body.series.map {
                "${it.title_display ?: it.title ?: it.series_id}: ${it.owned}/${it.total} (faltan ${it.missing})"
            })
            fill(R.id.pendingContainer, body.missing.map(::releaseLine))
            fill(R.id.upcomingContainer, body.upcoming.map(::releaseLine))
        }
    }

    /**
     * Falls back from series to title to record id, and shows '-' for a missing chapter and 'sin
     * fecha' for a missing date.
     */
    private fun releaseLine(r: DashboardRelease) =
        "${r.series ?: r.title ?: r.record_id} · ${r.chapter ?: "-"} · ${r.release_date ?: "sin fecha"}"

    private fun fill(containerId: Int, lines: List<String>) {
        val container = findViewById<LinearLayout>(containerId)
        // An empty list still gets one placeholder row. Rows are appended and never cleared, so
        // each container expects one call.
        lines.ifEmpty { listOf("Nada por aquí.") }.forEach { line ->
            container.addView(TextView(this).apply { text = line })
        }
    }
}
