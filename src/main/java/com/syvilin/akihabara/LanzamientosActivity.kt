/*
 * Releases tab: fetches release sections from the repository, optionally filtered by a search
 * term. It rebuilds the list as a header per non-empty section, followed by one inflated row per
 * series with cover, title, chapter count and chapter pills. Each row has a follow button that
 * asks the backend to flip the follow state and then shows whatever state the reply returns.
 * Loading errors, toggle errors and the empty state all share one status text.
 */
package com.syvilin.akihabara

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import coil.load
import com.syvilin.akihabara.dto.FollowRequestDto
import com.syvilin.akihabara.dto.ScrapingSeriesDto
import kotlinx.coroutines.launch

class LanzamientosActivity : BaseAuthedActivity() {

    override val currentTab = Tab.LAUNCHES
    private lateinit var authRepository: AuthRepository
    private lateinit var sectionsContainer: LinearLayout
    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lanzamientos)
        setupBottomNav()

        authRepository = AuthRepository(AkihabaraService.api, sessionManager)
        sectionsContainer = findViewById(R.id.sectionsContainer)
        tvEmpty = findViewById(R.id.tvEmptyScraping)

        val etSearch = findViewById<EditText>(R.id.etSearch)
        findViewById<Button>(R.id.btnSearch).setOnClickListener {
            // Surrounding spaces are dropped, and a blank box becomes null, which loads the same
            // unfiltered list as the first load.
            load(etSearch.text.toString().trim().ifBlank { null })
        }
        load(null)
    }

    private fun load(query: String?) {
        val progress = findViewById<ProgressBar>(R.id.progressScraping)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val sections = authRepository.getScraping(query)
                sectionsContainer.removeAllViews()
                // Also true for an empty section list, so no sections at all shows the empty
                // message.
                val empty = sections.all { it.items.isNullOrEmpty() }
                // Reset on each load, because showError may have replaced this text with an error.
                tvEmpty.text = "No hay lanzamientos."
                tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
                for (section in sections) {
                    // Sections without items get no header, so no heading appears without rows
                    // under it.
                    if (section.items.isNullOrEmpty()) continue
                    sectionsContainer.addView(TextView(this@LanzamientosActivity).apply {
                        text = section.section
                        textSize = 18f
                    })
                    section.items.forEach { sectionsContainer.addView(seriesView(it)) }
                }
            } catch (e: Exception) {
                showError(e)
            } finally {
                // Runs after success and failure alike, so the spinner is hidden either way.
                progress.visibility = View.GONE
            }
        }
    }

    private fun seriesView(series: ScrapingSeriesDto): View {
        val view = layoutInflater.inflate(R.layout.item_lanzamiento_series, sectionsContainer, false)
        val chapters = series.chapters.orEmpty()
        view.findViewById<TextView>(R.id.tvSeriesTitle).text = series.series_title ?: series.series_id
        // The backend count wins; with no count and three chapters the label reads '3 capítulos'.
        view.findViewById<TextView>(R.id.tvChaptersCount).text = "${series.count ?: chapters.size} capítulos"
        val pills = view.findViewById<LinearLayout>(R.id.chaptersPillsContainer)
        chapters.forEach { c ->
            pills.addView(TextView(this).apply {
                text = c.chapter ?: c.title
                setPadding(0, 0, 24, 0)
            })
        }
        view.findViewById<ImageView>(R.id.imgCover).load(series.cover_src)

        val btnFollow = view.findViewById<Button>(R.id.btnFollow)
        // Per-row copy of the follow state, replaced by each reply, so the next click requests the
        // opposite of what the button currently shows.
        var followed = series.followed
        btnFollow.text = if (followed) "Siguiendo" else "Seguir"
        btnFollow.setOnClickListener {
            lifecycleScope.launch {
                try {
                    val body = FollowRequestDto(!followed, series.series_title, series.series_url, series.cover_src)
                    followed = authRepository.toggleFollow(series.series_id, body).followed
                    btnFollow.text = if (followed) "Siguiendo" else "Seguir"
                } catch (e: Exception) {
                    showError(e)
                }
            }
        }
        return view
    }

    private fun showError(e: Exception) {
        tvEmpty.text = "Error: ${e.message}"
        tvEmpty.visibility = View.VISIBLE
    }
}
