/*
 * Shows a paged list of sentence, word, kanji or grammar entries, 24 rows per page, for a list
 * type taken from the launching intent. onCreate sets up the blurred overlay, the adapters and a
 * loading placeholder, then starts the loader that matches TYPE. refreshWordList then reads items
 * to derive the page count and the starting page, and shows either the rows or an empty message.
 * Every page change recomputes the bounds with computePageRange before refreshPageItems slices
 * items into visibleItems and rebuilds the rows. The paging and playback fields are public so that
 * ButtonClickAction, PageSelectedHandler and the callbacks created here can drive the screen.
 */
package com.belmevex.zendevo.activity.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import bl.o_2
import bl.r_2
import cj.b
import cj.d_2
import cj.g_2
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import d7.SentenceListItem
import eightbitlab.com.blurview.RenderScriptBlur
import fa.AdController
import fa.AdRequester
import fa.BusEvent
import fa.BusMessage
import g7.GrammarListItem
import gb.WordListViewModel
import h7.KanjiListItem
import i7.WordListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import n8.GrammarItem
import n8.KanjiItem
import n8.WordItem
import org.greenrobot.eventbus.Subscribe
import p8.NotebookManager
import q8.SentenceItem
import t9.AppSettings
import t9.clickAnimate
import z8.ActivityListWordBinding
import j8.BaseActivity
import i6.WordItemsCallback
import i6.HskItemsCallback
import i6.GrammarItemsCallback
import i6.SvgLoaderCallback
import i6.HistoryCallback
import i6.PopularityObserver
import i6.ScrollListener
import i6.EmptyClickListener

/**
 * Taps on the header and bottom-bar controls all come back to onClick as the View.OnClickListener.
 */
class ListWordActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityListWordBinding
    var wordRepository: NotebookManager? = null
    var viewModel: WordListViewModel? = null
    var pendingScrollTarget = 0

    companion object {
        val RADICALS = arrayListOf(
            "一", "丨", "丶", "丿", "乙", "亅", "二", "亠",
            "人", "儿", "入", "八", "冂", "冖", "冫", "几",
            "凵", "刀", "力", "勹", "匕", "匚", "匸", "十",
            "卜", "卩", "厂", "厶", "又", "口", "囗", "土",
            "士", "夊", "夂", "夕", "大", "女", "子", "宀",
            "寸", "小", "尢", "尸", "屮", "山", "巛", "工",
            "己", "巾", "干", "幺", "广", "廴", "廾", "弋",
            "弓", "彐", "彡", "彳", "心", "戈", "戶", "手",
            "支", "攴", "文", "斗", "斤", "方", "旡", "日",
            "曰", "月", "木", "欠", "止", "歹", "殳", "毋",
            "比", "毛", "氏", "气", "水", "火", "爪", "父",
            "爻", "爿", "片", "牙", "牛", "犬", "玄", "玉",
            "瓜", "瓦", "甘", "生", "用", "田", "疋", "疒",
            "癶", "白", "皮", "皿", "目", "矛", "矢", "石",
            "示", "禸", "禾", "穴", "立", "竹", "米", "糸",
            "缶", "网", "羊", "羽", "老", "而", "耒", "耳",
            "聿", "肉", "臣", "自", "至", "臼", "舌", "舛",
            "舟", "艮", "色", "艸", "虍", "虫", "血", "行",
            "衣", "襾", "見", "角", "言", "谷", "豆", "豕",
            "豸", "貝", "赤", "走", "足", "身", "車", "辛",
            "辰", "辵", "邑", "酉", "釆", "里", "金", "長",
            "門", "阜", "隶", "隹", "雨", "青", "非", "面",
            "革", "韋", "韭", "音", "頁", "風", "飛", "食",
            "首", "香", "馬", "骨", "高", "髟", "鬥", "鬯",
            "鬲", "鬼", "魚", "鳥", "鹵", "鹿", "麥", "麻",
            "黃", "黍", "黑", "黹", "黽", "鼎", "鼓", "鼠",
            "鼻", "齊", "齒", "龍", "龜", "龠"
        )

        /**
         * Call this after items is filled. It sets pageCount to the number of 24-row pages,
         * rounding up, so 50 items give 2 + 1 = 3 pages and 48 give 2. When a WORD extra was
         * given, it moves currentPage and scrollPosition to the first WordItem holding that word,
         * then slices and shows the page.
         */
        fun refreshWordList(act: ListWordActivity) {
            val wordList = act.items
            val size = wordList.size
            // 24 items per page
            act.pageCount = size / 24 + if (size % 24 == 0) 0 else 1
            if (act.word.isNotEmpty()) {
                // open the page holding the first entry of the requested word
                val index = wordList.indexOfFirst { it is WordItem && it.word == act.word }
                if (index >= 0) {
                    val position = index + 1
                    // position is one-based: index 30 gives position 31, page 1 + 1 = 2 and scroll
                    // row 31 % 24 - 1 = 6, which is index 30 minus the 24 rows of page 1.
                    act.currentPage = position / 24 + if (position % 24 == 0) 0 else 1
                    // When position is a multiple of 24 the entry is the last row of its page, and
                    // scrollPosition is set to that last row, 23.
                    if (position % 24 > 0) {
                        act.scrollPosition = position % 24 - 1
                    } else {
                        act.scrollPosition = 23
                    }
                }
            }
            // The range comes first, because refreshPageItems slices items with these bounds and
            // scrolls to the scrollPosition set above.
            act.computePageRange()
            act.refreshPageItems()
            act.updatePageIndicator()
            // On an empty list the placeholder stays and switches from the loading animation to a
            // static image with the no-data message; the list and the bottom bar stay hidden as
            // onCreate left them.
            if (wordList.isEmpty()) {
                act.binding.placeHolder.image.visibility = View.VISIBLE
                act.binding.placeHolder.animation.visibility = View.GONE
                act.binding.placeHolder.progress.visibility = View.GONE
                Glide.with(act)
                    .load(R.drawable.a_img_placeholder_3)
                    .into(act.binding.placeHolder.image)
                act.binding.placeHolder.message.text = act.getString(R.string.no_data)
            } else {
                act.binding.placeHolder.container.visibility = View.GONE
                act.binding.recyclerView.visibility = View.VISIBLE
                act.binding.bottomContainer.visibility = View.VISIBLE
                act.binding.btnFlashcard.visibility = View.VISIBLE
            }
        }

        /**
         * Fades the bottom bar in or out over 300 ms. While auto-play runs it returns at once, so
         * the bar never changes during playback.
         */
        fun animateOverlayVisibility(act: ListWordActivity, visible: Boolean) {
            if (act.isPlaying) return
            val b = act.binding
            TransitionManager.beginDelayedTransition(
                b.bottomContainer,
                TransitionSet().apply {
                    ordering = TransitionSet.ORDERING_TOGETHER
                    duration = 300
                    interpolator = AccelerateDecelerateInterpolator()
                    addTransition(Fade())
                }
            )
            b.bottomContainer.visibility = if (!visible) View.GONE else View.VISIBLE
        }
    }

    var word                                   = ""
    var lastLoadedPage                         = 0
    var scrollPosition                         = 0
    var isPlaying                              = false
    var playJob: Job?                          = null
    var query                                  = ""
    var topicId                                = 0
    var appSettings: AppSettings?              = null

    var type                                   = ""
    /**
     * The full loaded list, with mixed types. Entries that are not one of the four handled item
     * classes get no row and no flashcard key.
     */
    val items                                  = arrayListOf<Any>()
    /**
     * The current page's rows, as a subList view of items, so it shares items' storage and must be
     * rebuilt after items changes size.
     */
    var visibleItems: List<Any>                = arrayListOf()
    /**
     * Together with pageEndIndex, this is the half-open range into items, and only
     * computePageRange sets it.
     */
    var pageStartIndex                         = 0
    var pageEndIndex                           = 0
    val itemAdapter                            = g_2()
    val listAdapter                            = b<d_2>()

    /**
     * Loaders and the auto-play loop run in this scope, and onDestroy cancels it.
     */
    val coroutineScope = CoroutineScope(Dispatchers.c_3)
    /**
     * One-based page number, expected to lie between 1 and pageCount.
     */
    var currentPage                            = 1
    var pageCount                              = 1

    /**
     * A row tap opens DetailSearchActivity for the entry's text with a type code: the sentence's
     * own type, or "w", "k" and "g" for word, kanji and grammar. A null kanji is passed as an
     * empty string, and the row position is ignored.
     */
    val itemClickHandler: (Any, Int) -> Unit = { item, _ ->
        when (item) {
            is SentenceItem -> DetailSearchActivity.launchWithType(this, item.content, item.type)
            is WordItem    -> DetailSearchActivity.launchWithType(this, item.word, "w")
            is KanjiItem   -> DetailSearchActivity.launchWithType(this, item.kanji ?: "", "k")
            is GrammarItem -> DetailSearchActivity.launchWithType(this, item.grammar, "g")
        }
    }


    /**
     * Given to row types as their second callback, so that callback does nothing here.
     */
    val noOpHandler: (Any, Int) -> Unit = { _, _ -> }

    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun eventMessage(message: BusMessage) {
        // Only message types with ordinals 31 to 33 matter; they repaint every row through
        // notifyDataSetChanged without reslicing items.
        when (message.type.ordinal) {
            31, 32, 33 -> listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Needs computePageRange to have run for the current page. Each entry of the slice becomes the
     * row class for its type, carrying the query, the settings and the notebook manager, in slice
     * order, and other types are skipped. It ends by scrolling to scrollPosition, so that field
     * must already hold the target row.
     */
    fun refreshPageItems() {
        itemAdapter.s()
        visibleItems = items.subList(pageStartIndex, pageEndIndex)
        // For POPULARITY words, charPosition is the entry's index in the whole list, not in the
        // page: row 3 of page 2 gives 24 + 3 = 27.
        visibleItems.forEachIndexed { index, item ->
            when (item) {
                is SentenceItem -> itemAdapter.q(
                    SentenceListItem(
                        item,
                        this,
                        itemClickHandler,
                        appSettings,
                        wordRepository
                    )
                )

                is WordItem     -> itemAdapter.q(
                    WordListItem(
                        query,
                        item,
                        this,
                        appSettings,
                        wordRepository,
                        itemClickHandler,
                        noOpHandler,
                        useCheckBox = false,
                        showLineTop = false,
                        charPosition = if (type == "POPULARITY") pageStartIndex + index else null,
                    )
                )

                is KanjiItem    -> itemAdapter.q(
                    KanjiListItem(
                        query,
                        item,
                        this,
                        itemClickHandler,
                        noOpHandler,
                        useCheckBox = false,
                        showLineTop = false,
                        16f
                    )
                )

                is GrammarItem  -> itemAdapter.q(
                    GrammarListItem(
                        query,
                        item,
                        this,
                        wordRepository,
                        itemClickHandler,
                        noOpHandler
                    )
                )
            }
        }
        scrollToCurrentPosition()
    }

    /**
     * Runs for users who are not premium. It builds an AdController tied to the activity
     * lifecycle, loads it into the ads view and starts an AdRequester, keeping both in fields so
     * that onEventBus can release the controller later. Each call replaces the previous pair.
     */
    fun showSignInPrompt() {
        val controller = AdController(this, lifecycle)
        adController = controller
        controller.load(binding.adsView.root)
        val requester = AdRequester(this)
        adRequester = requester
        requester.request()
    }

    /**
     * The recycler's layout manager must be a LinearLayoutManager; the cast throws for any other
     * one or a missing one.
     */
    fun scrollToCurrentPosition() {
        (binding.recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPosition(scrollPosition)
    }

    /**
     * The flag is cleared so that the next tap on the play button starts playback again; a null
     * playJob is simply skipped.
     */
    fun stopPlayback() {
        isPlaying = false
        binding.btnPlay.setImageResource(R.drawable.a_ic_play)
        playJob?.cancel()
    }

    /**
     * Maps the one-based page to 24-row bounds and caps the end at the list size: page 3 of 50
     * items gives start 48 and end min(72, 50) = 50, which is two rows. A currentPage above
     * pageCount would put the start past the end.
     */
    fun computePageRange() {
        val size = items.size
        pageStartIndex = (currentPage - 1) * 24
        val upper = currentPage * 24
        pageEndIndex = if (upper < size) upper else size
    }

    @SuppressLint("SetTextI18n")
    fun updatePageIndicator() {
        // Shows, for example, "2" and "/3".
        binding.tvCurrentPage.text = "$currentPage"
        binding.tvTotalPage.text = "/$pageCount"
    }

    override fun onClick(v: View?) {
        // Each click goes through clickAnimate with a ButtonClickAction bound to the tapped view,
        // which picks the action by view id.
        v.clickAnimate(ButtonClickAction(v, this), .96f)
    }

    /**
     * Order matters here: the binding must exist before the blur and the listeners are set, and
     * the adapters are attached before any loader starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wordRepository = NotebookManager[this]
        appSettings = AppSettings.load(this, null)
        viewModel = ViewModelProvider(this)[WordListViewModel::class]
        binding = ActivityListWordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val rootView = window.decorView.rootView as ViewGroup
        // The window background clears each blur frame, the blur radius is 6, and auto-update is
        // switched on.
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(
            rootView,
            RenderScriptBlur(this)
        ).apply {
            setFrameClearDrawable(windowBackground)
            setBlurRadius(6f)
            setBlurAutoUpdate(true)
        }

        // Missing extras fall back to a HISTORY list, an empty query and word, and topic 0.
        type = intent.getStringExtra("TYPE") ?: "HISTORY"
        query = intent.getStringExtra("QUERY") ?: ""
        word = intent.getStringExtra("WORD") ?: ""
        topicId = intent.getIntExtra("TOPIC_ID", 0)

        listAdapter.y(itemAdapter)
        binding.recyclerView.adapter = listAdapter

        // Until data arrives, the placeholder shows its loading message and animation and the
        // bottom bar stays hidden; refreshWordList later replaces this state.
        if (!isDestroyed) {
            binding.placeHolder.apply {
                image.visibility = View.INVISIBLE
                progress.visibility = View.GONE
                errorText.visibility = View.GONE
                message.text = getString(R.string.loading)
                animation.visibility = View.VISIBLE
                animation.b()
            }
            binding.bottomContainer.visibility = View.GONE
        }

        // A TYPE outside these five starts no loader, so the loading placeholder stays.
        when (type) {
            "POPULARITY" -> {
                binding.tvTitleBar.text = getString(R.string.popularity)
                viewModel?.popularityLoader?.let {
                    it.observe(PopularityObserver(this))
                }
            }

            "HISTORY"    -> {
                binding.tvTitleBar.text = getString(R.string.history)
                wordRepository?.history?.let {
                    it.collect(HistoryCallback(this))
                }
            }

            "GRAMMAR"    -> {
                binding.tvTitleBar.text = query
                val callback = GrammarItemsCallback(this)
                coroutineScope.launch {
                    loadGrammarItems(callback)
                }
                // Grammar lists hide the play controls, and the page index moves to the left edge
                // with a horizontal bias of 0.
                binding.btnPlay.visibility = View.GONE
                binding.tvPlay.visibility = View.GONE
                binding.viewPageIndex.apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.horizontalBias = 0f
                    layoutParams = params
                }
            }

            "SVG"        -> {
                binding.tvTitleBar.text = o_2.q0(query)
                val callback = SvgLoaderCallback(this)
                coroutineScope.launch {
                    loadSvgItems(callback)
                }
            }

            "WORD"       -> {
                binding.tvTitleBar.text = query
                // Queries that r_2.x0 matches against "HSK" or "TOCFL" use the HSK loader; all
                // other queries load words.
                if (r_2.x0(query, "HSK", false) ||
                    r_2.x0(query, "TOCFL", false)
                ) {
                    val callback = HskItemsCallback(this)
                    coroutineScope.launch {
                        loadHskItems(callback)
                    }
                } else {
                    val callback = WordItemsCallback(this)
                    coroutineScope.launch {
                        loadWordItems(callback)
                    }
                }
            }
        }

        binding.apply {
            btnBack.setOnClickListener(this@ListWordActivity)
            btnFlashcard.setOnClickListener(this@ListWordActivity)
            btnNext.setOnClickListener(this@ListWordActivity)
            btnPrev.setOnClickListener(this@ListWordActivity)
            btnPlay.setOnClickListener(this@ListWordActivity)
            tvPlay.setOnClickListener(this@ListWordActivity)
            viewPageIndex.setOnClickListener(this@ListWordActivity)
            // The bottom bar gets its own EmptyClickListener rather than this activity.
            bottomContainer.setOnClickListener(EmptyClickListener())
            recyclerView.addOnScrollListener(ScrollListener(this@ListWordActivity))
        }

        // A missing store or profile counts as not premium and shows the ad prompt.
        if (prefStore?.userProfile()?.isPremium() != true) {
            showSignInPrompt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops loaders and any auto-play loop still running in coroutineScope.
        coroutineScope.cancel()
    }

    override fun onEventBus(event: BusEvent) {
        super.onEventBus(event)
        // On a profile change, premium users have their ads released, and other users get a fresh
        // prompt that replaces adController and adRequester.
        if (event == BusEvent.EVENT_PROFILE) {
            if (prefStore?.userProfile()?.isPremium() == true) {
                adController?.release()
            } else {
                showSignInPrompt()
            }
        }
    }

}
