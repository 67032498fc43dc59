/*
 * Shows a searchable list of lesson history entries and lets the user multi-select and delete
 * them. In normal mode the list is read from the database for the current language on a background
 * coroutine. In suggestion mode it uses a static list that a caller passes through
 * setPendingLessons before starting the screen with createSuggestionIntent, and its rows get no
 * click handlers, so selection and deletion stay unreachable. Every load, search change or delete
 * ends in filterLessons, which rebuilds the rows from the full list and then refreshes the empty
 * state and the selection controls.
 */
package com.belmevex.zendevo.activity.tiny_lesson

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section

import com.belmevex.zendevo.base.BaseActivity

import org.greenrobot.eventbus.EventBus

import com.belmevex.zendevo.utils_helper.app.StringHelper

import com.belmevex.zendevo.extensions.launchBackground

import com.belmevex.zendevo.databases.AppDatabase

import com.belmevex.zendevo.databinding.ActivityLessonHistoryBinding

import com.belmevex.zendevo.view.dialog.ConfirmDialog
import com.belmevex.zendevo.view.forum.ViewStateForum

import com.belmevex.zendevo.google.admob.EventState

import com.belmevex.zendevo.extensions.click
import com.belmevex.zendevo.extensions.clickWithView
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.shw

import com.belmevex.zendevo.helper.CheckIconHelper

import com.belmevex.zendevo.item.LessonHistoryItem

import com.belmevex.zendevo.listener.DialogCallback

import com.belmevex.zendevo.model.LessonHistory

import com.belmevex.zendevo.R.drawable as Drawables
import com.belmevex.zendevo.R.string as Strings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LessonHistoryActivity : BaseActivity<ActivityLessonHistoryBinding>(), SearchView.OnQueryTextListener {

    /**
     * Read once from the launching intent; false when the extra is absent, which gives the
     * database-backed mode.
     */
    private val isSuggestion: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_SUGGESTION, false)
    }

    /**
     * Database instance set in initConfig; it stays null until then, so the DAO calls below fall
     * back to an empty list.
     */
    private var lessonViewModel: AppDatabase? = null
    /**
     * Full unfiltered list; search filters it, and it is replaced only by a load or a delete.
     */
    private var lessons: List<LessonHistory> = emptyList()
    /**
     * Last search text, reapplied after every reload so a refresh keeps the current filter.
     */
    private var query: String? = null
    private var isSelecting: Boolean = false
    private val adapter by lazy { GroupieAdapter() }
    private val itemsHolder = Section()
    /**
     * Rows currently shown; selection counts, select-all and delete all read this list, not the
     * full lessons list.
     */
    private val items = mutableListOf<LessonHistoryItem>()

    override fun getViewBinding(): ActivityLessonHistoryBinding =
        ActivityLessonHistoryBinding.inflate(layoutInflater)

    override fun ActivityLessonHistoryBinding.initConfig(savedInstanceState: Bundle?) {
        lessonViewModel = AppDatabase.getInstance(this@LessonHistoryActivity)
        recyclerView.layoutManager = LinearLayoutManager(this@LessonHistoryActivity)
        // The adapter and its single section are attached before loadLessons, because the
        // suggestion path binds rows synchronously.
        recyclerView.adapter = adapter
        adapter.add(itemsHolder)
        searchView.setOnQueryTextListener(this@LessonHistoryActivity)
        loadLessons()
    }

    override fun ActivityLessonHistoryBinding.initListener() {
        ibBack.click { finish() }
        tvCancel.clickWithView { exitSelectionMode() }
        ibSelectAll.clickWithView { toggleSelectAll() }
        tvSelectAll.clickWithView { toggleSelectAll() }
        btnDelete.clickWithView { confirmDelete() }
    }

    override fun onDestroy() {
        // Clears the shared list only when the screen is really finishing and the list is still
        // the same instance it read (reference check), so a list set by another caller in the
        // meantime is kept.
        if (isFinishing && isSuggestion && pendingLessons === lessons) {
            pendingLessons = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first leaves selection mode and only closes the screen when nothing is being
        // selected.
        if (isSelecting) {
            exitSelectionMode()
            return
        }
        super.onBackPressed()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        this.query = query
        // filterLessons always returns true, so the search view treats the event as handled.
        return filterLessons(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        this.query = newText
        return filterLessons(newText)
    }

    private fun loadLessons() {
        if (isSuggestion) {
            // The handed-over list is kept until the screen finishes, so a recreated screen in
            // suggestion mode reads it again.
            lessons = pendingLessons ?: emptyList()
            filterLessons(query)
            return
        }
        // The DAO query runs off the main thread and the result is published on Main, where every
        // change to lessons and the rows happens.
        launchBackground(lifecycleScope) {
            // Falls back to "vi" when no preference object is present; deleteLessons uses the same
            // fallback so reloads match.
            val lang = pref?.language ?: "vi"
            val result = lessonViewModel?.lessonHistoryDao()?.getByLanguage(lang) ?: emptyList()
            withContext(Dispatchers.Main) {
                lessons = result
                filterLessons(query)
            }
        }
    }

    private fun filterLessons(query: String?): Boolean {
        val normalized = StringHelper.normalize(query ?: "")
        // When the normalized query is empty, including a null query, the full list is shown
        // unfiltered.
        val filtered = if (normalized.isEmpty()) {
            lessons
        } else {
            lessons.filter { item ->
                StringHelper.contains(StringHelper.normalize(item.title), normalized)
            }
        }
        bindLessons(filtered)
        return true
    }

    private fun bindLessons(lessonItems: List<LessonHistory>) {
        // Evaluated once per rebuild and passed to every row.
        val selectionMode = isPrefEnabled()
        items.clear()
        lessonItems.forEach { lesson ->
            items.add(
                LessonHistoryItem(
                    lesson = lesson,
                    inSelectionMode = selectionMode,
                    onItemClick = if (isSuggestion) null else { _ -> enterSelectionMode(lesson) },
                    onSelectionChange = if (!isSuggestion) { _ -> updateSelectionUi() } else null
                ).apply {
                    // Rebuilt rows take the current selection state, so a refilter during
                    // selection keeps them in selection mode.
                    setSelectionMode(isSelecting)
                }
            )
        }
        showEmptyState(items.isEmpty())
        itemsHolder.update(items)
        // Recomputes the delete bar and select-all state for the new row set.
        updateSelectionUi()
    }

    private fun isPrefEnabled(): Boolean {
        // True only when a preference object exists and reports night mode.
        return pref?.isNightMode() == true
    }

    private fun enterSelectionMode(lesson: LessonHistory) {
        // Guard so a second row click while selecting does not reset the selection.
        if (isSelecting) return
        isSelecting = true
        binding.searchView.clearFocus()
        items.forEach {
            it.setSelectionMode(true)
            // Only the clicked row starts selected, matched on both title and id.
            it.setSelected(it.lesson.title == lesson.title && it.lesson.id == lesson.id)
            // Each row is notified so Groupie rebinds it with the new state.
            it.notifyChanged()
        }
        binding.selectHeader.shw()
        updateSelectionUi()
    }

    private fun exitSelectionMode() {
        if (!isSelecting) return
        isSelecting = false
        items.forEach {
            it.setSelectionMode(false)
            it.setSelected(false)
            it.notifyChanged()
        }
        binding.selectHeader.hide()
        binding.bottomDeleteBar.hide()
    }

    private fun updateSelectionUi() {
        val total = items.size
        val selected = items.count { it.isSelected() }
        // The delete bar shows only while selecting with at least one row checked.
        if (isSelecting && selected > 0) {
            binding.bottomDeleteBar.shw()
        } else {
            binding.bottomDeleteBar.hide()
        }
        // Needs total > 0, so an empty list shows the select-all label, not deselect-all. Example:
        // 3 rows with 3 checked gives deselect_all.
        val isAllSelected = total > 0 && selected == total
        CheckIconHelper.setCheckState(
            binding.ibSelectAll,
            isAllSelected,
            isPrefEnabled()
        )
        binding.tvSelectAll.text =
            getString(if (isAllSelected) Strings.deselect_all else Strings.select_all)
    }

    private fun toggleSelectAll() {
        val total = items.size
        if (total == 0) return
        val selected = items.count { it.isSelected() }
        // Example: with 5 rows and 2 checked, shouldSelect is true and all 5 get checked; with 5
        // of 5 checked, all are cleared.
        val shouldSelect = selected < total
        items.forEach { item ->
            if (item.isSelected() != shouldSelect) {
                item.setSelected(shouldSelect)
                item.notifyChanged()
            }
        }
        updateSelectionUi()
    }

    private fun confirmDelete() {
        // Snapshot taken before the dialog opens; the confirm callback deletes exactly these
        // lessons.
        val selectedLessons = items.filter { it.isSelected() }.map { it.lesson }
        if (selectedLessons.isEmpty()) return
        ConfirmDialog.show(
            context = this,
            title = getString(Strings.delete_suggestion),
            subTitle = getString(Strings.delete_suggestion_message),
            btnText = getString(Strings.cancel),
            btnConfirmText = getString(Strings.delete),
            btnCancelAction = object : DialogCallback {
                override fun onConfirm() {
                    deleteLessons(selectedLessons)
                }
            },
            icon = Drawables.ic_delete
        )
    }

    private fun deleteLessons(lessonsToDelete: List<LessonHistory>) {
        launchBackground(lifecycleScope) {
            lessonsToDelete.forEach {
                // Each row is deleted by its title and id pair, one DAO call per lesson.
                lessonViewModel?.lessonHistoryDao()?.delete(it.title, it.id)
            }
            val lang = pref?.language ?: "vi"
            val updated = lessonViewModel?.lessonHistoryDao()?.getByLanguage(lang) ?: emptyList()
            // Posted from the background coroutine after the reload so other listeners can refresh
            // their history views.
            EventBus.getDefault().post(EventState.EVENT_UPDATE_LESSON_HISTORY)
            withContext(Dispatchers.Main) {
                lessons = updated
                // Selection is left before refiltering, so the rebuilt rows come up out of
                // selection mode.
                exitSelectionMode()
                filterLessons(query)
            }
        }
    }

    private fun showEmptyState(isEmpty: Boolean) {
        if (!isEmpty) {
            binding.recyclerView.shw()
            binding.viewState.hide()
            return
        }
        binding.recyclerView.hide()
        val viewState = binding.viewState
        viewState.shw()
        // The empty view is set up as a not-found state with its own title and image.
        viewState.type = ViewStateForum.STATE_NOT_FOUND
        viewState.title = getString(Strings.no_has_suggest)
        viewState.imageView.setImageResource(Drawables.ic_no_result)
    }

    companion object {
        private const val EXTRA_SUGGESTION = "extra_suggestion"

        // Lessons handed over before the activity is opened in suggestion mode
        private var pendingLessons: List<LessonHistory>? = null

        /**
         * Opens the screen in database mode.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LessonHistoryActivity::class.java)
        }

        /**
         * Opens the screen in suggestion mode; call setPendingLessons first, or the screen shows
         * an empty list.
         */
        fun createSuggestionIntent(context: Context): Intent {
            return Intent(context, LessonHistoryActivity::class.java).putExtra(EXTRA_SUGGESTION, true)
        }

        fun setPendingLessons(lessons: List<LessonHistory>) {
            // Stored statically and kept until a finishing suggestion screen that read this same
            // instance clears it.
            pendingLessons = lessons
        }

    }
}
