/*
 * Library tab: loads the user's library entries, optionally filtered by a search term, and shows
 * each one as a check box labelled series · chapter · date. Ticking a box sends the opposite
 * purchased flag to the backend, and the box then follows the returned value. Failures on load or
 * on toggle go to the shared status text.
 */
package com.syvilin.akihabara

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.syvilin.akihabara.dto.LibraryItemDto
import kotlinx.coroutines.launch

class LibraryActivity : BaseAuthedActivity() {

    override val currentTab = Tab.LIBRARY
    private lateinit var authRepository: AuthRepository
    private lateinit var libraryContainer: LinearLayout
    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library)
        setupBottomNav()

        authRepository = AuthRepository(AkihabaraService.api, sessionManager)
        libraryContainer = findViewById(R.id.libraryContainer)
        tvEmpty = findViewById(R.id.tvEmptyLibrary)

        val etSearch = findViewById<EditText>(R.id.etLibrarySearch)
        findViewById<Button>(R.id.btnLibrarySearch).setOnClickListener {
            // A blank search becomes null, the same unfiltered request as the first load.
            load(etSearch.text.toString().trim().ifBlank { null })
        }
        load(null)
    }

    private fun load(query: String?) {
        val progress = findViewById<ProgressBar>(R.id.progressLibrary)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val items = authRepository.getLibrary(query)
                libraryContainer.removeAllViews()
                // Restored on every load, since showError overwrites this text.
                tvEmpty.text = "No hay nada en tu biblioteca."
                tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                items.forEach { libraryContainer.addView(row(it)) }
            } catch (e: Exception) {
                showError(e)
            } finally {
                progress.visibility = View.GONE
            }
        }
    }

    /** The check box shows whether the release is purchased; it changes only when the backend says so. */
    private fun row(item: LibraryItemDto): View {
        // A null purchased flag counts as not purchased.
        var purchased = item.purchased == true
        // The series label prefers the display name, then the title, then the raw series, then
        // '-'.
        val series = item.series_display ?: item.series_title ?: item.series ?: "-"
        val box = CheckBox(this)
        box.text = "$series · ${item.chapter ?: item.title ?: "-"} · ${item.release_date ?: "sin fecha"}"
        box.isChecked = purchased
        box.setOnClickListener {
            // The click has already toggled the box. Putting the old value back keeps it on the
            // stored state until the reply arrives, and keeps it there if the call fails.
            box.isChecked = purchased
            lifecycleScope.launch {
                try {
                    // Sends the inverse of the last known state (false becomes a request for true)
                    // and keeps whatever the backend answers.
                    purchased = authRepository.updatePurchased(item.record_id, !purchased).purchased
                    box.isChecked = purchased
                } catch (e: Exception) {
                    showError(e)
                }
            }
        }
        return box
    }

    private fun showError(e: Exception) {
        tvEmpty.text = "Error: ${e.message}"
        tvEmpty.visibility = View.VISIBLE
    }
}
