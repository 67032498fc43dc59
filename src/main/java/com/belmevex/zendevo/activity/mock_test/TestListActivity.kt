/*
 * Shows one exam type's test lists as swipeable pages, one page per level label, with the type and
 * the starting tab taken from the launching intent. initConfig calls initViews, which must read
 * the intent first, because labels, levels and the initial tab all depend on type and tipsLevel.
 * It then builds the blurred backdrop and the pager: buildAdapter makes one TestListFragment per
 * label, setupPager installs the adapter, and setupTabs links the tabs through TabLayoutMediator
 * and swaps in CustomTextView tab views whose font marks the selected tab. Ads are loaded only for
 * non-premium profiles, and profile events switch them on or off later.
 */
package com.belmevex.zendevo.activity.mock_test

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.view.forum.ViewTabPagerForum
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.databinding.ActivityTestListBinding
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.fragment.mock_test.TestListFragment
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import kotlin.math.max
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.extensions.disableOverScroll
import com.belmevex.zendevo.viewmodel.mock_test.ProStateViewModel

class TestListActivity : BaseActivity<ActivityTestListBinding>(), View.OnClickListener {
    /**
     * Key into both labels and levels; a value found in neither map yields no adapter and no tabs.
     */
    private var type = "HSK"
    /**
     * Index of the tab to open and emphasise; the fragment at this index is also told it is the
     * initial one.
     */
    private var tipsLevel = 0

    /**
     * Lazy because buildLabels calls getString, which needs the activity's resources; the first
     * read happens in buildAdapter.
     */
    val labels: Map<String, List<String>> by lazy { buildLabels() }
    /**
     * Level codes handed to each fragment, matched by index to labels; for example TOCFL index 2
     * gives 9. Each list must be at least as long as its label list, or buildAdapter throws on the
     * index.
     */
    private var levels: Map<String, List<Int>> = mapOf(
        "HSK" to listOf(1, 2, 3, 4, 5, 6),
        "TOCFL" to listOf(7, 8, 9, 10),
        "D4" to listOf(0),
        "HSKK" to listOf(32, 33, 34)
    )

    private var adapter: ForumPagerAdapter? = null
    private var viewModel: ProStateViewModel? = null

    override fun getViewBinding(): ActivityTestListBinding =
        ActivityTestListBinding.inflate(layoutInflater)

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    private fun readIntent() {
        // A missing TYPE falls back to HSK, and a missing TIPS_LEVEL falls back to the first tab.
        type = intent.getStringExtra("TYPE") ?: "HSK"
        tipsLevel = intent.getIntExtra("TIPS_LEVEL", 0)
        viewModel = ProStateViewModel.from(this)
        viewModel?.getProState()?.apply {
            // Observed with this activity as lifecycle owner, so the download icon is redrawn
            // whenever the pro state changes.
            observe(this@TestListActivity) {
                updateProIcon()
            }
        }
    }

    private fun bindClicks() {
        binding.btnBack.setSafeClick(this)
        binding.ibDownload.setSafeClick(this)
    }

    private fun setupViews() {
        setupBlurView()
        setupPager()
    }

    private fun buildLabels(): Map<String, List<String>> = mapOf(
        "HSK" to listOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6"),
        "TOCFL" to listOf("Novice", "Band A", "Band B", "Band C"),
        "D4" to listOf(""),
        "HSKK" to listOf(
            getString(StringRes.hskkLevel1),
            getString(StringRes.hskkLevel2),
            getString(StringRes.hskkLevel3)
        ),
    )

    private fun setupTabs() {
        val viewPager = binding.viewTabPager
        labels[type]?.apply {
            TabLayoutMediator(viewPager.tabLayout, viewPager.viewPager) { tab, pos ->
                configureTab(this, tab, pos)
            }.attach()
        }
        // D4 has a single unlabeled page, so its tab strip is hidden.
        viewPager.tabLayout.visibility = if (type == "D4") View.GONE else View.VISIBLE
        // Runs after attach so tabCount matches the labels; a tipsLevel beyond the last tab leaves
        // every tab in the regular font.
        for (i in 0 until viewPager.tabLayout.tabCount) {
            val tab = viewPager.tabLayout.getTabAt(i) ?: continue
            val tabTextView = layoutInflater.inflate(LayoutId.item_tab_text, null) as CustomTextView
            tabTextView.ignoredResize = true
            tabTextView.setTextFont(if (tipsLevel == i) "1" else "0")
            tabTextView.text = tab.text
            tab.customView = tabTextView
        }
        viewPager.tabLayout.addOnTabSelectedListener(ListTabFontListener())
        // Posted so selection waits until the tab layout has been laid out; the font listener is
        // already registered, so selecting updates the fonts.
        viewPager.tabLayout.post { selectInitialTab(viewPager) }
    }

    private fun configureTab(labels: List<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = labels[position]
    }

    private fun selectInitialTab(viewPager: ViewTabPagerForum) {
        viewPager.tabLayout.getTabAt(tipsLevel)?.select()
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground).setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun setupPager() {
        buildAdapter()
        binding.viewTabPager.viewPager.apply {
            this@TestListActivity.adapter?.let { pagerAdapter ->
                adapter = pagerAdapter
                // Keeps every other page alive, e.g. 6 HSK pages give a limit of 5; a single page
                // keeps the default.
                if (pagerAdapter.itemCount > 1) {
                    offscreenPageLimit = max(1, pagerAdapter.itemCount - 1)
                }
            }
            disableOverScroll()
            // The pager does not restore its own state; pages are rebuilt from the intent values
            // instead.
            isSaveEnabled = false
            registerOnPageChangeCallback(ListPageChangeListener())
        }
        setupTabs()
    }

    fun buildAdapter() {
        // Each fragment gets type, its index, the level code at that index and whether it is the
        // tipsLevel tab.
        labels[type]?.also { labels ->
            val fragments = labels.mapIndexed { index, _ ->
                TestListFragment.newInstance(
                    type,
                    index,
                    levels[type]!![index],
                    tipsLevel == index
                )
            }
            adapter = ForumPagerAdapter(fragments, supportFragmentManager, lifecycle)
        }
    }

    override fun ActivityTestListBinding.initConfig(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
    }

    fun ActivityTestListBinding.initViews(savedInstanceState: Bundle?) {
        readIntent()
        setupViews()
        bindClicks()
        // A null pref or profile counts as non-premium, so ads load.
        if (pref?.getProfile()?.isPremium() == true) return
        initAds()
    }

    /**
     * False while the view model or its value is null.
     */
    fun isPro(): Boolean = viewModel?.getProState()?.value ?: false

    override fun onClick(v: View?) {
        // The action runs only after the press animation, scaled to 0.96, ends.
        Animations.pressEffect(v, ListClickHandler(v, this), 0.96f)
    }

    private class ListClickHandler(private val view: View?, private val activity: TestListActivity) : DialogCallback {
        override fun onAnimationEnd() {
            when (view?.id) {
                IdRes.btnBack -> activity.finish()
                // Flips the pro state; the observer registered in readIntent then swaps the icon.
                IdRes.ibDownload -> activity.viewModel?.getProState()?.value = !activity.isPro()
            }
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // Profile changes hide the banner for premium users and otherwise create and load fresh
        // ads.
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getProfile()?.isPremium() == true) {
                adsBanner?.hide()
            } else initAds()
        }
    }

    fun updateProIcon() {
        (binding.ibDownload).setImageResource(if (isPro()) DrawableRes.ic_download_checked else DrawableRes.ic_download_unchecked)
    }

    /**
     * Keeps the custom tab fonts in step with selection: "1" for the selected tab, "0" for the one
     * left; views that are not CustomTextView are skipped.
     */
    private class ListTabFontListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView.let {
                if (it is CustomTextView) it
                else null
            }?.setTextFont("1")
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView.let {
                if (it is CustomTextView) it
                else null
            }?.setTextFont("0")
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    private class ListPageChangeListener: ViewPager2.OnPageChangeCallback()
}
