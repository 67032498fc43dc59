/*
 * Loads word entries, wraps each in a SearchEntryItem and shows only those whose word contains the
 * current search text. Entries come from the notebook manager's searcher, either by remember type
 * or from a category passed as JSON in the intent. The load callback stores the entries and calls
 * setItems, which rebuilds the items and reapplies the last query through filterByQuery, the same
 * path the SearchView callbacks use. filterList and showItems call setViewState so that either the
 * list or the state view is visible. Ads are set up only for users who are not authenticated, and
 * are refreshed or started again on profile events.
 */
package com.belmevex.zendevo.activity.notebook

import adapter.ItemAdapter
import adapter.ItemList
import adapter.ItemModel
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.databinding.ActivityNotebookEntrySearchBinding
import com.google.gson.Gson
import com.google.gson.JsonParseException
import config.AppSettings
import decoration.SpaceItemDecoration
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setSafeClickListener
import extensions.setupSearchView
import com.belmevex.zendevo.extensions.show
import helper.AdController
import helper.AdRequester
import helper.BusEvent
import listener.ItemClickListener
import listitem.ListItem
import manager.NotebookManager
import model.Category
import model.WordEntry
import notebook.SearchEntryItem
import units.dpToPx

class SearchEntryActivity : BaseActivity<ActivityNotebookEntrySearchBinding>(), SearchView.OnQueryTextListener, ItemClickListener {

    /**
     * Last text from the search view. It is kept so that items loaded after the user has typed are
     * filtered with it, and filterList checks it to decide whether to filter at all.
     */
    private var query: String? = null
    private lateinit var binding: ActivityNotebookEntrySearchBinding
    private var notebookManager: NotebookManager? = null
    private var appSettings: AppSettings? = null
    private var category: Category? = null
    /**
     * All wrapped entries; null until the first load callback. Filters always run over this full
     * list, never over the subset on screen.
     */
    private var items: ArrayList<SearchEntryItem>? = null
    private val itemList = ItemList()
    private val adapter: ItemAdapter<ListItem<*>> by lazy { ItemAdapter() }
    /**
     * Read from the "TYPE_REMEMBER" extra, or -1 when the extra is absent; it is passed to
     * loadEntries only when no category was given.
     */
    private var rememberType = -1
    private var entries = arrayListOf<WordEntry>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotebookEntrySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        notebookManager = NotebookManager.getInstance(this)
        appSettings = AppSettings[this, null]

        rememberType = intent.getIntExtra("TYPE_REMEMBER", -1)
        val categoryJson = intent.getStringExtra("CATEGORY")
        // A missing extra or malformed JSON is swallowed and leaves category null, which selects
        // the loadEntries branch below.
        try {
            category = Gson().fromJson(categoryJson, Category::class.java)
        } catch (e: JsonParseException) {
        } catch (e: NullPointerException) {
        }

        binding.searchView.setupSearchView(null)
        binding.searchView.setOnQueryTextListener(this)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = this@SearchEntryActivity.adapter
            addItemDecoration(SpaceItemDecoration(12f.dpToPx(this@SearchEntryActivity)))
        }

        adapter.setItemList(itemList)

        // Shows the "searching" message until a load callback reaches setItems.
        setViewState(0, true)
        // A local copy lets the null check smart-cast, since the field is a mutable var.
        val category = this.category
        if (category == null) {
            // If notebookManager or its searcher is null, no callback runs and the state view
            // stays on "searching".
            notebookManager?.searcher?.loadEntries(rememberType, false) {
                entries = it
                setItems()
            }
        } else {
            val items = category.noteItems()
            notebookManager?.searcher?.loadItems(items, false) {
                entries = it
                setItems()
            }
        }

        binding.ibBack.setSafeClickListener { finish() }

        binding.imgPen.setOnClickListener {
            binding.searchView.requestFocus()
        }

        // A null prefStore or user counts as not authenticated, so ads are initialised.
        if (prefStore?.getUser()?.isAuthenticatedUser() != true) initAds()

    }

    /**
     * Runs on every load. It replaces items and filters with the stored query, so text typed
     * before loading finished still applies.
     */
    private fun setItems() {
        with(binding) {
            val list = arrayListOf<SearchEntryItem>()
            for (entry in entries) {
                list.add(
                    SearchEntryItem(
                        this@SearchEntryActivity,
                        null,
                        notebookManager,
                        entry,
                        appSettings
                    )
                )
            }
            items = list

            filterByQuery(query)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        this.query = query
        filterByQuery(query)
        return true
    }

    /**
     * Submit and change both store the text and filter, and return true to mark the event handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        this.query = newText
        filterByQuery(newText)
        return true
    }

    private fun filterByQuery(newText: String?) {
        // Null becomes "", and contains("") matches every word. The match is case-sensitive: "ab"
        // matches "cab" but not "AB".
        val queryText = newText.orEmpty()
        filterList(
            items = items,
            predicate = { item -> item.entry.word.contains(queryText) }
        )
    }

    /**
     * A null or empty list is shown as empty, which gives "no result". Otherwise the whole list is
     * shown when the stored query is null or empty, and only matching items when it is not.
     */
    private fun filterList(items: List<SearchEntryItem>?, predicate: (SearchEntryItem) -> Boolean) {
        setViewState(0, true)
        if (items.isNullOrEmpty()) {
            showItems(emptyList<SearchEntryItem>())
        } else {
            // This tests the query field, not the predicate's text; the query callbacks set both
            // together.
            showItems(if (query.isNullOrEmpty()) items else items.filter(predicate))
        }
    }

    private fun initAds() {
        adController = AdController(this, lifecycle)
        adController?.bind(binding.adsView.root)
        adRequester = AdRequester(this)
        adRequester?.requestAds()
    }

    // status: 0 = searching, 1 = no result; other values show no message
    fun setViewState(status: Int, show: Boolean) {
        // When show is false, the list is revealed and the method returns without changing the
        // message.
        if (show) {
            binding.recyclerView.hide()
            binding.viewState.show()
        } else {
            binding.recyclerView.show()
            binding.viewState.hide()
            return
        }
        binding.viewState.apply {
            when (status) {
                1 -> {
                    imageView.setImageResource(R.drawable.a_img_placeholder_6)
                    setTitle(getString(R.string.no_result))
                }
                0 -> {
                    imageView.setImageResource(R.drawable.a_img_placeholder_6)
                    setTitle(getString(R.string.searching))
                }
                else -> {}
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun <T : ItemModel> showItems(items: List<T>) {
        val noResult = items.isEmpty()
        // An empty list gives status 1 with the state view shown ("no result"). A non-empty list
        // gives -1 with show false, which only reveals the list.
        setViewState(if (noResult) 1 else -1, noResult)
        itemList.setItems(items)
    }

    override fun <T : ListItem<*>> onItemClick(item: T, position: Int, action: String?) {
        if (item is SearchEntryItem) {
            // Opens the detail screen with the entry's word and type.
            DetailSearchActivity.launchWithType(this, item.entry.word, item.entry.type)
        }
    }

    override fun onEventBus(event: BusEvent) {
        super.onEventBus(event)
        if (event == BusEvent.EVENT_PROFILE) {
            // For an authenticated user the existing controller is refreshed; otherwise initAds
            // builds a new controller and requester.
            if (prefStore?.getUser()?.isAuthenticatedUser() == true) adController?.refresh() else initAds()
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
