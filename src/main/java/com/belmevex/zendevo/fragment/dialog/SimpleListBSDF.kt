/*
 * Shows a full-screen bottom sheet in one of two modes, chosen by the "TYPE" argument: the user's
 * history list (search, sort, delete, flashcards, jump back to a word) or the notebook categories
 * to which an entry, passed as JSON in "DATA", can be added. newInstance packs the arguments,
 * onCreate builds the database and speech helpers, and onViewCreated reads the arguments and wires
 * one RecyclerView and one set of toolbar buttons differently for each mode. History mode keeps
 * listHistory as its own copy of what the adapter was given. Notebook mode shares a local category
 * list among the load, add, delete and search callbacks and the tab layout. The internal members
 * are open to the helper objects that receive this fragment, and search work runs in an IO scope
 * that lives until onDestroy.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.adapter.history.HistoryMainAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfViewCategoryBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.NotebookFragment
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.EntryCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class SimpleListBSDF : BaseFullScreenBSDF() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * exists, so such code may only run in that window.
     */
    internal var binding: BsdfViewCategoryBinding? = null
    /**
     * The loaded history in load order; the placeholder count, the flashcard set and sorting read
     * this list, while search filtering goes through the adapter and leaves it unchanged.
     */
    private var listHistory = mutableListOf<History>()
    private var historyAdapter: HistoryMainAdapter? = null
    /**
     * TYPE_HISTORY or TYPE_NOTEBOOK from the arguments; it stays 0 when the key is absent, and
     * then onViewCreated builds neither UI.
     */
    private var type: Int = 0
    /**
     * JSON of an Entry in notebook mode; when empty no entry is parsed and tapping a notebook adds
     * nothing.
     */
    private var data: String = ""
    private var audioWord: SpeakTextHelper? = null
    internal var historyDatabase: HistorySQLiteDatabase? = null
    private var onDismissListener: VoidCallback? = null
    private var onItemClickListener: ItemClickCallback? = null
    /**
     * Current search text, set on every change and cleared to null when the search view closes;
     * sortHistory uses it to sort only the matching items.
     */
    private var queryText: String? = null
    /**
     * Direction of the next sort tap; it starts true, so the first tap sorts ascending by word and
     * the second descending.
     */
    private var isIncrease = true
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Runs searchText's filtering off the main thread; it is cancelled in onDestroy, not
     * onDestroyView.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The latest searchText coroutine, cancelled before the next one is launched.
     */
    private var job: Job? = null
    internal var canQueryNext = true
    /**
     * Categories of the tab last shown; selectTabNotebook replaces them only when that tab has at
     * least one category.
     */
    internal val currentTempCategories: ArrayList<Category> = arrayListOf()
    /**
     * Set when an entry insert starts and cleared in its completion callback, so a second tap on a
     * notebook while an insert is pending is ignored.
     */
    internal var ignoreInsertEntry = false
    /**
     * Rebuilt from listHistory on each flashcard tap before being serialized.
     */
    private var entries: MutableList<Entry> = mutableListOf()
    /**
     * Shown while a notebook import runs and dismissed when EVENT_IMPORT_NOTEBOOK_DONE arrives.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Category of the last import, used by onEventBus to add the entry to it once the import
     * finishes.
     */
    private var currentCategory: Category? = null
    /**
     * A no-op until initUITypeNotebook replaces it; kept as a field so onEventBus can replay a
     * notebook tap after an import.
     */
    private var itemClickCallback: ((Category) -> Unit) = { }
    /**
     * Read in onViewCreated to pick which histories to load and which label to show; it is not
     * part of the arguments, so a caller sets it on the instance before the view is created.
     */
    var currentHistoryType: String = TYPE_HISTORY_ALL

    fun setOnDismissListener(onDismissListener: VoidCallback) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Both helpers need a context; if it is null here they stay null and every later ?. call on
     * them does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            audioWord = SpeakTextHelper.newInstance(it)
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfViewCategoryBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coroutineHelper = CoroutineHelper(this)
        // Must run before the when below, since type comes from the arguments.
        getData()
        when (type) {
            TYPE_HISTORY -> {
                initUITypeHistory(currentHistoryType)
            }

            TYPE_NOTEBOOK -> {
                initUITypeNotebook()
            }
        }
    }

    /**
     * With no arguments, type stays 0 and data stays empty; "DATA" falls back to "" when the key
     * is missing.
     */
    private fun getData() {
        arguments?.let {
            type = it.getInt("TYPE")
            data = arguments?.getString("DATA", "") ?: return
        }
    }

    /**
     * The parameter is the history-type string, not the Int mode field of the same name; for
     * example "w" picks the word tab label, and any value not listed falls back to the generic
     * history label.
     */
    private fun initUITypeHistory(type: String) {
        if (context == null) return
        binding!!.tabLayout.visibility = View.GONE
        binding!!.imgSearch.visibility = View.VISIBLE
        binding!!.ivBackNotebook.visibility = View.GONE
        binding!!.layoutLabel.visibility = View.VISIBLE
        binding!!.tvSort.visibility = View.VISIBLE
        binding!!.tvFlashcard.visibility = View.VISIBLE

        binding!!.tvBsLabel.text = when (type) {
            TYPE_HISTORY_WORD -> getString(R.string.tab_tu_vung)
            TYPE_HISTORY_KANJI -> getString(R.string.tab_han_tu)
            TYPE_HISTORY_EXAMPLE -> getString(R.string.example)
            TYPE_HISTORY_GRAMMAR -> getString(R.string.tab_ngu_phap)
            else -> getString(R.string.history)
        }

        binding!!.tvEditNotebook.visibility = View.GONE
        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_delete_variant)
        binding!!.tvAddNotebook.visibility = View.VISIBLE
        binding!!.tvAddNotebook.setImageResource(R.drawable.ic_edit_black_24dp)

        val linearLayoutManager = WrapLinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding!!.rvNotebooks.layoutManager = linearLayoutManager
        // The adapter and all button listeners are set up before loading starts, so the load
        // callbacks below have an adapter to fill.
        setupRecyclerView()

        // "all" goes through getAllHistories with 100 as its argument; any other type string is
        // passed to getHistoriesByType as it is.
        if (type == TYPE_HISTORY_ALL) {
            historyDatabase?.let {
                it.handleHistory?.getAllHistories(100) { list ->
                    listHistory.clear()
                    // Each load replaces listHistory so the placeholder decision and the count use
                    // the same items the adapter receives.
                    listHistory.addAll(list)
                    activeHistoryPlaceHolder()
                    historyAdapter?.replaceData(list)
                }
            }
        } else {
            historyDatabase?.let {
                it.handleHistory?.getHistoriesByType(type) { list ->
                    listHistory.clear()
                    listHistory.addAll(list)
                    activeHistoryPlaceHolder()
                    historyAdapter?.replaceData(list)
                }
            }
        }
    }

    /**
     * The adapter is created only when the database and its scope exist; otherwise historyAdapter
     * stays null, every historyAdapter?. call does nothing and the list stays empty.
     */
    private fun setupRecyclerView() {
        listHistory.clear()
        historyAdapter = if (historyDatabase != null && historyDatabase?.scope != null) {
            HistoryMainAdapter(context ?: return, audioWord)
        } else null

        historyAdapter?.setOnItemClick { historyItem ->
            val index = if (pref?.getDBLanguage() == "cnen.db")
                GlobalHelper.historyTypeEn.indexOf(historyItem.type) else
                GlobalHelper.historyTypeVi.indexOf(historyItem.type)
            val word = historyItem.word

            // Only MainActivity and DetailSearchActivity hosts yield a HomeFragment; in any other
            // host the sheet just dismisses.
            val homeFragment = if (context is MainActivity) {
                // The fragment reference is read before selectTab(0) switches the activity to its
                // first page.
                val currentHomeFragment = (context as MainActivity).homeFragment
                (context as MainActivity).selectTab(0)
                currentHomeFragment
            } else if (context is DetailSearchActivity) {
                (context as DetailSearchActivity).supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
            } else {
                null
            }
            homeFragment?.jumpToPage(index, word)
            dismiss()
        }

        historyAdapter?.setDeleteCallback { history ->
            historyDatabase?.handleHistory?.deleteSingleHistory(history)
            listHistory.remove(history)
            val newList = mutableListOf<History>().apply { addAll(listHistory) }
            historyAdapter?.replaceData(newList)
            // Passing true keeps the flashcard button hidden while edit mode is on, even when
            // items remain.
            activeHistoryPlaceHolder(true)
            // Other EventBus subscribers are told a history item was removed.
            EventBus.getDefault().post(EventState.REMOVE_ITEM_HISTORY)
        }

        binding!!.rvNotebooks.adapter = historyAdapter

        // In history mode this button is the delete-all action (icon set above) and is visible
        // only in edit mode.
        binding!!.tvEditNotebook.setOnClickListener {
            val ctx = context ?: return@setOnClickListener
            SimpleAlert.showAlert(
                ctx,
                getString(R.string.delete_history),
                getString(R.string.do_you_want_to_delete_history),
                null,
                null,
                null,
                object : VoidCallback {
                    override fun execute() {
                        historyDatabase?.handleHistory?.deleteAllHistories()
                        listHistory.clear()
                        historyAdapter?.replaceData(listHistory)
                        activeHistoryPlaceHolder()
                        EventBus.getDefault().post(EventState.REMOVE_ITEM_HISTORY)
                    }
                })
        }

        binding!!.tvFlashcard.setOnClickListener {
            // Example: with 250 history items subList(0, 100) gives 100 entries; with 30 items all
            // 30 are used.
            entries.clear()
            // Flashcards use at most the first 100 history items
            for (i in listHistory.subList(
                0, if (listHistory.size > 100) 100 else {
                    listHistory.size
                }
            )) {
                entries.add(i.getEntryConverted())
            }
            val intent = Intent(activity, FlashCardActivity::class.java)
            intent.putExtra("CATEGORY", getString(R.string.history))
            // The entries travel as a Gson JSON string under "ENTRIES", with the history label as
            // the category name.
            intent.putExtra("ENTRIES", Gson().toJson(entries))
            activity?.startActivity(intent)
        }

        binding!!.tvSort.setOnClickListener {
            // The icon shows the direction just applied, then the flag flips for the next tap.
            sortHistory(isIncrease, queryText)
            if (isIncrease) binding!!.tvSort.setImageResource(R.drawable.ic_sort_history_increase)
            else binding!!.tvSort.setImageResource(R.drawable.ic_sort_history_decrease)
            isIncrease = !isIncrease
        }

        // In history mode this button toggles the adapter's edit mode; editing hides flashcards,
        // shows delete-all and switches the icon to a check.
        binding!!.tvAddNotebook.setOnClickListener {
            historyAdapter?.changeMode()
            if (historyAdapter?.isEditing == true) {
                binding!!.tvFlashcard.visibility = View.GONE
                binding!!.tvEditNotebook.visibility = View.VISIBLE
                binding!!.tvAddNotebook.setImageResource(R.drawable.ic_baseline_check_24)
            } else {
                binding!!.tvFlashcard.visibility = View.VISIBLE
                binding!!.tvEditNotebook.visibility = View.GONE
                binding!!.tvAddNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
            }
        }

        binding!!.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // After the scale animation the label's weight drops to 0 and the search
                    // view's rises to 1, so the search view takes the whole row.
                    val lpLabel = binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams
                    val lpSearch = binding!!.searchView.layoutParams as LinearLayout.LayoutParams
                    lpLabel.weight = 0f
                    binding!!.layoutLabel.layoutParams = lpLabel
                    lpSearch.weight = 1f
                    binding!!.searchView.layoutParams = lpSearch
                    binding!!.imgSearch.visibility = View.GONE
                    binding!!.searchView.requestFocus()
                }
            }, 0.96f)
        }

        // Reverses the weight swap and clears queryText so the next sort covers the whole history.
        binding!!.searchView.setOnCloseListener {
            queryText = null
            val lpLabel = binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams
            lpLabel.weight = 1f
            binding!!.layoutLabel.layoutParams = lpLabel
            val lpSearch = binding!!.searchView.layoutParams as LinearLayout.LayoutParams
            lpSearch.weight = 0f
            binding!!.searchView.layoutParams = lpSearch
            binding!!.imgSearch.visibility = View.VISIBLE
            context?.let { context -> ApplicationUtils.hideKeyboardFrom(context, binding!!.searchView) }
            // Returning true tells the SearchView the close was handled, so its default close
            // behaviour does not run.
            true
        }

        // The object implements both the framework and the androidx listener interfaces; their
        // methods have the same signatures, so one pair of overrides serves both.
        binding!!.searchView.setOnQueryTextListener(object :
            android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                queryText = query!!
                // Filtering happens as the user types; submit runs the same filter again.
                searchHistory(query)
                // The placeholder check reads listHistory, which filtering leaves unchanged, so it
                // reflects the whole loaded history rather than the matches.
                activeHistoryPlaceHolder()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                queryText = newText!!
                searchHistory(newText)
                activeHistoryPlaceHolder()
                return true
            }
        })
    }

    /**
     * With no items it hides the list and every action button and shows the empty image; otherwise
     * it shows the count, for example 12 items gives the vocabulary label followed by ": 12". Only
     * false shows the flashcard button, so null behaves like true.
     */
    private fun activeHistoryPlaceHolder(isDelete: Boolean? = false) {
        if (listHistory.size == 0) {
            binding!!.placeHolder.visibility = View.VISIBLE
            binding!!.rvNotebooks.visibility = View.GONE
            binding!!.tvEditNotebook.visibility = View.GONE
            binding!!.tvAddNotebook.visibility = View.GONE
            binding!!.tvFlashcard.visibility = View.GONE
            Glide.with(this).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
            binding!!.tvPlaceHolder.text = resources.getString(R.string.no_history)
            binding!!.tvHolderHint.visibility = View.GONE
            binding!!.tvBsDesc.visibility = View.GONE
        } else {
            binding!!.placeHolder.visibility = View.GONE
            if (isDelete == false) binding!!.tvFlashcard.visibility = View.VISIBLE
            binding!!.rvNotebooks.visibility = View.VISIBLE
            binding!!.tvAddNotebook.visibility = View.VISIBLE
            binding!!.tvBsDesc.text = getString(R.string.vocabulary) + ": " + listHistory.size
            binding!!.tvBsDesc.visibility = View.VISIBLE
        }
    }

    private fun searchHistory(query: String) {
        // An empty query restores the adapter's unfiltered list.
        if (query.isEmpty()) {
            historyAdapter?.resetSearch()
        } else {
            historyAdapter?.filter(coroutineHelper = coroutineHelper) { item ->
                val history = item as History
                // Word and meaning are joined before matching, so word "ab" with meaning "cd" also
                // matches the query "bc", which spans both.
                StringHelper.toNormalLowerText(history.word + history.mean)
                    .contains(StringHelper.toNormalLowerText(query), true)
            }
        }
    }

    /**
     * Sorting is by word; listHistory keeps its load order and only the adapter receives the
     * sorted copy.
     */
    private fun sortHistory(isIncrease: Boolean, query: String?) {
        if (!query.isNullOrEmpty()) {
            // With an active query only the matching items are sorted
            if (isIncrease) {
                // With a query, the same joined word+meaning match is applied to listHistory
                // first, so only matching items are sorted and shown.
                historyAdapter?.sort(listHistory.filter {
                    StringHelper.toNormalLowerText(it.word + it.mean).contains(StringHelper.toNormalLowerText(query))
                }.sortedBy { it.word }.toMutableList(), coroutineHelper)
            } else {
                historyAdapter?.sort(listHistory.filter {
                    StringHelper.toNormalLowerText(it.word + it.mean).contains(StringHelper.toNormalLowerText(query))
                }.sortedBy { it.word }.sortedByDescending { it.word }.toMutableList(), coroutineHelper)
            }
        } else {
            if (isIncrease) {
                listHistory.sortedBy { it.word }
                historyAdapter?.sort(listHistory.sortedBy { it.word }.toMutableList(), coroutineHelper)
            } else {
                listHistory.sortedByDescending { it.word }.toMutableList()
                historyAdapter?.sort(listHistory.sortedByDescending { it.word }.toMutableList(), coroutineHelper)
            }
        }
    }

    /**
     * The current tab is remembered (-1 before any tab exists, mapped to 0), the three tabs are
     * rebuilt, and that position is rendered again.
     */
    internal fun setupTabLayout(categoryAdapter: CategoryAdapter, categoryList: ArrayList<Category>) {
        val selectedTabPosition = binding!!.tabLayout.selectedTabPosition
        val position = if (selectedTabPosition == -1) 0 else selectedTabPosition
        binding!!.tabLayout.removeAllTabs()
        val tabSelfCreated = binding!!.tabLayout.newTab()
        val tabFree = binding!!.tabLayout.newTab()
        val tabPremium = binding!!.tabLayout.newTab()
        tabSelfCreated.text = getString(R.string.self_created)
        tabFree.text = getString(R.string.free)
        tabPremium.text = getString(R.string.premium)
        binding!!.tabLayout.addTab(tabSelfCreated)
        binding!!.tabLayout.addTab(tabFree)
        binding!!.tabLayout.addTab(tabPremium)
        // The tabs are added before this listener is registered, so the selection TabLayout makes
        // while tabs are added does not reach selectTabNotebook; the remembered position is
        // rendered by the direct call below.
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTabNotebook(tab?.position ?: 0, categoryList, categoryAdapter)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        selectTabNotebook(position, categoryList, categoryAdapter)
    }

    // Tab positions: 0 = self-created, 1 = free, 2 = premium notebooks
    internal fun selectTabNotebook(position: Int, categoryList: ArrayList<Category>, categoryAdapter: CategoryAdapter) {
        // Holds the categories of the chosen type; a position other than 0, 1 or 2 leaves it empty
        // and the views unchanged.
        val list = arrayListOf<Category>()
        when (position) {
            0 -> {
                list.addAll(categoryList.filter { it.type == Category.TYPE_USER_OWNER })
                // When the tab is empty, the adapter and currentTempCategories keep their previous
                // contents; only the list is hidden behind the placeholder.
                if (list.isEmpty()) {
                    binding!!.placeHolder.visibility = View.VISIBLE
                    binding!!.rvNotebooks.visibility = View.GONE
                    binding!!.tvEditNotebook.visibility = View.GONE
                    binding!!.tvEditNotebook.setImageResource(R.drawable.ic_add_black_24dp)
                    // The add button stays visible on the empty self-created tab so the first
                    // notebook can be created.
                    binding!!.tvAddNotebook.visibility = View.VISIBLE
                    Glide.with(this).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
                    binding!!.tvPlaceHolder.text = getString(R.string.no_notebook)
                    binding!!.tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                    binding!!.tvHolderHint.visibility = View.VISIBLE
                    binding!!.tvHolderHint.text = resources.getString(R.string.hint_notebook)
                } else {
                    categoryAdapter.replaceData(list)
                    currentTempCategories.clear()
                    currentTempCategories.addAll(list)
                    binding!!.placeHolder.visibility = View.GONE
                    binding!!.rvNotebooks.visibility = View.VISIBLE
                    // The edit icon follows the adapter's edit mode: a check while editing, a
                    // pencil otherwise.
                    if (categoryAdapter.isEditing) {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                    } else {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                    }
                    // Only the self-created tab offers adding; the free and premium tabs hide that
                    // button.
                    binding!!.tvAddNotebook.setImageResource(R.drawable.ic_add_black_24dp)
                    binding!!.tvEditNotebook.visibility = View.VISIBLE
                    binding!!.tvAddNotebook.visibility = View.VISIBLE
                }
            }

            1 -> {
                list.addAll(categoryList.filter { it.type == Category.TYPE_FREE_NOTEBOOK })
                if (list.isEmpty()) {
                    binding!!.placeHolder.visibility = View.VISIBLE
                    binding!!.rvNotebooks.visibility = View.GONE
                    binding!!.tvEditNotebook.visibility = View.GONE
                    binding!!.tvAddNotebook.visibility = View.GONE
                    Glide.with(this).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
                    binding!!.tvPlaceHolder.text = resources.getString(R.string.no_notebook)
                    binding!!.tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                    binding!!.tvHolderHint.visibility = View.VISIBLE
                    binding!!.tvHolderHint.text = resources.getString(R.string.hint_notebook)
                } else {
                    categoryAdapter.replaceData(list)
                    currentTempCategories.clear()
                    currentTempCategories.addAll(list)
                    binding!!.placeHolder.visibility = View.GONE
                    binding!!.rvNotebooks.visibility = View.VISIBLE
                    if (categoryAdapter.isEditing) {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                    } else {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                    }
                    binding!!.tvEditNotebook.visibility = View.VISIBLE
                    binding!!.tvAddNotebook.visibility = View.GONE
                }
            }

            2 -> {
                list.addAll(categoryList.filter { it.type == Category.TYPE_PREMIUM_NOTEBOOK })
                if (list.isEmpty()) {
                    binding!!.placeHolder.visibility = View.VISIBLE
                    binding!!.rvNotebooks.visibility = View.GONE
                    binding!!.tvEditNotebook.visibility = View.GONE
                    binding!!.tvAddNotebook.visibility = View.GONE
                    Glide.with(this).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
                    binding!!.tvPlaceHolder.text = resources.getString(R.string.no_notebook)
                    binding!!.tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                    binding!!.tvHolderHint.visibility = View.VISIBLE
                    binding!!.tvHolderHint.text = resources.getString(R.string.hint_notebook)
                } else {
                    categoryAdapter.replaceData(list)
                    currentTempCategories.clear()
                    currentTempCategories.addAll(list)
                    binding!!.placeHolder.visibility = View.GONE
                    binding!!.rvNotebooks.visibility = View.VISIBLE
                    if (categoryAdapter.isEditing) {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                    } else {
                        binding!!.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                    }
                    // Premium notebooks can only be edited by premium users
                    binding!!.tvEditNotebook.visibility =
                        if (pref?.profile?.isSuperr == true) View.VISIBLE else View.GONE
                    binding!!.tvAddNotebook.visibility = View.GONE
                }
            }
        }
        // setupLastSync receives the shown categories, the badge and description views, and
        // whether this is the self-created tab (position == 0).
        context?.let {
            NotebookFragment.setupLastSync(
                it, historyDatabase, list, binding!!.tvBadge, binding!!.tvBsDesc,
                position == 0, coroutineHelper
            )
        }
    }

    private fun initUITypeNotebook() {
        if (context == null) return
        binding!!.tabLayout.visibility = View.VISIBLE
        binding!!.ivBackNotebook.visibility = View.GONE
        binding!!.tvBsLabel.text = resources.getString(R.string.add_to_notebook)
        binding!!.tvEditNotebook.visibility = View.GONE
        binding!!.tvSort.visibility = View.GONE
        binding!!.tvFlashcard.visibility = View.GONE

        // Empty data gives a null entry; tapping a notebook then adds nothing.
        val entry = if (data.isNotEmpty()) {
            try {
                val gson = Gson()
                gson.fromJson(data, Entry::class.java)
            } catch (e: JSONException) {
                null
            }
        } else null
        val linearLayoutManager = WrapLinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Starts empty; it is handed to the load and add callbacks below and shrunk by the delete
        // handler, and setupTabLayout rebuilds the tabs from it.
        val listCategory = arrayListOf<Category>()
        val categoryAdapter =
            CategoryAdapter(context ?: return, entry, historyDatabase)
        binding!!.rvNotebooks.adapter = categoryAdapter
        binding!!.rvNotebooks.layoutManager = linearLayoutManager

        // Matches showCreateNotebookDialog's callback shape (names, sync, isSuperr) and is also
        // given to NotebookHSKHelper; the names array is copied before the insert, so later
        // changes to the caller's array do not reach it.
        val addCategoryCallback: (Array<String>, Int, Boolean) -> Unit =
            { names, sync, isSuperr ->
                historyDatabase?.handleCategory?.insertCategories(
                    names.copyOf(),
                    NotebookCategoryAddedAction(this, listCategory, categoryAdapter),
                    { },
                    sync, isSuperr, true
                )
            }

        // Adds the entry to the category through insertRemoveEntry; when it completes the insert
        // guard is cleared and the sheet dismisses unless the call came from an import.
        val entryCallback = object : EntryCallback {
            override fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean) {
                if (!isSafe()) return
                historyDatabase?.handleEntry?.insertRemoveEntry(entry, category) { _, _ ->
                    ignoreInsertEntry = false
                    if (!fromImport && isSafe()) dismiss()
                }
            }
        }

        // The guard flag is set before the insert starts, so taps that arrive before its callback
        // are dropped; position 0 and fromImport false are passed, so a normal tap dismisses the
        // sheet once the insert finishes.
        itemClickCallback = { category ->
            if (isSafe() && !ignoreInsertEntry) {
                if (entry != null) {
                    ignoreInsertEntry = true
                    entryCallback.execute(
                        entry, category, 0, false
                    )
                }
            }
        }
        // An anonymous function, so each return leaves only this handler; it shows the loading
        // dialog, imports the one category and remembers it for onEventBus.
        val importClickCallback: (Category) -> Unit = fun(category: Category) {
            val database = historyDatabase ?: return
            val notebookHSKHelper = NotebookHSKHelper(this, addCategoryCallback, database)
            val loadingText = getString(R.string.loading)
            val ctx = context ?: return
            loadingDialog = SimpleAlert.showLoadingDialog(loadingText, ctx)
            notebookHSKHelper.execute(arrayListOf(category))
            currentCategory = category
        }

        categoryAdapter.setItemClickListener(itemClickCallback)
        categoryAdapter.setImportClickListener(importClickCallback)
        // After confirmation the category is deleted; on success it leaves listCategory and the
        // tabs are rebuilt, keeping the selected tab because setupTabLayout reads it first.
        categoryAdapter.setDeleteListener { category ->
            val ctx = context ?: return@setDeleteListener
            SimpleAlert.showAlert(
                ctx,
                category.name,
                getString(R.string.do_you_want_to_delete_this_notebook),
                null,
                null,
                null,
                object : VoidCallback {
                    override fun execute() {
                        historyDatabase?.handleCategory?.deleteCategories(
                            arrayOf(category),
                            {
                                listCategory.remove(category)
                                setupTabLayout(categoryAdapter, listCategory)
                            },
                            { }
                        )
                    }
                })
        }
        // Opens a rename dialog prefilled with the current name; RenameCategoryHandler receives
        // the category, this fragment and the adapter.
        categoryAdapter.setEditListener { category ->
            val ctx = context ?: return@setEditListener
            val dialog = SimpleEditTextDF.newInstance(ctx)
            dialog.apply {
                setDialogTitle(StringHelper.formatSpanned(this@SimpleListBSDF.getString(R.string.edit_notebook) + category.name))
                setEdtHint(this@SimpleListBSDF.getString(R.string.enter_new_name))
                setEditText(category.name)
                setDoneClickListener(RenameCategoryHandler(category, this@SimpleListBSDF, categoryAdapter))
                show()
            }
        }

        // The first category load; InitNotebookListCallback gets the shared list, this fragment,
        // the adapter and the add callback.
        historyDatabase?.handleCategory?.getAllCategory(onSuccess = InitNotebookListCallback(listCategory, this, categoryAdapter, addCategoryCallback))
    }

    /**
     * Matches by date rather than by identity and returns the first hit; for dates [d1, d2] and a
     * receiver dated d2 it gives 1, and -1 when no date matches.
     */
    internal fun Category.getRealPosition(listCategory: ArrayList<Category>): Int {
        listCategory.forEachIndexed { index, category1 ->
            if (category1.date == this.date) return index
        }
        return -1
    }

    /**
     * Matches notebook names by normalized lower-case containment on the IO scope, then applies
     * the results on the main thread.
     */
    internal fun searchText(
        text: String,
        categoryAdapter: CategoryAdapter,
        categoryList: ArrayList<Category>
    ) {
        // A call made while a filter job is still running is dropped. canQueryNext is set true
        // again when the results (every notebook for empty text) have been applied on the
        // main thread, or when the list changed during the filter.
        if (!canQueryNext) return
        val temp = arrayListOf<Category>()
        // canQueryNext only turns false once the new coroutine starts, so a call arriving before
        // that passes the guard and cancels the earlier job here.
        job?.cancel()
        job = scope.launch {
            canQueryNext = false
            if (text.isEmpty()) {
                temp.addAll(categoryList)
            } else try {
                categoryList.forEach {
                    if (StringHelper.toNormalLowerText(it.name).contains(StringHelper.toNormalLowerText(text))) {
                        temp.add(it)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                canQueryNext = true
                return@launch
            }
            // The adapter and the views are touched only on the main thread.
            withContext(Dispatchers.Main) {
                categoryAdapter.replaceData(temp)
                activePlaceHolder(temp.isEmpty())
                canQueryNext = true
            }
        }
    }

    /**
     * Wraps the single name in an array with sync 0 and isSuperr false; the true after the call is
     * the done listener's own return value.
     */
    internal fun showCreateNotebookDialog(onDoneClickListener: (Array<String>, Int, Boolean) -> Unit) {
        val ctx = context ?: return
        SimpleEditTextDF.newInstance(ctx).apply {
            setDialogTitle(StringHelper.formatSpanned(this@SimpleListBSDF.resources.getString(R.string.create_notebook)))
            setEdtHint(this@SimpleListBSDF.resources.getString(R.string.create_notebook_hint))
            setDoneClickListener { name -> onDoneClickListener(arrayOf(name), 0, false); true }
            show()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's listener runs before the base dismissal.
        onDismissListener?.execute()
        super.onDismiss(dialog)
    }

    /**
     * Used by searchText; it returns without changes when isSafe() is false, and otherwise shows
     * "no data" or the list.
     */
    internal fun activePlaceHolder(isShowPlaceHolder: Boolean = true) {
        if (!isSafe()) return
        if (isShowPlaceHolder) {
            binding!!.rvNotebooks.visibility = View.GONE
            binding!!.placeHolder.visibility = View.VISIBLE
            binding!!.tvHolderHint.visibility = View.VISIBLE
            binding!!.ivPlaceHolder.setImageResource(R.drawable.empty)
            binding!!.tvPlaceHolder.text = getString(R.string.no_data)
            binding!!.tvHolderHint.text = getString(R.string.no_notebook_found)
        } else {
            binding!!.rvNotebooks.visibility = View.VISIBLE
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onEventBus(event: EventState) {
        when (event) {
            // Only the import-done event is handled: the loading dialog closes and the entry is
            // added to the imported category; with no stored category it stops after closing the
            // dialog.
            EventState.EVENT_IMPORT_NOTEBOOK_DONE -> {
                loadingDialog?.dismiss()
                itemClickCallback.invoke(currentCategory ?: return)
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Coroutines launched from this cancelled scope afterwards do not run, so searchText
        // becomes a no-op.
        scope.cancel()
        audioWord?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list lets its adapter go with the view (the history adapter's thread ends with it);
        // the next view makes a new one.
        binding?.rvNotebooks?.adapter = null
        // From here until the next onCreateView, binding is null.
        binding = null
    }

    companion object {
        /**
         * Packs the mode and the entry JSON into the arguments that getData reads; the default
         * empty data means no entry.
         */
        fun newInstance(type: Int, data: String = ""): SimpleListBSDF {
            return SimpleListBSDF().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", type)
                    putString("DATA", data)
                }
            }
        }

        /**
         * Int mode keys stored under "TYPE" and read by onViewCreated.
         */
        const val TYPE_HISTORY = 1
        const val TYPE_NOTEBOOK = 2
        /**
         * History type strings, compared in initUITypeHistory; "all" chooses getAllHistories and
         * the rest go to getHistoriesByType.
         */
        val TYPE_HISTORY_ALL = "all"
        val TYPE_HISTORY_KANJI = "k"
        val TYPE_HISTORY_WORD = "w"
        val TYPE_HISTORY_EXAMPLE = "e"
        val TYPE_HISTORY_GRAMMAR = "g"
    }
}
