/*
 * Shows the exam packages for four exam tabs in six fixed level rows, fed by two view models.
 * HSKViewModel supplies a map of package lists keyed by exam id. HSKHistoryViewModel supplies
 * downloaded packages, in-progress answers and download results, and these are pushed into the
 * level adapters before they are redrawn. Tab changes store the chosen tab in pref and then either
 * redraw from the cached map or ask the view model for that tab. displayHSKEXamPackage and
 * applyListHSKContent read the tab from pref rather than from currentTab, so changeTab must store
 * it before either one runs.
 */
package com.belmevex.zendevo.fragment.hsk

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentHskBinding
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class HSKFragment : BaseFragment() {
    var hskViewModel: HSKViewModel? = null
    var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var binding: FragmentHskBinding? = null
    /**
     * Set after the first onResume so the first data request is made once per fragment instance,
     * not on every resume. A recreated view is set up again in onViewCreated.
     */
    var isFirstInit = false
    /**
     * Holds the dialog from the latest downloadHSK call; the downloadHSKStateLiveData observer or
     * a failed token lookup dismisses it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * These adapter lists live on the fragment, not the view, and are rebuilt when the view is
     * recreated. Their order matches the level rows rvHSK1..rvHSK6.
     */
    internal val hskPackageAdapter = arrayListOf<HSKPackageAdapter>()
    internal val tocflPackageAdapter = arrayListOf<HSKPackageAdapter>()
    internal val d4PackageAdapter = arrayListOf<HSKPackageAdapter>()
    internal val hskkPackageAdapter = arrayListOf<HSKPackageAdapter>()
    /**
     * Latest in-progress answer per exam id. This one instance goes to every adapter built in
     * initView, so its contents are cleared and refilled in place and never reassigned.
     */
    private val answerMap = hashMapOf<Int, HSKAnswer>()
    /**
     * True until the first answer list arrives; that first list is merged into answerMap without
     * clearing it first.
     */
    private var isFirstApplyDoingHistory = true
    /**
     * Lives as long as the fragment rather than its view, is handed to every adapter, and is
     * cancelled only in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Tab last applied by changeTab; -1 means none yet, so the next changeTab call never returns
     * early.
     */
    private var currentTab = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentHskBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they must be registered again for every new
     * view, even when initView is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        // On a recreated view the adapters and listeners are rebuilt, and currentTab is reset so
        // changeTab re-applies the saved tab instead of stopping at its same-tab check.
        if (isFirstInit) {
            currentTab = -1
            initView()
        }
    }

    /**
     * The first resume builds the view and loads the answer history, which feeds answerMap through
     * doingHSKAnswerListLiveData.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstInit) {
            initView()
            initData()
            isFirstInit = true
        }
    }

    /**
     * Binds each tab's lists to the rows by exam id: tab 0 uses keys 1 to 6 on rows 1 to 6, tab 1
     * uses 7 to 10 on rows 1 to 4, tab 2 uses 11 on row 1, and any other tab uses 32 to 34 on rows
     * 1 to 3. For example, key 9 lands in row 3 on tab 1. The placeholder appears only when every
     * key for the tab is missing or empty.
     */
    private fun displayHSKEXamPackage(examMap: HashMap<Int, ArrayList<HSKPackage>>) {
        applyListHSKContent()
        var isEmpty = true
        binding?.apply {
            // A missing tab preference falls back to tab 0, and any index above 2 is treated as
            // the last tab.
            when (pref?.getExamTabIndex() ?: 0) {
                0 -> {
                    val hsk1List = examMap[1]
                    if (hsk1List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK1.replaceData(hsk1List)
                    }
                    val hsk2List = examMap[2]
                    if (hsk2List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK2.replaceData(hsk2List)
                    }
                    val hsk3List = examMap[3]
                    if (hsk3List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK3.replaceData(hsk3List)
                    }
                    val hsk4List = examMap[4]
                    if (hsk4List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK4.replaceData(hsk4List)
                    }
                    val hsk5List = examMap[5]
                    if (hsk5List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK5.replaceData(hsk5List)
                    }
                    val hsk6List = examMap[6]
                    if (hsk6List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK6.replaceData(hsk6List)
                    }
                }
                1 -> {
                    val tocfl1List = examMap[7]
                    if (tocfl1List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK1.replaceData(tocfl1List)
                    }
                    val tocfl2List = examMap[8]
                    if (tocfl2List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK2.replaceData(tocfl2List)
                    }
                    val tocfl3List = examMap[9]
                    if (tocfl3List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK3.replaceData(tocfl3List)
                    }
                    val tocfl4List = examMap[10]
                    if (tocfl4List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK4.replaceData(tocfl4List)
                    }
                    // Rows beyond this tab's level count get empty lists.
                    rvHSK5.replaceData(arrayListOf<HSKPackage>())
                    rvHSK6.replaceData(arrayListOf<HSKPackage>())
                }
                2 -> {
                    val d4List = examMap[11]
                    if (d4List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK1.replaceData(d4List)
                    }
                    rvHSK2.replaceData(arrayListOf<HSKPackage>())
                    rvHSK3.replaceData(arrayListOf<HSKPackage>())
                    rvHSK4.replaceData(arrayListOf<HSKPackage>())
                    rvHSK5.replaceData(arrayListOf<HSKPackage>())
                    rvHSK6.replaceData(arrayListOf<HSKPackage>())
                }
                else -> {
                    val hskk1List = examMap[32]
                    if (hskk1List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK1.replaceData(hskk1List)
                    }
                    val hskk2List = examMap[33]
                    if (hskk2List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK2.replaceData(hskk2List)
                    }
                    val hskk3List = examMap[34]
                    if (hskk3List?.isNotEmpty() == true) {
                        isEmpty = false
                        rvHSK3.replaceData(hskk3List)
                    }
                    rvHSK4.replaceData(arrayListOf<HSKPackage>())
                    rvHSK5.replaceData(arrayListOf<HSKPackage>())
                    rvHSK6.replaceData(arrayListOf<HSKPackage>())
                }
            }
        }
        // The placeholder and the content scroll view are never visible together; the show and
        // hide helpers always switch both of them.
        if (!isEmpty) {
            hidePlaceHolder()
        } else {
            showPlaceHolder()
        }
    }

    private fun setupViewModel() {
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)

        // Each new exam map is drawn first. The downloaded-package history is then fetched only if
        // it has never arrived; otherwise the refresh spinner is stopped here, because no further
        // history emission will come to stop it.
        hskViewModel?.getHskPackageData()?.observe(viewLifecycleOwner) { examMap ->
            displayHSKEXamPackage(examMap ?: hashMapOf())
            val map = hskHistoryViewModel?.hskPackageLiveData?.value
            if (map == null) {
                hskHistoryViewModel?.fetchAllHSKPackage()
            } else {
                binding!!.apply {
                    swipeToRefresh.isRefreshing = false
                }
            }
        }

        // Marks which packages are already downloaded by giving each level adapter a map, by
        // package id, of the stored packages for its exam id. A null map skips this but still runs
        // the redraw and fallback steps below.
        hskHistoryViewModel?.hskPackageLiveData?.observe(viewLifecycleOwner) { map ->
            if (map != null) {
                binding!!.apply {
                    swipeToRefresh.isRefreshing = false
                }
                // each tab's levels are keyed from that tab's first exam id
                hskPackageAdapter.forEachIndexed { index, adapter ->
                    val hsk = map[index + 1] ?: arrayListOf()
                    // Duplicate ids keep the last package, as associateBy does.
                    adapter.hskDatabaseExistMap = (hsk.associateBy { hskPackage -> hskPackage.id })
                }
                tocflPackageAdapter.forEachIndexed { index, adapter ->
                    val tocfl = map[index + 7] ?: arrayListOf()
                    adapter.hskDatabaseExistMap = (tocfl.associateBy { hskPackage -> hskPackage.id })
                }
                d4PackageAdapter.forEachIndexed { index, adapter ->
                    val d4 = map[index + 11] ?: arrayListOf()
                    adapter.hskDatabaseExistMap = (d4.associateBy { hskPackage -> hskPackage.id })
                }
                hskkPackageAdapter.forEachIndexed { index, adapter ->
                    val hskk = map[index + 32] ?: arrayListOf()
                    adapter.hskDatabaseExistMap = (hskk.associateBy { hskPackage -> hskPackage.id })
                }
            }
            // A full redraw happens only when the current tab's adapters are in download mode,
            // judged by the first adapter of that tab.
            when (currentTab) {
                0 -> {
                    if (hskPackageAdapter.isNotEmpty() && hskPackageAdapter.first().isDownloadMode) {
                        notifyData()
                    }

                }
                1 -> {
                    if (tocflPackageAdapter.isNotEmpty() && tocflPackageAdapter.first()
                            .isDownloadMode
                    ) {
                        notifyData()
                    }

                }
                2 -> {
                    if (d4PackageAdapter.isNotEmpty() && d4PackageAdapter.first()
                            .isDownloadMode
                    ) {
                        notifyData()
                    }

                }
                3 -> {
                    if (hskkPackageAdapter.isNotEmpty() && hskkPackageAdapter.first()
                            .isDownloadMode
                    ) {
                        notifyData()
                    }

                }
            }
            // If the server map has not arrived yet, the downloaded map is posted in its place,
            // which makes the package observer above draw the stored packages.
            if (hskViewModel?.getHskPackageData()?.value == null) hskViewModel?.getHskPackageData()?.postValue(
                map)
            // The listener is set again on each history emission. A tap flips the mode of every
            // adapter in all four tabs, not only the visible one.
            binding!!.imgDownload.setOnClickListener {
                AnimationHelper.scaleAnimation(binding!!.imgDownload,
                    object : VoidCallback {
                        override fun execute() {
                            hskPackageAdapter.forEach {
                                it.changeMode()
                            }
                            tocflPackageAdapter.forEach {
                                it.changeMode()
                            }
                            d4PackageAdapter.forEach {
                                it.changeMode()
                            }
                            hskkPackageAdapter.forEach {
                                it.changeMode()
                            }
                        }

                    }, 0.96f)
            }
        }

        // Dismisses the dialog from downloadHSK, shows a toast, and on success fetches the history
        // again so the downloaded markers update.
        hskHistoryViewModel?.downloadHSKStateLiveData?.observe(viewLifecycleOwner) {
            loadingDialog?.dismiss()
            it?.let { state ->
                Toast.makeText(context, if (state) R.string.download_success else R.string.download_failed, Toast.LENGTH_SHORT).show()
                if (state) {
                    hskHistoryViewModel?.fetchAllHSKPackage()
                }
            }
        }

        // During a pull-to-refresh, or on the first list, new answers are merged into the existing
        // map; otherwise the map is replaced outright. associateBy keeps the last answer when two
        // share an exam id.
        hskHistoryViewModel?.doingHSKAnswerListLiveData?.observe(viewLifecycleOwner) {
            binding!!.apply {
                if (!isFirstApplyDoingHistory && !swipeToRefresh.isRefreshing) {
                    answerMap.clear()
                    answerMap.putAll(it.orEmpty().associateBy { hskAnswer -> hskAnswer.examId })
                } else {
                    answerMap.putAll(it.orEmpty().associateBy { hskAnswer -> hskAnswer.examId })
                    isFirstApplyDoingHistory = false
                }
                swipeToRefresh.isRefreshing = false
                notifyData()
            }
        }
        // Redraws every adapter so the shared answerMap and download markers show, whatever this
        // LiveData carries.
        hskHistoryViewModel?.refreshHSKLiveData?.observe(viewLifecycleOwner) {
            notifyData()
        }
    }

    /**
     * Redraws all four adapter lists, including tabs not on screen, because the rows switch
     * adapters when the tab changes.
     */
    private fun notifyData() {
        hskPackageAdapter.forEach { it.notifyDataSetChanged() }
        tocflPackageAdapter.forEach { it.notifyDataSetChanged() }
        d4PackageAdapter.forEach { it.notifyDataSetChanged() }
        hskkPackageAdapter.forEach { it.notifyDataSetChanged() }
    }

    /**
     * Saves the tab, restyles the four tab labels, then draws from the cached map only if it holds
     * the tab's first exam id (1, 7, 11 or 32). For example, moving to tab 1 with a map holding
     * only keys 1 to 6 finds no key 7, so requestAllHSKPackage(1) is called.
     */
    private fun changeTab(tabIndex: Int) {
        if (tabIndex == currentTab) return
        currentTab = tabIndex
        // The preference is written before any drawing, since displayHSKEXamPackage and
        // applyListHSKContent read the tab from pref.
        if (pref?.getExamTabIndex() != tabIndex) {
            pref?.setExamTabIndex(tabIndex)
        }
        binding?.apply {
            selectTab(tvHSK, tabIndex == 0)
            selectTab(tvTocfl, tabIndex == 1)
            selectTab(tvD4, tabIndex == 2)
            selectTab(tvHSKK, tabIndex == 3)
        }
        val packages = hskViewModel?.getHskPackageData()?.value
        val tabFirstItemId = when (currentTab) {
            1 -> 7
            2 -> 11
            3 -> 32
            else -> 1
        }
        if (!packages.isNullOrEmpty() && packages.containsKey(tabFirstItemId)) {
            displayHSKEXamPackage(packages)
        } else {
            hskViewModel?.requestAllHSKPackage(currentTab)
        }
    }

    /**
     * Text size and background are set even without a context; only the color lookup needs one.
     */
    private fun selectTab(tv: TextView, enable: Boolean) {
        tv.textSize = if (enable) 18f else 13f
        tv.setBackgroundResource(if (enable) R.drawable.bg_view_pager else R.drawable.bg_view_pager_small)
        context ?: return
        tv.setTextColor(ContextCompat.getColor(requireContext(),
            if (enable) R.color.colorTextBlack else R.color.colorTextDarkGray))
    }

    /**
     * Fetches the in-progress answers; swipe-to-refresh and the LOGIN event also call this.
     */
    fun initData() {
        hskHistoryViewModel?.fetchAllDoingHSK()
    }

    /**
     * Builds 6, 4, 1 and 3 adapters for the four tabs. Each gets its level number, the shared
     * answerMap and scope, and a click callback that starts a download. Then it shows the loading
     * placeholder, wires the listeners, and applies the saved tab.
     */
    private fun initView() {
        hskPackageAdapter.clear()
        for (i in 1..6) {
            val title = "HSK $i"
            // If the context is null, the whole method returns here, so no listeners are set and
            // no tab is applied.
            var adapter = HSKPackageAdapter(context ?: return, scope, i, answerMap, childFragmentManager, title) { _, data ->
                downloadHSK(data.id)
            }
            hskPackageAdapter.add(
                adapter
            )
        }
        tocflPackageAdapter.clear()
        for (i in 1..4) {
            val title =
                if (i == 1) "TOCFL NOVICE" else if (i == 2) "TOCFL BAND A" else if (i == 3) "TOCFL BAND B" else "TOCFL BAND C"
            val adapter = HSKPackageAdapter(context ?: return, scope, i, answerMap, childFragmentManager, title) { _, hskPackage ->
                downloadHSK(hskPackage.id)
            }
            tocflPackageAdapter.add(
                adapter
            )
        }
        d4PackageAdapter.clear()
        // Tab 2 has a single adapter with level 1.
        val adapter = HSKPackageAdapter(context ?: return, scope, 1, answerMap, childFragmentManager, "Đề thi tốt nghiệp THPT") { _, hskPackage ->
            downloadHSK(hskPackage.id)
        }
        d4PackageAdapter.add(
            adapter
        )
        hskkPackageAdapter.clear()
        for (i in 1..3) {
            val title =
                if (i == 1) "HSKK Sơ cấp" else if (i == 2) "HSKK Trung cấp" else "HSKK Cao cấp"
            val adapter = HSKPackageAdapter(context ?: return, scope, i, answerMap, childFragmentManager, title) { _, data ->
                downloadHSK(data.id)
            }
            hskkPackageAdapter.add(adapter)
        }
        // The loading placeholder stays up until displayHSKEXamPackage switches to content or to
        // the empty placeholder.
        showLoading()
        binding?.apply {
            // The spinner stays on until an answer-list or package emission turns it off.
            swipeToRefresh.setOnRefreshListener {
                initData()
                swipeToRefresh.isRefreshing = true
            }

            searchView.setOnCloseListener {
                hideSearch()
                true
            }

            imgSearch.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        showSearch()
                    }
                }, 0.96f)
            }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    search(query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    search(newText)
                    return true
                }
            })
            tvHSK.setOnClickListener { changeTab(0) }
            tvTocfl.setOnClickListener { changeTab(1) }
            // The tab-2 label shows only when the database language is "vi"; the search helpers
            // check the same condition before toggling it.
            tvD4.visibility = if (pref?.getDBLanguage() == "vi") View.VISIBLE else View.GONE
            tvD4.setOnClickListener { changeTab(2) }
            tvHSKK.setOnClickListener { changeTab(3) }
        }
        // With no saved tab this opens tab 0, and because currentTab is -1 here the call always
        // goes ahead.
        changeTab(pref?.getExamTabIndex() ?: 0)
    }

    /**
     * Attaches the tab's adapters to the rows in order. Row n gets adapter n-1 only when the tab
     * has at least n adapters; otherwise its title and list are hidden. Tab 1 therefore hides rows
     * 5 and 6.
     */
    private fun applyListHSKContent() {
        val examTabIndex = pref?.getExamTabIndex() ?: 0
        val listPackage = when (examTabIndex) {
            0 -> {
                hskPackageAdapter
            }
            1 -> {
                tocflPackageAdapter
            }
            2 -> {
                d4PackageAdapter
            }
            else -> {
                hskkPackageAdapter
            }
        }
        binding?.apply {
            val hskBinding = this
            rvHSK1.apply {
                if (listPackage.size < 1) {
                    tvHSK1.visibility = View.GONE
                    rvHSK1.visibility = View.GONE
                } else {
                    adapter = listPackage[0]
                    // Row 1 on tab 2 uses a vertical grid of 4 spans; every other row is a
                    // single-line horizontal list.
                    layoutManager = if (examTabIndex == 2) GridLayoutManager(context, 4) else GridLayoutManager(
                        context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    // Runs when the row receives items: it calls the row's title updater, sets the
                    // tab-2 span lookup when there are at least two items, and shows the title and
                    // list in place of the empty layout.
                    onHaveData = { list ->
                        Hsk1TitleUpdater(examTabIndex, this@HSKFragment, hskBinding, listPackage)(list)
                        val itemCount = list.size
                        if (examTabIndex == 2 && itemCount >= 2) {
                                 (layoutManager as GridLayoutManager).spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                                    // Looks up the item in the first adapter of the list by
                                    // position. An item that does not equal an empty string takes
                                    // 2 of the 4 spans, so two items share a grid line.
                                    override fun getSpanSize(position: Int): Int {
                                        val item = listPackage[0].getListData()[position]
                                        if ((item as Any) != "") return 2
                                        return 1
                                    }
                                }
                        }
                        tvHSK1.visibility = View.VISIBLE
                        rvHSK1.visibility = View.VISIBLE
                        layoutEmpty1.visibility = View.GONE
                    }
                    // With no items, the row's title and list are hidden and its empty layout is
                    // shown.
                    onEmpty = {
                        tvHSK1.visibility = View.GONE
                        rvHSK1.visibility = View.GONE
                        layoutEmpty1.visibility = View.VISIBLE
                    }
                }
            }

            // Rows 2 to 6 follow row 1's pattern, but always use a horizontal list and have no
            // span lookup.
            rvHSK2.apply {
                if (listPackage.size < 2) {
                    tvHSK2.visibility = View.GONE
                    rvHSK2.visibility = View.GONE
                } else {
                    adapter = listPackage[1]
                    layoutManager = GridLayoutManager(context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    onHaveData = {
                        Hsk2TitleUpdater(examTabIndex, this@HSKFragment, hskBinding, listPackage)(it)
                        tvHSK2.visibility = View.VISIBLE
                        rvHSK2.visibility = View.VISIBLE
                        layoutEmpty2.visibility = View.GONE
                    }
                    onEmpty = {
                        tvHSK2.visibility = View.GONE
                        rvHSK2.visibility = View.GONE
                        layoutEmpty2.visibility = View.VISIBLE
                    }
                }
            }

            rvHSK3.apply {
                if (listPackage.size < 3) {
                    tvHSK3.visibility = View.GONE
                    rvHSK3.visibility = View.GONE
                } else {
                    adapter = listPackage[2]
                    layoutManager = GridLayoutManager(context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    onHaveData = {
                        Hsk3TitleUpdater(examTabIndex, this@HSKFragment, hskBinding, listPackage)(it)
                        tvHSK3.visibility = View.VISIBLE
                        rvHSK3.visibility = View.VISIBLE
                        layoutEmpty3.visibility = View.GONE
                    }
                    onEmpty = {
                        tvHSK3.visibility = View.GONE
                        rvHSK3.visibility = View.GONE
                        layoutEmpty3.visibility = View.VISIBLE
                    }
                }
            }

            rvHSK4.apply {
                if (listPackage.size < 4) {
                    tvHSK4.visibility = View.GONE
                    rvHSK4.visibility = View.GONE
                } else {
                    adapter = listPackage[3]
                    layoutManager = GridLayoutManager(context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    onHaveData = {
                        Hsk4TitleUpdater(examTabIndex, this@HSKFragment, hskBinding, listPackage)(it)
                        tvHSK4.visibility = View.VISIBLE
                        rvHSK4.visibility = View.VISIBLE
                        layoutEmpty4.visibility = View.GONE
                    }
                    onEmpty = {
                        tvHSK4.visibility = View.GONE
                        rvHSK4.visibility = View.GONE
                        layoutEmpty4.visibility = View.VISIBLE
                    }
                }
            }

            rvHSK5.apply {
                if (listPackage.size < 5) {
                    tvHSK5.visibility = View.GONE
                    rvHSK5.visibility = View.GONE
                } else {
                    adapter = listPackage[4]
                    layoutManager = GridLayoutManager(context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    onHaveData = {
                        Hsk5TitleUpdater(hskBinding, this@HSKFragment, listPackage)(it)
                        tvHSK5.visibility = View.VISIBLE
                        rvHSK5.visibility = View.VISIBLE
                        layoutEmpty5.visibility = View.GONE
                    }
                    onEmpty = {
                        tvHSK5.visibility = View.GONE
                        rvHSK5.visibility = View.GONE
                        layoutEmpty5.visibility = View.VISIBLE
                    }
                }
            }

            rvHSK6.apply {
                if (listPackage.size < 6) {
                    tvHSK6.visibility = View.GONE
                    rvHSK6.visibility = View.GONE
                } else {
                    adapter = listPackage[5]
                    layoutManager = GridLayoutManager(context ?: return@apply, 1, RecyclerView.HORIZONTAL, false)
                    onHaveData = {
                        Hsk6TitleUpdater(hskBinding, this@HSKFragment, listPackage)(it)
                        tvHSK6.visibility = View.VISIBLE
                        rvHSK6.visibility = View.VISIBLE
                        layoutEmpty6.visibility = View.GONE
                    }
                    onEmpty = {
                        tvHSK6.visibility = View.GONE
                        rvHSK6.visibility = View.GONE
                        layoutEmpty6.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Applies a filter for the keyword to all six rows, including hidden ones, so that switching
     * tabs during a search keeps the same filter type on every row.
     */
    fun search(keyWord: String?) {
        binding?.apply {
            rvHSK1.search(HSKPackageSearchFilter1(keyWord))

            rvHSK2.search(HSKPackageSearchFilter1(keyWord))

            rvHSK3.search(HSKPackageSearchFilter1(keyWord))

            rvHSK4.search(HSKPackageSearchFilter1(keyWord))

            rvHSK5.search(HSKPackageSearchFilter1(keyWord))

            rvHSK6.search(HSKPackageSearchFilter1(keyWord))
        }
    }

    /**
     * The coroutine scope is cancelled only when the fragment is destroyed, not when its view is,
     * because the scope is shared with adapters that are rebuilt for each new view.
     */
    override fun onDestroy() {
        hskViewModel?.clearDisposable()
        hskHistoryViewModel?.clearDisposable()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Shows the animated loading image with the action button hidden, so the user cannot start a
     * retry while a request is pending.
     */
    private fun showLoading() {
        binding?.apply {
            lnPlaceHolder.visibility = View.VISIBLE
            svContent.visibility = View.GONE
            context?.let {
                Glide.with(it).asGif().load(R.drawable.loading)
                    .placeholder(R.drawable.loading).into(imgPlaceHolder)
            }
            tvPlaceHolderAction.visibility = View.GONE
            tvPlaceHolder.text = getString(R.string.loading)
        }
    }

    private fun hidePlaceHolder() {
        binding?.lnPlaceHolder?.visibility = View.GONE
        binding?.svContent?.visibility = View.VISIBLE
    }

    /**
     * Shows the empty image and a retry action. The retry shows loading again and re-requests the
     * packages for currentTab.
     */
    private fun showPlaceHolder() {
        binding?.apply {
            lnPlaceHolder.visibility = View.VISIBLE
            svContent.visibility = View.GONE
            context?.let {
                Glide.with(it).load(R.drawable.empty).into(imgPlaceHolder)
            }
            tvPlaceHolder.text = getString(R.string.no_data)
            tvPlaceHolderAction.visibility = View.VISIBLE
            tvPlaceHolderAction.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        showLoading()
                        hskViewModel?.requestAllHSKPackage(currentTab)
                    }
                }, 0.96f)
            }
        }
    }

    /**
     * Only profiles with isSuperr set can download. Others see the premium alert, whose callback
     * opens PremiumBSDF in full mode. If the context is null, nothing is shown at all.
     */
    private fun downloadHSK(id: Int) {
        loadingDialog =
            SimpleAlert.showLoadingDialog(getString(R.string.downloading), context ?: return)
        val isSupperUser = pref?.profile?.isSuperr ?: false
        if (isSupperUser) {
            hskHistoryViewModel?.apply {
                hskViewModel?.apply {
                    // A missing token dismisses the dialog and stops; otherwise the result of the
                    // attachment download is handed to saveHSKExamData with the same id.
                    hskViewModel?.downLoadHSKAttachmentFile(context ?: return,
                        pref?.token ?: run { loadingDialog?.dismiss(); return }, pref?.getDBLanguage() ?: "en", id)
                        ?.let { hskExamObservable ->
                            hskHistoryViewModel?.saveHSKExamData(hskExamObservable, id)
                        }
                }
            }
        } else {
            loadingDialog?.dismiss()
            SimpleAlert.showAlert(context ?: return,
                getString(R.string.premium_only),
                getString(R.string.update_premium_to_use_this_feature),
                getString(R.string.ok),
                getString(R.string.cancel),
                null,
                object : VoidCallback {
                    override fun execute() {
                        PremiumBSDF.newInstance().apply {
                            setShowFull(true)
                            show(this@HSKFragment.childFragmentManager, tag)
                        }
                    }
                })
        }
    }

    /**
     * Hides the tab labels and download icon, opens the search field with focus and keyboard, and
     * moves both content panels to the plain background.
     */
    internal fun showSearch() {
        binding?.apply {
            searchView.visibility = View.VISIBLE
            tvHSK.visibility = View.GONE
            tvTocfl.visibility = View.GONE
            // The tab-2 label is touched only for "vi", since initView keeps it hidden for every
            // other language.
            if (pref?.getDBLanguage() == "vi") tvD4.visibility = View.GONE
            imgDownload.visibility = View.GONE
            searchView.isIconified = false
            searchView.requestFocusFromTouch()
            svContent.setBackgroundResource(R.drawable.bg_view_pager)
            lnPlaceHolder.setBackgroundResource(R.drawable.bg_view_pager)
            ApplicationUtils.showSoftKeyboard(context ?: return, searchView)
        }
    }

    /**
     * Reverses showSearch and restores the top-right background on both panels. The search view's
     * close listener calls it.
     */
    private fun hideSearch() {
        binding?.apply {
            tvHSK.visibility = View.VISIBLE
            tvTocfl.visibility = View.VISIBLE
            if (pref?.getDBLanguage() == "vi") tvD4.visibility = View.VISIBLE
            imgDownload.visibility = View.VISIBLE
            searchView.visibility = View.GONE
            svContent.setBackgroundResource(R.drawable.bg_view_pager_top_right)
            lnPlaceHolder.setBackgroundResource(R.drawable.bg_view_pager_top_right)
            ApplicationUtils.hideSoftKeyboard(activity)
        }
    }

    /**
     * Login reloads the in-progress answers; logout clears the history view model's data.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGIN -> initData()
            EventState.LOGOUT -> {
                hskHistoryViewModel?.clearData()
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view. Observers tied to viewLifecycleOwner stop before
        // this point, so their binding!! uses run only while a view exists.
        binding = null
    }
}
