/*
 * Shows a searchable list of saved flash cards, picking its source from the launch intent: history
 * rows of one type, remembered entries of one type, or the entries of a serialized category. It
 * can also take them from the view model when that has a source of its own. Each loader refills
 * the shared entries buffer and calls rebuildAdapterItems, which wraps the cards as list items and
 * re-runs the current query filter. The filter result goes through submitEntries into a single
 * Section, and showState switches between the list and an empty-state view. A handwriting dialog
 * can write into the search box, and notebook events trigger a reload.
 */
package com.belmevex.zendevo.activity.notebook.search_entry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseActivity
import base.EntryViewModel
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databinding.ActivitySearchEntryBinding
import decoration.SpacingItemDecoration
import dialog.HandwritingDialog
import dictionary.DictionaryManager
import entryitem.EntryItem
import extension.hidden
import extension.setOnSingleClick
import extension.setOnSingleClickWithView
import extension.setupDefaultStyle
import com.belmevex.zendevo.extensions.visible
import helper.getTextWithCursor
import helper.insertText
import helper.safeLaunch
import helper.setCursor
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import listener.OnInputListener
import listener.OnItemClickListener
import listener.OnItemSearchListener
import com.xwray.groupie.Item
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import model.HistoryItem
import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.activity.notebook.getEntries
import com.belmevex.zendevo.activity.notebook.getRememberEntries
import com.belmevex.zendevo.databases.history_database.model.items
import com.belmevex.zendevo.databases.history_database.model.userProfile

/**
 * The activity acts as its own query listener and as the click and search listener for every
 * EntryItem, so list taps route back into onItemClick and onItemSearch.
 */
class SearchEntryActivity : BaseActivity<ActivitySearchEntryBinding>(), SearchView.OnQueryTextListener,
    OnItemClickListener, OnItemSearchListener {
    private var database: HistoryDb? = null
    private var appConfig: AppHelper? = null
    /**
     * Stays -1 when the intent carries no remember type; it is only used by the branch that loads
     * remembered entries.
     */
    private var typeRemember = -1
    private var historyType: String? = null
    private var category: CardCategory? = null
    /**
     * Derived from entries by rebuildAdapterItems; it is the unfiltered source that every filter
     * pass starts from.
     */
    private var items: List<EntryItem>? = null
    /**
     * Last text seen from the search view; filterList reads this field, not its argument, to
     * decide whether to filter at all.
     */
    private var query: String? = null
    /**
     * Added to the adapter once in setupRecyclerView; later updates replace its contents rather
     * than the adapter's groups.
     */
    private val listUpdater = Section()
    private val adapter by lazy { GroupieAdapter() }
    /**
     * Shared buffer that each loader clears and refills before rebuilding the list items.
     */
    private val entries = ArrayList<FlashCard>()

    private val viewModel by viewModels<EntryViewModel>()

    override fun getViewBinding(): ActivitySearchEntryBinding =
        ActivitySearchEntryBinding.inflate(layoutInflater)

    override fun ActivitySearchEntryBinding.initConfig(savedInstanceState: Bundle?) {
        database = HistoryDb.getInstance(this@SearchEntryActivity)
        appConfig = AppHelper.getInstance(this@SearchEntryActivity)
        // Extras must be read before setupViews, because setupData picks its branch from
        // historyType and category.
        readIntentExtras()
        setupViews()
        setupClickListeners()
        // Premium users get no banner or interstitial; every other user loads both here.
        if (pref?.userProfile?.isPremium == true) {
        } else {
            initAds()
        }
    }

    private fun initAds() {
        this.adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adsContainer.root, false)
        this.adsInterval = AdsInterval(this)
        adsInterval?.loadAds()
    }

    private fun setupViews() {
        setupSearchView()
        setupRecyclerView()
        setupData()
    }

    private fun setupRecyclerView() = binding.run {
        recyclerView.layoutManager = LinearLayoutManager(this@SearchEntryActivity)
        recyclerView.adapter = adapter
        // The 12 dp spacing is converted to pixels for this screen's density before it is passed
        // to the decoration.
        recyclerView.addItemDecoration(SpacingItemDecoration(DensityUtils.dpToPx(12f, this@SearchEntryActivity)))
        adapter.add(listUpdater)
    }

    private fun setupSearchView() = binding.searchView.run {
        setupDefaultStyle()
        binding.searchView.setOnQueryTextListener(this@SearchEntryActivity)
    }

    /**
     * An empty list selects empty state 1, the pen hint, while a non-empty list passes -1 and
     * shows the list again.
     */
    fun submitEntries(entries: List<EntryItem>) {
        val isEmpty = entries.isEmpty()
        showState(isEmpty, if (isEmpty) 1 else -1)
        listUpdater.update(entries)
    }

    private fun rebuildAdapterItems() = binding.run {
        // Each card is wrapped with the shared app config, history database and lazily opened word
        // database.
        items = entries.map { entry ->
            EntryItem(
                this@SearchEntryActivity,
                entry,
                this@SearchEntryActivity,
                this@SearchEntryActivity,
                appConfig,
                database,
                wordDb
            )
        }
        // Re-applying the stored query keeps the list filtered after a reload, such as one caused
        // by a notebook event.
        onFilterEntries(query)
    }

    private val wordDb by lazy {
        DictionaryManager.getInstance(this).wordDatabase
    }

    private fun readIntentExtras() {
        typeRemember = intent.getIntExtra(TYPE_REMEMBER, -1)
        historyType = intent.getStringExtra(ARG_TYPE_HISTORY)
        // A malformed category JSON string yields a null category, which sends setupData to the
        // remembered-entries branch.
        category = try {
            Gson().fromJson(intent.getStringExtra(CATEGORY), CardCategory::class.java)
        } catch (e: JsonParseException) {
            null
        } catch (e: NullPointerException) {
            null
        }
    }

    // Entries are loaded here only when the view model has no source of its own.
    private fun setupData() {
        if (viewModel.source == null) {
            // Shows the "not searched yet" message until a loader delivers entries, so an empty
            // source leaves that message in place.
            showState(true, 0, true)
            when {
                // History takes priority: a non-empty history type wins even when a category was
                // also passed.
                historyType?.isNotEmpty() == true -> {
                    lifecycleScope.safeLaunch {
                        val hsk = TopicRepository.getInstance()
                            ?: return@safeLaunch
                        val list = database?.historyDao()?.getListByType(historyType!!)
                        if (list.isNullOrEmpty()) {
                            return@safeLaunch
                        }
                        val listSearch = list.map {
                            // Each history row becomes a flash card in the repository's dictionary
                            // language.
                            it.toFlashCard(hsk.dbLanguage)
                        }
                        // The buffer and adapter are only touched on the main thread, because the
                        // rows were read inside the coroutine.
                        withContext(Dispatchers.Main) {
                            entries.clear()
                            entries.addAll(listSearch)
                            rebuildAdapterItems()
                        }
                    }
                }
                category == null -> {
                    database?.entryDao()?.getRememberEntries(typeRemember) { _, dataList ->
                        entries.clear()
                        entries.addAll(dataList)
                        rebuildAdapterItems()
                    }
                }
                else -> {
                    // A category with no items still queries with an empty list rather than
                    // skipping the load.
                    val list = category?.items ?: ArrayList()
                    database?.entryDao()?.getEntries(list) { entryList ->
                        entries.clear()
                        entries.addAll(entryList)
                        rebuildAdapterItems()
                    }
                }
            }
        }
    }

    private fun setupClickListeners() = binding.run {
        ibBack.setOnSingleClick {
            onBackClicked()
        }
        imgPen.setOnSingleClickWithView {
            onPenClicked(it)
        }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onPenClicked(view: View) {
        showWordPicker()
    }

    fun setSearchQuery(text: String, submit: Boolean) {
        // Both a literal backslash-r pair and real carriage returns are removed, so "ab\r" becomes
        // "ab" before it is set.
        binding.searchView.setQuery(
            text.replace("\\r", "").replace("\r", ""), submit
        )
    }

    /**
     * When isEmpty is false only visibility changes. Otherwise sate 0 shows "not searched yet" if
     * isCallServer is true, or "not found" if it is false, while sate 1 shows the pen hint. Any
     * other value leaves the title and image unchanged.
     */
    fun showState(
        isEmpty: Boolean,
        sate: Int,
        isCallServer: Boolean = false
    ) {
        binding.apply {
            if (!isEmpty) {
                recyclerView.visible()
                viewState.hidden()
            } else {
                recyclerView.hidden()
                viewState.visible()
                when (sate) {
                    0 -> {
                        viewState.setTitle(
                            if (isCallServer) getString(R.string.you_have_not_searched_for_any_words_yet) else getString(
                                R.string.not_found
                            )
                        )
                        viewState.getImageView().setImageResource(R.drawable.ic_search_empty)
                    }
                    1 -> {
                        viewState.getImageView().setImageResource(R.drawable.ic_search_empty)
                        viewState.setTitle(getString(R.string.tap_on_the_pen_to_add_a_random_word))
                    }
                }
            }
        }
    }

    fun showWordPicker() {
        binding.run {
            // Focus is cleared first so that the handwriting dialog, not the keyboard, drives
            // input.
            searchView.clearFocus()
            val dialog = HandwritingDialog()
            dialog.setOnInputListener(object : OnInputListener {
                override fun onInputWord(word: String, cursorPos: Int) {
                    // Recognized text is inserted at the search view's cursor. The query is set
                    // without submitting, and the cursor is then moved back to the position the
                    // helper returns.
                    val textWithCursor = binding.searchView.insertText(word)
                    setSearchQuery(textWithCursor.text, false)
                    binding.searchView.setCursor(textWithCursor.cursor)
                }

                override fun onDelete() {
                    val textWithCursor = binding.searchView.getTextWithCursor()
                    setSearchQuery(textWithCursor.text, false)
                    binding.searchView.setCursor(textWithCursor.cursor)
                }
            })
            dialog.setDialogCallback(object : DialogCallback {
                override fun onDone() {
                    // On closing, a non-blank query is saved to history as type "w". Its language
                    // is "cn" followed by the app language code, for example "cnvi" when no code
                    // is stored.
                    val text = searchView.query.toString().trim()
                    val language = pref?.languageCode ?: "vi"
                    if (text.isNotEmpty()) {
                        database?.historyDao()?.insert(
                            HistoryItem(
                                text,
                                System.currentTimeMillis(),
                                "w",
                                timeSync = 0L,
                                language = "cn$language",
                                state = 0
                            )
                        )
                    }
                }
            })

            // Showing a dialog after the activity state is saved throws IllegalStateException;
            // that case is swallowed and no dialog appears.
            try {
                dialog.show(supportFragmentManager, dialog.tag)
            } catch (e: IllegalStateException) {
            }
        }
    }

    override fun onItemClick(item: Item, position: Int) {
        if (item is EntryItem) {
            // Opens the word screen with the current category, which may be null, and the fixed
            // mode value 2.
            OpenWordActivity.start(this, category, item.entry, 2)
        }
    }

    override fun onItemSearch(item: Item, position: Int, text: String?) {
        if (item is EntryItem) {
            // Looks the tapped word up in detail search, keeping its entry type.
            DetailSearchActivity.launchWithType(this, item.entry.word, item.entry.type)
        }
    }

    /**
     * Adding, changing and deleting a notebook all rerun setupData, which reloads only when the
     * view model has no source.
     */
    @Subscribe
    fun eventMessage(message: EventMessage) {
        when (message.type) {
            EventType.EVENT_ADD_NOTE_BOOK -> setupData()
            EventType.EVENT_CHANGE_NOTEBOOK -> setupData()
            EventType.EVENT_DELETE_NOTEBOOK -> setupData()
            else -> {}
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            // A profile change can flip premium status either way, so the banner is hidden or ads
            // are loaded again.
            EventType.EVENT_PROFILE -> if (pref?.userProfile?.isPremium == true) {
                adsBanner?.hideBanner()
            } else {
                initAds()
            }
            else -> {}
        }
    }

    override fun initObservers() {
        // The view model's LiveData only replaces setupData's loading when it has a source;
        // otherwise setupData does the loading.
        viewModel.source ?: return
        showState(true, 0)
        // Every emission replaces the whole buffer and rebuilds the items, so the list always
        // mirrors the latest emission.
        viewModel.entriesLiveData.observe(this) { list ->
            entries.clear()
            entries.addAll(list)
            rebuildAdapterItems()
        }
    }

    /**
     * Submitting and typing filter the same way; both store the text first so that filterList sees
     * it.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        this.query = query
        return onFilterEntries(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        this.query = newText
        return onFilterEntries(newText)
    }

    private fun onFilterEntries(newText: String?): Boolean {
        // The query is normalized once. An entry matches if its normalized word, pinyin or meaning
        // contains it. Returning true tells the search view the event was handled.
        val searchQuery = StringUtils.normalize(newText.orEmpty())
        filterList(items) { entry ->
            StringUtils.containsText(StringUtils.normalize(entry.entry.word), searchQuery)
                    || StringUtils.containsText(StringUtils.normalize(entry.entry.pinyin), searchQuery)
                    || StringUtils.containsText(StringUtils.normalize(entry.entry.mean), searchQuery)
        }
        return true
    }

    fun filterList(items: List<EntryItem>?, predicate: (EntryItem) -> Boolean) {
        // This "not found" state shows while filtering runs; submitEntries then replaces it
        // according to the result's size.
        showState(true, 0)
        // With no items loaded yet, an empty list is submitted, which shows the pen hint.
        if (items.isNullOrEmpty()) {
            submitEntries(emptyList())
            return
        }
        val trimmedQuery = this@SearchEntryActivity.query.orEmpty()
        // An empty stored query shows all items unfiltered; for example, clearing the search box
        // after a query restores the full list.
        val result = if (trimmedQuery.isEmpty()) {
            items
        } else {
            items.filter { item -> predicate(item) }
        }
        submitEntries(result)
    }

    /** The entry list's names for the starts below. */
    object Launcher {
        fun launchWithCategory(context: Context, category: CardCategory) = start(context, category)

        fun launchWithSpecialFilter(context: Context, type: Int, level: String?, value: String?) =
            start(context, type, level, value)

        fun launchWithType(context: Context, rememberType: Int) = start(context, rememberType)

        fun launchWithHistory(context: Context, historyType: String) = start(context, historyType)
    }

    companion object {
        /**
         * Intent extra keys are shared between the start overloads and readIntentExtras.
         */
        private const val TYPE_REMEMBER = "TYPE_REMEMBER"

        private const val ARG_TYPE_HISTORY = "ARG_TYPE_HISTORY"

        private const val CATEGORY = "CATEGORY"

        fun start(context: Context, typeRemember: Int) {
            val intent = Intent(context, SearchEntryActivity::class.java)
            intent.putExtra(TYPE_REMEMBER, typeRemember)
            context.startActivity(intent)
        }

        /**
         * This overload writes its extras under literal keys rather than the companion constants.
         */
        fun start(context: Context, specialType: Int, specialTypeLevel: String?, specialFilterCardId: String?) {
            val intent = Intent(context, SearchEntryActivity::class.java)
            intent.putExtra("special_type", specialType)
            intent.putExtra("special_type_level", specialTypeLevel)
            intent.putExtra("special_filter_card_id", specialFilterCardId)
            context.startActivity(intent)
        }

        fun start(context: Context, typeHistory: String) {
            val intent = Intent(context, SearchEntryActivity::class.java)
            intent.putExtra(ARG_TYPE_HISTORY, typeHistory)
            context.startActivity(intent)
        }

        fun start(context: Context, category: CardCategory) {
            val intent = Intent(context, SearchEntryActivity::class.java)
            // The category travels as JSON and is parsed back with Gson in readIntentExtras.
            intent.putExtra(CATEGORY, Gson().toJson(category))
            context.startActivity(intent)
        }
    }
}
