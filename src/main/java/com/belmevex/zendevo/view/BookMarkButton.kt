/*
 * A bookmark button view for one flash card entry, showing a filled or outlined icon and a badge
 * with how many notebook categories contain that entry's word. Each setEntry call stores the card
 * and starts a background count whose result is applied to the icon and badge only while the
 * lifecycle is resumed. Notebook add, change and delete events from the event bus rerun the count.
 * A click opens a notebook sheet through a fragment manager reached from the context, or a plain
 * dialog when none shows it.
 */
package com.belmevex.zendevo.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.base.BaseCustomView
import databinding.BookmarkButtonBinding
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.di.AppComponent
import dialog.NotebookDialog
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.extensions.onClick
import k.c_2
import kotlinx.coroutines.Job
import model.Grammar
import model.Svg
import model.TopicExample
import model.WordResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.R
import sheet.NotebookSheet
import utils.AppLauncher
import utils.doAsync

class BookMarkButton : BaseCustomView {

    private val database: HistoryDb
    private val binding: BookmarkButtonBinding
    /**
     * Null until a setEntry call; while null, clicks do nothing and the count query returns at
     * once.
     */
    private var entry: FlashCard? = null
    /**
     * Cancelled before each new query, so only the latest query can update the view.
     */
    private var job: Job? = null
    /**
     * Word whose result last set the icon; refresh compares it with the entry's word to decide
     * whether to query again.
     */
    private var currentWord: String? = null
    /**
     * Starts at 0, which matches neither drawable, so the first result always sets the image.
     */
    private var iconRes: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val entryPoint =
            EntryPointAccessors.fromApplication(getContext(), AppComponent::class.java)
        database = entryPoint.historyDb()
        binding = BookmarkButtonBinding.inflate(AppLauncher.layoutInflater(getContext()), this, true)
        binding.btnSave.onClick {
            showNotebookDialog()
        }
    }

    private fun getCountCategoryContains() {
        job?.cancel()
        job = lifecycleScope.doAsync {
            val word = entry?.word ?: return@doAsync
            
            val result = database.categoryDao().countCategoriesContaining(word)
            // Skip stale results when the entry changed during the query
            if (result.word == entry?.word) {
                val iconRes = if (result.count > 0) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_outline
                val countText = if (result.count > 0) {
                    // For example, a count of 3 shows "3", a count of 12 shows "9+", and a count
                    // of 0 hides the badge.
                    if (result.count > 9) "9+" else result.count.toString()
                } else null
                
                withResumed {
                    // Skips reloading the image when neither the icon nor the word has changed.
                    if (this@BookMarkButton.iconRes != iconRes || currentWord != word) {
                        binding.btnSave.setImageResource(iconRes)
                        this@BookMarkButton.iconRes = iconRes
                        currentWord = word
                    }
                    // Visibility is updated on every result, even when the icon is left as it was.
                    binding.tvCount.isVisible = countText != null
                    if (countText != null) {
                        binding.tvCount.text = countText
                    }
                }
            }
        }
    }

    override fun refresh() {
        // No query runs when the shown result already belongs to the current entry.
        if (currentWord != entry?.word) {
            getCountCategoryContains()
        }
    }

    private fun showNotebookDialog() {
        val currentEntry = entry
        if (currentEntry == null) return
        val ctx = context
        // For a c_2 or a FragmentActivity context, the sheet is shown with that context's own
        // fragment manager.
        when (ctx) {
            is c_2 -> {
                NotebookSheet.show(listOf(currentEntry), ctx.supportFragmentManager)
                return
            }
            is FragmentActivity -> {
                NotebookSheet.show(listOf(currentEntry), ctx.supportFragmentManager)
                return
            }
        }

        // Otherwise a FragmentActivity is looked up from the context, and the sheet counts as
        // shown only when show returns non-null.
        val act = AppLauncher.findFragmentActivity(ctx)
        if (act != null) {
            val notificationDialog = NotebookSheet.show(listOf(currentEntry), act.supportFragmentManager)
            if (notificationDialog != null) return
        }
        // No fragment manager could show the sheet, fall back to the plain dialog
        NotebookDialog.show(ctx, listOf(currentEntry))
    }

    /**
     * Any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(message: EventMessage) {
        when (message.type) {
            EventType.EVENT_ADD_NOTE_BOOK,
            EventType.EVENT_CHANGE_NOTEBOOK,
            EventType.EVENT_DELETE_NOTEBOOK -> getCountCategoryContains()
            else -> {}
        }
    }

    /**
     * This overload, like the Svg and TopicExample ones, always queries again, even for an
     * unchanged word.
     */
    fun setEntry(grammar: Grammar) {
        this.entry = grammar.toFlashCard()
        getCountCategoryContains()
    }

    fun setEntry(svg: Svg) {
        this.entry = svg.toFlashCard()
        getCountCategoryContains()
    }

    fun setEntry(example: TopicExample) {
        this.entry = example.toFlashCard()
        getCountCategoryContains()
    }

    fun setEntry(word: WordResult) {
        val newEntry = word.toFlashCard()
        // The same word keeps the current entry and its shown result, so no query runs.
        if (entry?.word == newEntry.word) {
            return
        }
        entry = newEntry
        getCountCategoryContains()
    }

    override val useEventBus: Boolean
        get() = true
}
