/*
 * Shows one list of words, chosen by loadEntries from one of three sources: a notebook found by
 * name, entry ids handed over, or every word at a remember level. showEntries sorts the list into
 * entries, works out the page count and restores the saved page, then hands display to
 * RefreshEntriesTask. A page is a PER_PAGE slice of entries, shown by showPage whenever
 * ItemPageAdapter changes page, while search filters the whole list. category is set only after a
 * notebook is found, and the delete, import, export and delete-selected actions do nothing without
 * it.
 */
package com.belmevex.zendevo.activity.notebook

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import base.EntryViewModel
import com.belmevex.zendevo.activity.notebook.entry.ActionClickListener
import com.belmevex.zendevo.activity.notebook.entry.RefreshEntriesTask
import com.belmevex.zendevo.activity.notebook.entry.ReloadEntriesTask
import com.belmevex.zendevo.activity.notebook.entry.ShowSearchBarAction
import com.belmevex.zendevo.activity.notebook.entry.UpdateEntryTask
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.adapter.EntryAdapter
import com.belmevex.zendevo.adapter.ItemPageAdapter
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.databases.history_database.util.exportToCsv
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ActivityEntryBinding
import com.belmevex.zendevo.fragment.dialog.AddNewEntryBSDF
import com.belmevex.zendevo.fragment.dialog.PickupCSVBSDF
import com.belmevex.zendevo.fragment.dialog.SettingNotebookBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import dialog.ExportDialog
import params.SearchBarParams
import kotlinx.coroutines.withContext

/**
 * The words of one notebook (or of one remember level across notebooks), a page at a time: add,
 * edit, select and delete words, CSV import and export, display settings, auto play, flashcards,
 * practice, pronunciation and writing practice. Its buttons run through entry/ActionClickListener.
 */
class EntryActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: ActivityEntryBinding
    private var historyDatabase: HistorySQLiteDatabase? = null
    var pref: PrefHelper? = null
    /**
     * Null until loadEntries finds the notebook by name. It stays null for id lists and remember
     * levels.
     */
    var category: Category? = null
    private var categoryName: String? = null
    /**
     * -1 unless the screen was opened for a remember level.
     */
    var rememberType = -1
    /** A level's or topic's cards (the flash cards' extras of the same names); no start of this list gives one. */
    var specialType: Int? = null
    var specialTypeLevel: String? = null
    /** The search history's kind the list stands for; no start of this list gives one. */
    var query: String? = null
    val viewModel by viewModels<EntryViewModel>()
    /**
     * The whole sorted list of the current source. Pages, search, practice and the word count read
     * from it; a single delete removes from it directly.
     */
    var entries = ArrayList<Entry>()
    private var entryAdapter: EntryAdapter? = null
    private var pageAdapter: ItemPageAdapter? = null
    /**
     * Non-null exactly while auto play runs. isAutoPlay reads it.
     */
    private var autoPlay: Job? = null
    private val speaker by lazy { SpeakTextHelper.newInstance(this) }

    /** The words ticked in select mode. */
    val itemList: List<Entry> get() = entryAdapter?.selected?.toList().orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        historyDatabase = HistorySQLiteDatabase.getInstance(this)
        pref = PrefHelper(this, GlobalHelper.PREFERENCE_NAME_ZENDEVO)
        categoryName = intent.getStringExtra(CATEGORY)
        rememberType = intent.getIntExtra(LEARNING_TYPE, -1)
        // A missing extra reads as -1, which takeIf turns into null.
        specialType = intent.getIntExtra("special_type", -1).takeIf { it >= 0 }
        specialTypeLevel = intent.getStringExtra("special_type_level")
        viewModel.specialFilter = intent.getStringExtra("special_filter_card_id")
        viewModel.statistics.observe(this) { binding.statsView.setupData(it) }
        setupViews()
    }

    private fun setupViews() {
        val db = historyDatabase ?: return
        // The notebook name first, then the title handed over, then the default label.
        binding.tvBsLabel.text = categoryName ?: intent.getStringExtra(TITLE) ?: getString(R.string.notebook)
        entryAdapter = EntryAdapter(
            this, db,
            onDeleteEntry = { entry, position ->
                val category = category ?: return@EntryAdapter
                db.handleEntry.removeEntryFromCategory(entry, category) {
                    // Runs only after the database has removed the word. The full list, the shown
                    // row at its adapter position and the count are all updated, without a reload.
                    entries.remove(entry)
                    entryAdapter?.removeAt(position)
                    showCount()
                }
            },
            onEditEntry = { entry, _ ->
                AddNewEntryBSDF().showEditWord(category, supportFragmentManager, entry, null) {
                    // The edited word is written back through UpdateEntryTask.
                    UpdateEntryTask(this, it.word, it.mean, it).run()
                }
            },
            writingPracticeCallback = { entry ->
                // The word's characters, each once, as the notebook's writing button hands them.
                val characters = ArrayList(StringHelper.toChineseCharacters(entry.word).distinct())
                startActivity(Intent(this, WritingPracticeActivity::class.java)
                    .putExtra("WORD", characters.firstOrNull() ?: "")
                    .putStringArrayListExtra("LIST_WORD", characters)
                    .putExtra("FROM_NOTEBOOK", true))
            }
        )
        binding.statsView.applyChartSize()
        binding.rvFragmentNotebooks.layoutManager = LinearLayoutManager(this)
        binding.rvFragmentNotebooks.adapter = entryAdapter
        pageAdapter = ItemPageAdapter(this, 1).apply {
            onPageChangeListener = object : ItemPageAdapter.OnPageChangeListener {
                // Every page change, including a refresh, redraws the list through showPage.
                override fun pageChange(toPage: Int, totalPage: Int) = showPage(toPage)
            }
        }
        binding.rvItemsPage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItemsPage.adapter = pageAdapter

        binding.tvEditNotebook.setOnClickListener { entryAdapter?.changeMode() }
        binding.tvImport.setOnClickListener { importCsv() }
        with(binding) { listOf(ivBackNotebook, imgSearch, tvExport, tvSetting, tvAddEntry, llAutoPlay, llFlashcard, lnPractive) }
            .forEach { it.setOnClickListener(this) }
        intArrayOf(R.id.btn_select_mode, R.id.btn_delete, R.id.btn_next, R.id.btn_previous, R.id.btn_pronounce, R.id.btn_writing, R.id.layout_add_word)
            .forEach { findViewById<View>(it).setOnClickListener(this) }
        binding.selectionBar.tvCancel.setOnClickListener { setSelectMode(0) }
        // The button ticks every word on the shown page when fewer are ticked than shown, and
        // clears the ticks otherwise. For example, 10 of 50 ticked becomes 50.
        binding.selectionBar.tvSelect.setOnClickListener { setAllChecked(itemList.size < (entryAdapter?.dataList?.size ?: 0)) }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true

            override fun onQueryTextChange(newText: String?): Boolean {
                // An empty query shows the current page again. Any other query searches all
                // entries, not just the page: the word as typed, the meaning ignoring case, or the
                // pinyin after both sides are normalised.
                if (newText.isNullOrEmpty()) showPage(pageAdapter?.currentPage ?: 1)
                else entryAdapter?.replaceEntry(entries.filter {
                    it.word.contains(newText) || it.mean.contains(newText, true) ||
                        StringHelper.toNormalLowerText(it.pinyin).contains(StringHelper.toNormalLowerText(newText))
                }, true)
                return true
            }
        })
    }

    override fun onClick(v: View) {
        // A list of handed-over words (no notebook, filter or remember level) is searched in place.
        if (v.id == R.id.btn_search && category == null && specialType == null && rememberType < 0 && query.isNullOrEmpty()) {
            ShowSearchBarAction(this, SearchBarParams(R.string.search, R.string.entry_search_hint)).invoke()
        } else ActionClickListener(v, this).onDone()
    }

    /** Loads the words again each time the list shows (a word added in the word form). */
    override fun onResume() {
        super.onResume()
        loadEntries()
    }

    fun onMoreClick() = SettingNotebookBSDF().showSetting(
        supportFragmentManager, category?.type ?: Category.TYPE_USER_OWNER,
        { entryAdapter?.notifyDataSetChanged() }, { loadEntries() }
    )

    fun onExportMenu() = ExportDialog().show(supportFragmentManager, null)

    fun onPracticeStart() {
        val category = category
        // A notebook starts practice by its date. Any other list passes its title and its words.
        if (category != null) PracticeActivity.startActivity(this, category.date)
        else PracticeActivity.start(this, binding.tvBsLabel.text.toString(), entries.map { it.word })
    }

    fun onNextPage() = pageAdapter?.nextPage()

    /**
     * Going back from page 1 wraps to the last page; for example, page 1 of 4 goes to page 4.
     */
    fun onPreviousPage() = pageAdapter?.run { changeToPage(if (currentPage > 1) currentPage - 1 else totalPage) }

    /**
     * Select mode is marked only by the adapter's selected set being non-null.
     */
    fun isSelectMode() = entryAdapter?.selected != null

    /** 0 leaves select mode (its selection dropped); 1 enters it. */
    fun setSelectMode(mode: Int) {
        // Entering starts an empty selection. Leaving sets it to null, which is also how
        // isSelectMode tells the modes apart.
        entryAdapter?.selected = if (mode > 0) mutableSetOf() else null
        binding.selectionBar.isVisible = mode > 0
        findViewById<View>(R.id.btn_delete).isVisible = mode > 0
        entryAdapter?.notifyDataSetChanged()
    }

    fun setAllChecked(checked: Boolean) {
        val adapter = entryAdapter ?: return
        // Only the words of the shown page are added. Outside select mode the set is null and
        // nothing changes.
        adapter.selected?.run { clear(); if (checked) addAll(adapter.dataList) }
        binding.selectionBar.setSelectIcon(checked)
        adapter.notifyDataSetChanged()
    }

    /** Enters select mode, or leaves it. */
    fun onSelectionDialog() = setSelectMode(if (isSelectMode()) 0 else 1)

    /** Removes the ticked words from the notebook. */
    fun onDeleteSelected() {
        val category = category ?: return
        val chosen = itemList
        // The deletes run on IO one word at a time. The event, leaving select mode and the reload
        // then run back on the main thread, after all of them have finished.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { chosen.forEach { historyDatabase?.handleEntry?.reomveEntryFromCategorySync(it, category) } }
            EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
            setSelectMode(0)
            loadEntries()
        }
    }

    fun isAutoPlay() = autoPlay != null

    /** Reads the shown page's words one after another, each in view. */
    fun onAutoPlayOn() {
        binding.imgAutoPlay.setImageResource(R.drawable.ic_auto_play_on)
        autoPlay = lifecycleScope.launch {
            // A copy of the shown page is read, so changes to the list while playing do not affect
            // the loop. Each row is brought on screen when its view holder exists.
            entryAdapter?.dataList?.toList()?.forEachIndexed { position, entry ->
                binding.rvFragmentNotebooks.findViewById<RecyclerView>(R.id.recycler_view)
                    .findViewHolderForAdapterPosition(position)?.itemView?.run { requestRectangleOnScreen(Rect(0, 0, width, height)) }
                speaker.speakText(entry.word, null, null, StringHelper.containChinese(entry.word))
                // The pause comes from autoNextFlashCardSpeed in seconds, 3 by default; for
                // example, 2.5 gives 2500 ms.
                delay(((pref?.autoNextFlashCardSpeed ?: 3f) * 1000).toLong())
            }
            // After the last word auto play ends itself and resets the icon.
            onAutoPlayStop()
        }
    }

    fun onAutoPlayStop() {
        // Cancelling ends the loop at its next delay, and autoPlay is cleared so isAutoPlay turns
        // false.
        autoPlay?.cancel()
        autoPlay = null
        binding.imgAutoPlay.setImageResource(R.drawable.ic_auto_play_off)
    }

    /** The empty list's add word area. */
    fun showEmptyState() {
        findViewById<View>(R.id.layout_add_word).isVisible = true
    }

    /** The list shown again at its page. */
    fun onResumeRefresh() {
        findViewById<View>(R.id.layout_add_word).isVisible = false
        pageAdapter?.refresh()
    }

    private fun importCsv() {
        val category = category ?: return
        val picker = PickupCSVBSDF()
        // The sheet is closed before importing. The list reloads only when the import reports that
        // words were added.
        picker.onCSVFilePicked = { file ->
            picker.dismiss()
            historyDatabase?.handleEntry?.importFromCSVFile(File(file.path), category) { message, imported ->
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                if (imported) loadEntries()
            }
        }
        picker.show(supportFragmentManager, picker.tag)
    }

    fun exportCsv() {
        val category = category ?: return
        val handleEntry = historyDatabase?.handleEntry ?: return
        val dictionary = DictionaryDatabase.initDB(this, GlobalHelper.getDbName(pref?.dBLanguage))
        // The export runs on IO. Its message is shown by launching back on the main thread, where
        // the Toast must be made.
        lifecycleScope.launch(Dispatchers.IO) {
            handleEntry.exportToCsv(category, dictionary.getWordHelper) { message ->
                lifecycleScope.launch { Toast.makeText(this@EntryActivity, message, Toast.LENGTH_LONG).show() }
            }
        }
    }

    fun loadEntries() {
        val db = historyDatabase ?: return
        val name = categoryName
        // Without a notebook name, handed-over ids take priority over the remember level.
        if (name == null) {
            val ids = intent.getIntArrayExtra(ENTRY_IDS)
            if (ids != null) db.handleEntry.getEntryByEntrySimpleList(ArrayList(ids.map { EntrySimpleObject(it, "w") })) { showEntries(it) }
            else db.handleEntry.getEntriesByLearningType(rememberType) { showEntries(it) }
            return
        }
        db.handleCategory.getAllEntryInCategory(name) { found ->
            if (found == null) return@getAllEntryInCategory ReloadEntriesTask(this).run()  // deleted elsewhere
            category = found
            db.handleEntry.getEntryByEntrySimpleList(found.entriesSimpleObjectList) { showEntries(it) }
        }
    }

    fun showEntries(list: List<Entry>) {
        // Notebook owners and other notebooks each have their own sorting setting. 1 is oldest
        // first, 2 is pinyin A to Z, 3 is pinyin Z to A, and any other value, null included, is
        // newest first.
        val mode = if (category?.type == Category.TYPE_USER_OWNER) pref?.sortingModeNotebookOwner else pref?.sortingModeNotebook
        entries = ArrayList(
            when (mode) {
                1 -> list.sortedBy { it.date }
                2 -> list.sortedBy { it.pinyin.lowercase() }
                3 -> list.sortedByDescending { it.pinyin.lowercase() }
                else -> list.sortedByDescending { it.date }
            }
        )
        // Rounds up, with at least one page. 0 words gives 1 page; 120 words gives 3.
        val pages = maxOf(1, (entries.size + PER_PAGE - 1) / PER_PAGE)
        pageAdapter?.totalPage = pages
        pageAdapter?.currentCategory = category
        binding.layoutSelectPage.visibility = if (pages > 1) View.VISIBLE else View.GONE
        // The page saved for this notebook, keyed by its date. Lists without a notebook start at
        // page 1.
        val page = category?.let { pref?.getNoteBookPaging(it.date) } ?: 1
        pageAdapter?.currentPage = page
        RefreshEntriesTask(this).run()
        showCount()
    }

    private fun showPage(page: Int) {
        // The start is clamped into the list, and the end stops at its size. For example, page 3
        // of 120 words shows 100 to 120; a page past the end shows nothing.
        val from = ((page - 1) * PER_PAGE).coerceIn(0, entries.size)
        entryAdapter?.replaceEntry(entries.subList(from, minOf(entries.size, from + PER_PAGE)))
    }

    private fun showCount() {
        binding.tvBsDesc.text = getString(R.string.count_words, entries.size)
    }

    override fun onDestroy() {
        // Auto play stops before the speaker it uses is stopped.
        onAutoPlayStop()
        speaker.stop()
        entryAdapter?.shutDownSpeak()
        super.onDestroy()
    }

    companion object {
        const val MAX_ENTRIES = 1000
        /**
         * Words per page, used both for the page count and for each page's slice.
         */
        private const val PER_PAGE = 50
        private const val CATEGORY = "CATEGORY"
        private const val LEARNING_TYPE = "LEARNING_TYPE"
        private const val TITLE = "TITLE"
        private const val ENTRY_IDS = "ENTRY_IDS"

        fun startActivity(context: Context, category: Category) {
            context.startActivity(Intent(context, EntryActivity::class.java).putExtra(CATEGORY, category.name))
        }

        /** The words of every notebook at one remember level (1 don't know, 2 not sure, 3 remember, 4 favourite). */
        fun startActivity(context: Context, learningType: Int) {
            context.startActivity(Intent(context, EntryActivity::class.java).putExtra(LEARNING_TYPE, learningType))
        }

        /** Some notebook words under a title (the home tab's words of the week). */
        fun start(context: Context, entryName: String, list: List<Entry>) {
            // Only the entries' ids are passed on. loadEntries reads the words back from the
            // database by those ids.
            context.startActivity(Intent(context, EntryActivity::class.java).putExtra(TITLE, entryName)
                .putExtra(ENTRY_IDS, list.map { it.id }.toIntArray()))
        }
    }
}
