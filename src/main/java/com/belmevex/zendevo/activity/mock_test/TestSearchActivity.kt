/*
 * Shows a searchable list of mock test questions grouped by exam kind, using the result keys
 * "hsk", "tocfl", "d4" and "hskk". initConfig builds the tab strips and lists, hooks up the view
 * model observers, then calls loadData, which shows a loading overlay and asks both view models to
 * load. Results from hskViewModel reach handleResults, which stores them in allResults and calls
 * refreshAll. Query edits, tab picks and searchViewModel updates also rebuild one or all lists.
 * Each rebuild filters the chosen level through matchesQuery, replaces that kind's Section and
 * sets its visibility, and refreshAll then picks between the content and the empty overlay.
 */
package com.belmevex.zendevo.activity.mock_test

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.base.BaseActivity
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.databinding.ActivityTestSearchBinding
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.extensions.getInt
import com.belmevex.zendevo.extensions.setClick
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.item.ExamItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import com.belmevex.zendevo.listener.ActionCallback
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.belmevex.zendevo.viewmodel.mock_test.TestSearchViewModel
import java.util.HashMap

/**
 * Serves as the listener for all three tab strips and for the back and "more" buttons, so both
 * callbacks branch on the view id.
 */
class TestSearchActivity : BaseActivity<ActivityTestSearchBinding>(), TabLayout.OnTabSelectedListener, View.OnClickListener  {

    private val hskViewModel: HskViewModel by viewModels()
    /**
     * Stays null until setupViewModel runs, so every use is a safe call; a null here only skips
     * those calls.
     */
    private var searchViewModel: TestSearchViewModel? = null

    private val scope = CoroutineScope(Dispatchers.Main)

    // ==================== ADAPTERS ====================

    private val hskItems = Section()

    /**
     * Each adapter holds exactly one Section, added in setupTabs; later refreshes swap the
     * Section's contents and never touch the adapter.
     */
    private val hskAdapter = GroupieAdapter()
    private val tocflItems = Section()
    private val tocflAdapter = GroupieAdapter()
    private val d4Items = Section()
    private val d4Adapter = GroupieAdapter()
    private val hskkItems = Section()
    private val hskkAdapter = GroupieAdapter()

    // ==================== STATE ====================

    private var allResults: HashMap<String, ArrayList<ArrayList<ExamQuestion>>>? = null

    // ==================== LIFECYCLE ====================

    override fun getViewBinding(): ActivityTestSearchBinding =
        ActivityTestSearchBinding.inflate(layoutInflater)

    /**
     * setupTabs runs before setupViewModel, so the tab strips exist before any result arrives;
     * selecting the saved tabs fires onTabSelected early, but the update methods return at once
     * while allResults is still null.
     */
    override fun ActivityTestSearchBinding.initConfig(savedInstanceState: Bundle?) {
        setupTabs()
        setupViewModel()
        loadData()
        // Initialize ads
        if (pref?.getProfile()?.isPremium() != true) {
            initAds()
        }
    }

    /**
     * Also called from onEventBus when the profile is not premium, which replaces any banner and
     * interstitial objects made before.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(
            binding.layoutAds.root,
            false
        )
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    // ==================== SETUP ====================

    private fun setupTabs() {
        val b = binding
        // Saved tab indexes come from preferences and default to 0; each one both bolds a tab
        // label and picks the tab to select.
        val savedHsk = pref?.getInt("hsk") ?: 0
        val savedTocfl = pref?.getInt("tocfl") ?: 0
        val savedHskk = pref?.getInt("hskk") ?: 0

        // HSK tabs
        for (i in 1..6) {
            val tab = b.tabHsk.newTab()
            (layoutInflater.inflate(R.layout.item_tab_custom, null) as CustomTextView).apply {
                ignoredResize = true
                // HSK labels start at 1 but tab indexes start at 0, so a saved value of 2 bolds
                // "HSK 3".
                setTextFont(if (i - 1 == savedHsk) "1" else "0")
                text = "HSK $i"
                tab.customView = this
            }
            b.tabHsk.addTab(tab)
        }
        b.tabHsk.addOnTabSelectedListener(this)
        // getTabAt returns null for an index past the last tab, so a bad saved value just selects
        // nothing here.
        b.tabHsk.getTabAt(savedHsk)?.select()
        hskAdapter.add(hskItems)
        b.rvHsk.adapter = hskAdapter
        // Each list gets 12dp of item spacing, converted to pixels for this screen's density.
        b.rvHsk.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, this)))

        // TOCFL tabs
        for ((i, name) in listOf("Novice", "Band A", "Band B", "Band C").withIndex()) {
            val tab = b.tabTocfl.newTab()
            (layoutInflater.inflate(R.layout.item_tab_custom, null) as CustomTextView).apply {
                ignoredResize = true
                // TOCFL tabs use the loop index directly, so a saved 0 bolds "Novice".
                setTextFont(if (i == savedTocfl) "1" else "0")
                text = name
                tab.customView = this
            }
            b.tabTocfl.addTab(tab)
        }
        b.tabTocfl.addOnTabSelectedListener(this)
        b.tabTocfl.getTabAt(savedTocfl)?.select()
        tocflAdapter.add(tocflItems)
        b.rvTocfl.adapter = tocflAdapter
        b.rvTocfl.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, this)))

        // D4 (no tabs, just list)
        d4Adapter.add(d4Items)
        // D4 has no tab strip, so updateD4List always reads level 0.
        b.rvD4.adapter = d4Adapter
        b.rvD4.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, this)))

        // HSKK tabs
        for ((i, name) in listOf(getString(R.string.listening), getString(R.string.speaking), getString(R.string.writing)).withIndex()) {
            val tab = b.tabHskk.newTab()
            (layoutInflater.inflate(R.layout.item_tab_custom, null) as CustomTextView).apply {
                ignoredResize = true
                setTextFont(if (i == savedHskk) "1" else "0")
                text = name
                tab.customView = this
            }
            b.tabHskk.addTab(tab)
        }
        b.tabHskk.addOnTabSelectedListener(this)
        b.tabHskk.getTabAt(savedHskk)?.select()
        hskkAdapter.add(hskkItems)
        b.rvHskk.adapter = hskkAdapter
        b.rvHskk.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, this)))

        // All five views route to onClick, which tells them apart by id.
        b.btnBack.setClick(this)
        b.ivMoreHsk.setClick(this)
        b.ivMoreTocfl.setClick(this)
        b.ivMoreD4.setClick(this)
        b.ivMoreHskk.setClick(this)
        setupSearchView()
    }

    /**
     * Tints the search icon, close button and text field by finding them through appcompat ids;
     * any of them may be absent, so each is a safe call. The typeface follows the font preference:
     * 0 picks the sans font and any other value the serif one.
     */
    private fun setupSearchView() {
        val searchView = binding.searchView

        val searchIcon = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon?.setColorFilter(searchView.resources.getColor(R.color.colorHint))

        val closeBtn = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        closeBtn?.setColorFilter(searchView.resources.getColor(R.color.colorHint))

        val searchEditText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText?.setHintTextColor(searchView.resources.getColor(R.color.colorHintBox))
        searchEditText?.setTextColor(searchView.resources.getColor(R.color.colorTextField))
        val fontNormal = if (pref?.getFontFamily() == 0) {
            ResourcesCompat.getFont(searchView.context, R.font.no_san_pro_regular)
        } else {
            ResourcesCompat.getFont(searchView.context, R.font.noto_serif_kr_regular)
        }
        searchEditText?.typeface = fontNormal
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because filtering already happens on every keystroke.
            override fun onQueryTextSubmit(query: String?): Boolean = true
            override fun onQueryTextChange(newText: String?): Boolean {
                // No query is passed on, because matchesQuery reads the current text straight from
                // the SearchView.
                refreshAll()
                return true
            }
        })
    }

    /**
     * The loading overlay shown here stays up until results reach handleResults and refreshAll
     * swaps it for the content or the empty overlay. Called at start, from the create button and
     * on profile events.
     */
    fun loadData() {
        showLoadingPlaceholder()
        hskViewModel.loadData()
        searchViewModel?.loadAll()
        searchViewModel?.fetch()
    }

    // ==================== NAVIGATION ====================

    private fun onCreateButtonClick(view: View) {
        // Reloads only after the press animation, which scales the view to 0.96.
        Animations.pressAnimate(view, object : ActionCallback {
            override fun onAction() {
                loadData()
            }
        }, 0.96f)
    }

    fun launchTestList(type: String, tipsLevel: Int) {
        // selectedTabPosition is -1 when no tab is selected, so -1 is sent as level 0.
        val tipsLevelUpdate = if (tipsLevel < 0) 0 else tipsLevel
        startActivity(Intent(this, TestListActivity::class.java).apply {
            putExtra("TYPE", type)
            putExtra("TIPS_LEVEL", tipsLevelUpdate)
        })
    }

    /**
     * true shows the empty state with the create button and hides the content; false hides the
     * whole overlay, loading state included, and shows the content.
     */
    fun showEmptyPlaceholder(isEmpty: Boolean) {
        val b = binding.loadingLayout
        if (isEmpty) {
            b.image.visibility = View.VISIBLE
            b.progress.visibility = View.GONE
            Glide.with(this).load(R.drawable.ic_mock_test).into(b.image)
            b.message.text = getString(R.string.no_mock_test_available)
            b.btnCreate.text = getString(R.string.create_test)
            b.btnCreate.visibility = View.VISIBLE
            // The create button reloads data instead of opening another screen.
            b.btnCreate.setClick(::onCreateButtonClick)
            binding.contentView.visibility = View.GONE
            b.root.visibility = View.VISIBLE

        } else {
            b.root.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
        }
    }

    // ==================== DATA LOADING ====================

    private fun setupViewModel() {
        // init runs before observeResults is read, so the observer attaches to whatever LiveData
        // init prepares.
        hskViewModel.init()
        searchViewModel = TestSearchViewModel.getInstance(this)

        // The payload is cast without a check to the key → levels → questions shape that the
        // update methods read.
        hskViewModel.observeResults()?.observe(this) { data ->
            handleResults(data as HashMap<String, ArrayList<ArrayList<ExamQuestion>>>?)
        }

        // The payloads of these three observers are not used; the update methods read the current
        // flag and settings values from searchViewModel, so a refresh is enough. They do nothing
        // until results exist.
        searchViewModel?.observeFlags()?.observe(this) { data ->
            onTocflUpdated(data)
        }
        searchViewModel?.observeSettings()?.observe(this) { data ->
            onPrefUpdated(data)
        }
        searchViewModel?.observePremium()?.observe(this) { data ->
            onPremiumChanged(data)
        }
    }

    /**
     * Null or empty data leaves any earlier allResults in place. refreshAll still runs, so the
     * loading overlay is replaced either way: with no results it turns into the empty state.
     */
    private fun handleResults(data: HashMap<String, ArrayList<ArrayList<ExamQuestion>>>?) {
        if (!data.isNullOrEmpty()) {
            allResults = data
            // Results are handed to searchViewModel only when the profile has a non-empty name.
            if (pref?.getProfile()?.name?.isNotEmpty() == true) {
                searchViewModel?.setResults(data)
            }
        }
        refreshAll()
    }

    private fun onTocflUpdated(data: HashMap<*, *>?) {
        if (allResults != null) {
            refreshAll()
        }
    }

    private fun onPrefUpdated(data: HashMap<*, *>?) {
        if (allResults != null) {
            refreshAll()
        }
    }

    private fun onPremiumChanged(isPro: Boolean?) {
        if (allResults != null) {
            refreshAll()
        }
    }

    // ==================== QUERY CHANGE ====================

    fun refreshAll() {
        // Container visibility is read only after all four updates have run. An update that
        // returns early, with no tab chosen or no results, keeps that container's previous
        // visibility.
        val b = binding
        updateTocflList()
        updateD4List()
        updateHskkList()
        updateHskList()

        val hasAny = b.containerHsk.visibility != View.GONE ||
                b.containerTocfl.visibility != View.GONE ||
                b.containerD4.visibility != View.GONE ||
                b.containerHskk.visibility != View.GONE
        // Empty state when there are no results at all, or when every kind's block is hidden by
        // the query.
        showEmptyPlaceholder(allResults.isNullOrEmpty() || !hasAny)
    }

    /**
     * Filters the selected HSK level by the query. For example, with tab 2 selected it reads
     * results["hsk"][2], keeps the questions whose find text (or content when find is null)
     * matches, and wraps each one in an ExamItem.
     */
    fun updateHskList() {
        val b = binding
        val tabIndex = b.tabHsk.selectedTabPosition
        if (tabIndex < 0) return
        val results = allResults ?: return
        val questions = results["hsk"]?.get(tabIndex) ?: emptyList()
        val newItems = Section()
        questions.forEach { q ->
            if (matchesQuery(q.find ?: q.content)) {
                // Each item gets the settings entry and the flag for its slug; a missing flag
                // counts as false.
                newItems.add(
                    ExamItem(
                        this,
                        q,
                        searchViewModel?.observeSettings()?.value?.get(q.slug),
                        false,
                        searchViewModel?.observeFlags()?.value?.get(q.slug) ?: false,
                        null,
                    )
                )
            }
        }
        // Passing a list holding one new Section replaces the old contents of hskItems, and the
        // adapter shows them.
        hskItems.update(listOf(newItems))
        // The block hides only when no level of the kind has a match; the tab strip follows it, so
        // a level with zero matches hides just its list and another level can still be chosen.
        b.containerHsk.visibility = if (!anyLevelMatches(results["hsk"])) View.GONE else View.VISIBLE
        b.tabHsk.visibility = b.containerHsk.visibility
        // A selected level with no matches hides only its list, so its tab strip stays usable.
        b.rvHsk.visibility = if (newItems.getItemCount() == 0) View.GONE else View.VISIBLE
    }

    /**
     * Works the same way as updateHskList, for the listening, speaking and writing levels.
     */
    fun updateHskkList() {
        val b = binding
        val tabIndex = b.tabHskk.selectedTabPosition
        if (tabIndex < 0) return
        val results = allResults ?: return
        val questions = results["hskk"]?.get(tabIndex) ?: emptyList()
        val newItems = Section()
        questions.forEach { q ->
            if (matchesQuery(q.find ?: q.content)) {
                newItems.add(
                    ExamItem(
                        this,
                        q,
                        searchViewModel?.observeSettings()?.value?.get(q.slug),
                        false,
                        searchViewModel?.observeFlags()?.value?.get(q.slug) ?: false,
                        null,
                    )
                )
            }
        }
        hskkItems.update(listOf(newItems))
        b.containerHskk.visibility = if (!anyLevelMatches(results["hskk"])) View.GONE else View.VISIBLE
        b.tabHskk.visibility = b.containerHskk.visibility
        b.rvHskk.visibility = if (newItems.getItemCount() == 0) View.GONE else View.VISIBLE
    }

    /**
     * Works the same way as updateHskList, for the four TOCFL levels.
     */
    fun updateTocflList() {
        val b = binding
        val tabIndex = b.tabTocfl.selectedTabPosition
        if (tabIndex < 0) return
        val results = allResults ?: return
        val questions = results["tocfl"]?.get(tabIndex) ?: emptyList()
        val newItems = Section()
        questions.forEach { q ->
            if (matchesQuery(q.find ?: q.content)) {
                newItems.add(
                    ExamItem(
                        this,
                        q,
                        searchViewModel?.observeSettings()?.value?.get(q.slug),
                        false,
                        searchViewModel?.observeFlags()?.value?.get(q.slug) ?: false,
                        null,
                    )
                )
            }
        }
        tocflItems.update(listOf(newItems))
        b.containerTocfl.visibility = if (!anyLevelMatches(results["tocfl"])) View.GONE else View.VISIBLE
        b.tabTocfl.visibility = b.containerTocfl.visibility
        b.rvTocfl.visibility = if (newItems.getItemCount() == 0) View.GONE else View.VISIBLE
    }

    /**
     * With one level and no tabs, the whole block hides exactly when level 0 has no match, and the
     * list follows the block.
     */
    fun updateD4List() {
        val b = binding
        val results = allResults ?: return
        val questions = results["d4"]?.get(0) ?: emptyList()
        val newItems = Section()
        questions.forEach { q ->
            if (matchesQuery(q.find ?: q.content)) {
                newItems.add(
                    ExamItem(
                        this,
                        q,
                        searchViewModel?.observeSettings()?.value?.get(q.slug),
                        false,
                        searchViewModel?.observeFlags()?.value?.get(q.slug) ?: false,
                        null,
                    )
                )
            }
        }
        d4Items.update(listOf(newItems))
        b.containerD4.visibility = if (newItems.getItemCount() == 0) View.GONE else View.VISIBLE
        b.rvD4.visibility = b.containerD4.visibility
    }

    /** Whether any level of a kind holds a question that matches the query. */
    private fun anyLevelMatches(levels: List<List<ExamQuestion>>?) =
        levels.orEmpty().any { level -> level.any { matchesQuery(it.find ?: it.content) } }

    /**
     * Both strings are lowercased and have spaces removed before the substring test. For example,
     * content "Ni Hao" and query "i h" give "nihao" and "ih", which match. An empty query matches
     * everything.
     */
    fun matchesQuery(text: String): Boolean {
        val queryNorm = text.lowercase()
            .replace(" ", "")
        val searchNorm = binding.searchView.query.toString().lowercase()
            .replace(" ", "")
        return queryNorm.contains(searchNorm) || searchNorm.isEmpty()
    }

    // ==================== TAB SELECTION ====================

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only the three tab strips are handled; D4 has none. The new tab is bolded whichever
        // strip it belongs to.
        val b = binding
        // The tab's parent layout tells which list to refresh
        when (tab?.parent?.id) {
            R.id.tabHsk -> updateHskList()
            R.id.tabTocfl -> updateTocflList()
            R.id.tabHskk -> updateHskkList()
        }
        (tab?.customView as? CustomTextView)?.setTextFont("1")
    }

    /**
     * Unbolds the label so that only the selected tab in each strip shows the bold font.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as? CustomTextView)?.setTextFont("0")
    }

    /**
     * Reselecting a tab needs no refresh, since its list already shows that level.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    // ==================== CLICK HANDLING ====================

    override fun onClick(v: View?) {
        // Runs the action after the press animation. A "more" button passes the selected level of
        // its kind, or 0 for D4.
        Animations.pressAnimate(v, object : ActionCallback {
            override fun onAction() {
                when (v?.id) {
                    R.id.btnBack -> finish()
                    R.id.ivMoreHsk -> launchTestList("HSK", binding.tabHsk.selectedTabPosition)
                    R.id.ivMoreTocfl -> launchTestList("TOCFL", binding.tabTocfl.selectedTabPosition)
                    R.id.ivMoreD4 -> launchTestList("D4", 0)
                    R.id.ivMoreHskk -> launchTestList("HSKK", binding.tabHskk.selectedTabPosition)
                }
            }
        }, 0.96f)
    }

    // ==================== CONFIG CHANGE ====================

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Walks every item in the four Sections and tells each ExamItem about the configuration
        // change; other item types are skipped by the safe cast.
        super.onConfigurationChanged(newConfig)
        listOf(hskItems, tocflItems, d4Items, hskkItems).forEach { items ->
            for (i in 0 until items.getItemCount()) {
                (items.getItem(i) as? ExamItem)?.onConfigChanged()
            }
        }
    }

    // ==================== LIFECYCLE CLEANUP ====================

    override fun onDestroy() {
        // Both view models are released before super.onDestroy runs.
        hskViewModel.onCleared()
        searchViewModel?.onDestroy()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * A profile change with a named user reloads everything; without a name, the search view
     * model's data is cleared. Premium users get a banner refresh, and everyone else gets fresh ad
     * objects through initAds.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            EventType.EVENT_PROFILE -> {
                if (pref?.getProfile()?.name?.isNotEmpty() == true) {
                    loadData()
                } else {
                    searchViewModel?.clearAll()
                }
                if (pref?.getProfile()?.isPremium() == true) {
                    adsBanner?.refresh()
                } else {
                    initAds()
                }
            }
            else -> Unit
        }
    }

    /**
     * Does nothing once the activity is destroyed. The image is set to INVISIBLE rather than GONE,
     * so it keeps its space while the progress animation plays, and the content is hidden until
     * refreshAll decides what to show.
     */
    private fun showLoadingPlaceholder() {
        if (isDestroyed) return
        val b = binding.loadingLayout
        b.image.visibility = View.INVISIBLE
        b.btnCreate.visibility = View.GONE
        b.subtitle.visibility = View.GONE
        b.message.text = getString(R.string.loading_data)
        b.progress.visibility = View.VISIBLE
        b.progress.playAnimation()
        b.root.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }


}
