package com.belmevex.zendevo.activity.notebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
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
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The words of one notebook (or of one remember level across notebooks), a page at a time: add,
 * edit and delete words, CSV import and export, display settings, flashcards and practice.
 */
class EntryActivity : AppCompatActivity() {
    lateinit var binding: ActivityEntryBinding
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var pref: PrefHelper? = null
    var category: Category? = null
    private var categoryName: String? = null
    private var rememberType = -1
    var entries = ArrayList<Entry>()
    private var entryAdapter: EntryAdapter? = null
    private var pageAdapter: ItemPageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        historyDatabase = HistorySQLiteDatabase.getInstance(this)
        pref = PrefHelper(this, GlobalHelper.PREFERENCE_NAME_ZENDEVO)
        categoryName = intent.getStringExtra(CATEGORY)
        rememberType = intent.getIntExtra(LEARNING_TYPE, -1)
        setupViews()
        loadEntries()
    }

    private fun setupViews() {
        val db = historyDatabase ?: return
        binding.tvBsLabel.text = categoryName ?: intent.getStringExtra(TITLE) ?: getString(R.string.notebook)
        entryAdapter = EntryAdapter(
            this, db,
            onDeleteEntry = { entry, position ->
                val category = category ?: return@EntryAdapter
                db.handleEntry.removeEntryFromCategory(entry, category) {
                    entries.remove(entry)
                    entryAdapter?.removeAt(position)
                    showCount()
                }
            },
            onEditEntry = { entry, _ ->
                AddNewEntryBSDF().showEditWord(category, supportFragmentManager, entry, null) { loadEntries() }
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
        binding.rvFragmentNotebooks.layoutManager = LinearLayoutManager(this)
        binding.rvFragmentNotebooks.adapter = entryAdapter
        pageAdapter = ItemPageAdapter(this, 1).apply {
            onPageChangeListener = object : ItemPageAdapter.OnPageChangeListener {
                override fun pageChange(toPage: Int, totalPage: Int) = showPage(toPage)
            }
        }
        binding.rvItemsPage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItemsPage.adapter = pageAdapter

        binding.ivBackNotebook.setOnClickListener { finish() }
        binding.tvEditNotebook.setOnClickListener { entryAdapter?.changeMode() }
        binding.tvAddEntry.setOnClickListener { addWord() }
        binding.tvImport.setOnClickListener { importCsv() }
        binding.tvExport.setOnClickListener { exportCsv() }
        binding.tvSetting.setOnClickListener {
            SettingNotebookBSDF().showSetting(
                supportFragmentManager, category?.type ?: Category.TYPE_USER_OWNER,
                { entryAdapter?.notifyDataSetChanged() }, { loadEntries() }
            )
        }
        binding.llFlashcard.setOnClickListener {
            // A notebook's cards are read by FlashCardActivity itself, at the remember level its
            // settings show; a remember-level list hands over its words.
            val intent = Intent(this, FlashCardActivity::class.java).putExtra("CATEGORY", categoryName)
            if (category == null) intent.putExtra("ENTRIES", Gson().toJson(entries))
            startActivity(intent)
        }
        binding.lnPractive.setOnClickListener {
            val category = category
            if (category != null) PracticeActivity.startActivity(this, category.date)
            else PracticeActivity.start(this, binding.tvBsLabel.text.toString(), entries.map { it.word })
        }
        binding.imgSearch.setOnClickListener {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.isIconified = false
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrEmpty()) showPage(pageAdapter?.currentPage ?: 1)
                else lifecycleScope.launch {
                    val found = withContext(Dispatchers.IO) { db.handleEntry.searchEntry(newText, category) }
                    entryAdapter?.replaceEntry(found, true)
                }
                return true
            }
        })
    }

    /** At most [MAX_ENTRIES] words a notebook. */
    private fun addWord() {
        if (entries.size >= MAX_ENTRIES) {
            Snackbar.make(binding.root, getString(R.string.entry_limit_reached), Snackbar.LENGTH_SHORT).show()
            return
        }
        AddNewEntryBSDF().showAddNewWord(category, supportFragmentManager) { loadEntries() }
    }

    private fun importCsv() {
        val category = category ?: return
        val picker = PickupCSVBSDF()
        picker.onCSVFilePicked = { file ->
            picker.dismiss()
            historyDatabase?.handleEntry?.importFromCSVFile(File(file.path), category) { message, imported ->
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                if (imported) loadEntries()
            }
        }
        picker.show(supportFragmentManager, picker.tag)
    }

    private fun exportCsv() {
        val category = category ?: return
        val handleEntry = historyDatabase?.handleEntry ?: return
        val dictionary = DictionaryDatabase.initDB(this, GlobalHelper.getDbName(pref?.dBLanguage))
        lifecycleScope.launch(Dispatchers.IO) {
            handleEntry.exportToCsv(category, dictionary.getWordHelper) { message ->
                lifecycleScope.launch { Toast.makeText(this@EntryActivity, message, Toast.LENGTH_LONG).show() }
            }
        }
    }

    fun loadEntries() {
        val db = historyDatabase ?: return
        val name = categoryName
        if (name == null) {
            val ids = intent.getIntArrayExtra(ENTRY_IDS)
            if (ids != null) db.handleEntry.getEntryByEntrySimpleList(ArrayList(ids.map { EntrySimpleObject(it, "w") })) { showEntries(it) }
            else db.handleEntry.getEntriesByLearningType(rememberType) { showEntries(it) }
            return
        }
        db.handleCategory.getAllEntryInCategory(name) { found ->
            category = found
            db.handleEntry.getEntryByEntrySimpleList(found?.entriesSimpleObjectList ?: arrayListOf()) { showEntries(it) }
        }
    }

    private fun showEntries(list: ArrayList<Entry>) {
        val mode = if (category?.type == Category.TYPE_USER_OWNER) pref?.sortingModeNotebookOwner else pref?.sortingModeNotebook
        entries = ArrayList(
            when (mode) {
                1 -> list.sortedBy { it.date }
                2 -> list.sortedBy { it.pinyin.lowercase() }
                3 -> list.sortedByDescending { it.pinyin.lowercase() }
                else -> list.sortedByDescending { it.date }
            }
        )
        val pages = maxOf(1, (entries.size + PER_PAGE - 1) / PER_PAGE)
        pageAdapter?.totalPage = pages
        pageAdapter?.currentCategory = category
        binding.layoutSelectPage.visibility = if (pages > 1) View.VISIBLE else View.GONE
        val page = category?.let { pref?.getNoteBookPaging(it.date) } ?: 1
        pageAdapter?.changeToPage(page)
        showCount()
    }

    private fun showPage(page: Int) {
        val from = ((page - 1) * PER_PAGE).coerceIn(0, entries.size)
        entryAdapter?.replaceEntry(entries.subList(from, minOf(entries.size, from + PER_PAGE)))
    }

    private fun showCount() {
        binding.tvBsDesc.text = getString(R.string.count_words, entries.size)
    }

    override fun onDestroy() {
        entryAdapter?.shutDownSpeak()
        super.onDestroy()
    }

    companion object {
        const val MAX_ENTRIES = 1000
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
            context.startActivity(Intent(context, EntryActivity::class.java).putExtra(TITLE, entryName)
                .putExtra(ENTRY_IDS, list.map { it.id }.toIntArray()))
        }
    }
}
