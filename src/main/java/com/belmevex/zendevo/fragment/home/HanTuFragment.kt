/*
 * Runs the Han character search screen. Results from SearchViewModel's svgResult reach an
 * observer, which either replaces or extends listSvg, the list HanTuAdapter shows; a scroll
 * listener asks for the next page. onCreateView binds the base class's shared views, and
 * onViewCreated then builds the coroutine helper, registers the observer and starts three handler
 * threads. These threads load examples, comments and components for the adapter's detail rows.
 * Tags in the view-more area open a TempListBSDF sheet with its own adapter, listing characters by
 * stroke count or from a fixed list. onDestroyView quits the threads.
 */
package com.belmevex.zendevo.fragment.home

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databinding.FragmentHanTuBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
import com.belmevex.zendevo.fragment.dialog.SvgBSDF
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadComponents
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.belmevex.zendevo.viewmodel.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Fills the view and tips fields of BaseHomeFragment from its own binding, so the base class's
 * placeholder, tips and tag helpers work on this screen's layout.
 */
class HanTuFragment : BaseHomeFragment() {

    private var binding: FragmentHanTuBinding? = null
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Keeps one load-more request in flight at a time: the scroll listener sets it to false when
     * it asks for a page, and the result observer sets it again from the size of the page that
     * comes back.
     */
    private var allowLoadmore = true
    /**
     * Set once top trends have been requested and never reset in onDestroyView, so a rebuilt view
     * on the same fragment instance does not fetch them again.
     */
    private var fisrtInit = false
    private var hanTuAdapter: HanTuAdapter? = null
    /**
     * Passed to the main HanTuAdapter as its list, and svgClickCallback indexes into it by adapter
     * position, so the two are expected to stay in line.
     */
    private val listSvg = mutableListOf<Svg>()
    private var mHandlerExamples: HandlerThreadExamples<HanTuAdapter.DetailViewHolder>? = null
    private var mHandlerComments: HandlerThreadComments<HanTuAdapter.DetailViewHolder>? = null
    private var mHandlerComponents: HandlerThreadComponents<HanTuAdapter.DetailViewHolder>? = null
    /**
     * Characters handed to getSvgByWordStringArr when the tapped tag's number is 214, in place of
     * a stroke-count lookup.
     */
    val kanji_214 =
        arrayListOf(
            "\u4e00",
            "\u4e28",
            "\u4e36",
            "\u4e3f",
            "\u4e59",
            "\u4e85",
            "\u4e8c",
            "\u4ea0",
            "\u4eba",
            "\u513f",
            "\u5165",
            "\u516b",
            "\u5182",
            "\u5196",
            "\u51ab",
            "\u51e0",
            "\u51f5",
            "\u5200",
            "\u529b",
            "\u52f9",
            "\u5315",
            "\u531a",
            "\u5338",
            "\u5341",
            "\u535c",
            "\u5369",
            "\u5382",
            "\u53b6",
            "\u53c8",
            "\u53e3",
            "\u56d7",
            "\u571f",
            "\u58eb",
            "\u590a",
            "\u5902",
            "\u5915",
            "\u5927",
            "\u5973",
            "\u5b50",
            "\u5b80",
            "\u5bf8",
            "\u5c0f",
            "\u5c22",
            "\u5c38",
            "\u5c6e",
            "\u5c71",
            "\u5ddb",
            "\u5de5",
            "\u5df1",
            "\u5dfe",
            "\u5e72",
            "\u5e7a",
            "\u5e7f",
            "\u5ef4",
            "\u5efe",
            "\u5f0b",
            "\u5f13",
            "\u5f50",
            "\u5f61",
            "\u5f73",
            "\u5fc3",
            "\u6208",
            "\u6236",
            "\u624b",
            "\u652f",
            "\u6534",
            "\u6587",
            "\u6597",
            "\u65a4",
            "\u65b9",
            "\u65e1",
            "\u65e5",
            "\u66f0",
            "\u6708",
            "\u6728",
            "\u6b20",
            "\u6b62",
            "\u6b79",
            "\u6bb3",
            "\u6bcb",
            "\u6bd4",
            "\u6bdb",
            "\u6c0f",
            "\u6c14",
            "\u6c34",
            "\u706b",
            "\u722a",
            "\u7236",
            "\u723b",
            "\u723f",
            "\u7247",
            "\u7259",
            "\u725b",
            "\u72ac",
            "\u7384",
            "\u7389",
            "\u74dc",
            "\u74e6",
            "\u7518",
            "\u751f",
            "\u7528",
            "\u7530",
            "\u758b",
            "\u7592",
            "\u7676",
            "\u767d",
            "\u76ae",
            "\u76bf",
            "\u76ee",
            "\u77db",
            "\u77e2",
            "\u77f3",
            "\u793a",
            "\u79b8",
            "\u79be",
            "\u7a74",
            "\u7acb",
            "\u7af9",
            "\u7c73",
            "\u7cf8",
            "\u7f36",
            "\u7f51",
            "\u7f8a",
            "\u7fbd",
            "\u8001",
            "\u800c",
            "\u8012",
            "\u8033",
            "\u807f",
            "\u8089",
            "\u81e3",
            "\u81ea",
            "\u81f3",
            "\u81fc",
            "\u820c",
            "\u821b",
            "\u821f",
            "\u826e",
            "\u8272",
            "\u8278",
            "\u864d",
            "\u866b",
            "\u8840",
            "\u884c",
            "\u8863",
            "\u897e",
            "\u898b",
            "\u89d2",
            "\u8a00",
            "\u8c37",
            "\u8c46",
            "\u8c55",
            "\u8c78",
            "\u8c9d",
            "\u8d64",
            "\u8d70",
            "\u8db3",
            "\u8eab",
            "\u8eca",
            "\u8f9b",
            "\u8fb0",
            "\u8fb5",
            "\u9091",
            "\u9149",
            "\u91c6",
            "\u91cc",
            "\u91d1",
            "\u9577",
            "\u9580",
            "\u961c",
            "\u96b6",
            "\u96b9",
            "\u96e8",
            "\u9752",
            "\u975e",
            "\u9762",
            "\u9769",
            "\u97cb",
            "\u97ed",
            "\u97f3",
            "\u9801",
            "\u98a8",
            "\u98db",
            "\u98df",
            "\u9996",
            "\u9999",
            "\u99ac",
            "\u9aa8",
            "\u9ad8",
            "\u9adf",
            "\u9b25",
            "\u9b2f",
            "\u9b32",
            "\u9b3c",
            "\u9b5a",
            "\u9ce5",
            "\u9e75",
            "\u9e7f",
            "\u9ea5",
            "\u9ebb",
            "\u9ec3",
            "\u9ecd",
            "\u9ed1",
            "\u9ef9",
            "\u9efd",
            "\u9f0e",
            "\u9f13",
            "\u9f20",
            "\u9f3b",
            "\u9f4a",
            "\u9f52",
            "\u9f8d",
            "\u9f9c",
            "\u9fa0"
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(
            TipsLearning(
                0,
                getString(R.string.hint_han_tu),
                null,
                getString(R.string.tra_cuu_han_tu),
                null
            )
        )
        // Sets the base class's type field to "k" for this screen.
        type = "k"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every field below belongs to the base class. They must be set here, before onViewCreated
        // calls showHintPlaceHolder and initUI, because those helpers read them.
        binding = FragmentHanTuBinding.inflate(inflater, container, false)
        if (binding != null) {
            place_holder = binding!!.phHantu
            layout_loading = binding!!.layoutLoading1
            layout_tips = binding!!.layoutTips1
            tag_view_more = binding!!.tagViewMore1
            tag_view = binding!!.tagView1
            tag_view_history = binding!!.tagViewHistory1
            tvTipsPage = binding!!.tvTipsPage1
            layout_tips_control = binding!!.layoutTipsControl1
            tvTipsTitle = binding!!.tvTipsTitle1
            tvTipsDesc = binding!!.tvTipsDesc1
            tvTipsAnswer = binding!!.tvTipsAnswer1
            tvTipsNext = binding!!.tvTipsNext1
            tvTipsPrev = binding!!.tvTipsPrev1
            btnPausePlay = binding!!.btnPausePlay1
            iv_place_holder = binding!!.ivPlaceHolder1
            tv_place_holder = binding!!.tvPlaceHolder1
            tv_holder_hint = binding!!.tvHolderHint1
            tv_top_trends = binding!!.tvTopTrends1
            tv_history = binding!!.tvHistory1
            tvMore = binding!!.tvMore1
        }
        // recycler_view is read by setupRecyclerView and setAdapter, so it must be assigned before
        // initUI runs.
        recycler_view = binding?.rvHantu
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before initUI because setAdapter passes coroutineHelper to the HanTuAdapter
        // constructor.
        coroutineHelper = CoroutineHelper(this)

        // LiveData delivers values only once the view lifecycle is at least STARTED. So the
        // observer first runs after initUI has built hanTuAdapter, even though it is registered
        // before initUI.
        searchViewModel?.svgResult?.observe(viewLifecycleOwner, svgSearchResult)
        initUI()
        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            if (!fisrtInit) {
                // Requests kanji top trends in the stored dictionary language, or "en" if none is
                // set. If topTrendOfflineDatabase is null, onResume returns before fisrtInit is
                // set, so the request is tried again on the next resume.
                ClientAPI.getTopTrends(
                    "kanji",
                    pref?.dbLanguage ?: "en",
                    onGetTopTrends,
                    topTrendOfflineDatabase ?: return,
                    it
                )
                fisrtInit = true
            }
        }
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change, including the end of a fling, hides the soft keyboard.
                ApplicationUtils.hideSoftKeyboard(activity)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Pages only after a full first page (at least DEFAULT_LIMIT items) has arrived.
                // The last completely visible position must equal listSvg.size, one past the last
                // svg, which can only match when the adapter shows a row after the list.
                if (allowLoadmore && listSvg.size >= SearchViewModel.DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == listSvg.size) {
                    allowLoadmore = false
                    hanTuAdapter?.isShowLoadMore(true)
                    // With isNewQuery false, the observer calls addData instead of replaceData
                    // when the next page arrives.
                    searchViewModel?.getSvgHelper?.isNewQuery = false
                    searchViewModel?.searchSvg()
                }
            }
        })
        tag_view_more?.setOnTagClickListener {
            if (!isSafe()) return@setOnTagClickListener
            // The tag text's first word must be all digits; for example, "12 strokes" gives number
            // 12, while a tag whose first word has letters is ignored.
            val words = it.split(" ")
            if (words.isEmpty()) return@setOnTagClickListener
            if (!TextUtils.isDigitsOnly(words[0])) return@setOnTagClickListener
            val number = words[0].toInt()
            var start = 0
            var end = 0
            val fragment = this@HanTuFragment
            val activity = requireActivity()
            // This listSvg shadows the field and belongs to this sheet only. It holds the full
            // lookup result, and start and end mark the window of it that the sheet adapter shows.
            val listSvg = mutableListOf<Svg>()
            val tmpSvgs = mutableListOf<Svg>()
            // A second HanTuAdapter just for the sheet. It shares the fragment's handler threads
            // and comment callback but gets no text-click callback, and it starts with the empty
            // tmpSvgs.
            val adapter = HanTuAdapter(
                activity,
                tmpSvgs,
                coroutineHelper,
                mHandlerExamples,
                mHandlerComments,
                mHandlerComponents,
                object : ItemClickCallback {
                    override fun onItemClick(position: Int) {
                        if (position < tmpSvgs.size) {
                            // Positions are relative to the list the sheet currently displays, so
                            // the item is taken from tmpSvgs.
                            fragment.showSvgBSDialog(tmpSvgs[position])
                        }
                    }
                },
                null,
                showMoreCommentCallback,
                null,
                searchViewModel?.dictionaryDatabase,
                historyDatabase
            )
            // Refills the local list from the database helper and returns its new size; if the
            // helper or view model is null, the list stays empty and 0 is returned.
            val loadSvgs: suspend () -> Int = {
                // 214 loads the fixed character list instead of a stroke count
                if (number == 214) {
                    listSvg.clear()
                    searchViewModel?.getSvgHelper?.getSvgByWordStringArr(kanji_214)
                        ?.let { svgs ->
                            listSvg.addAll(
                                svgs
                            )
                        }
                    listSvg.size
                } else {
                    listSvg.clear()
                    fragment.searchViewModel?.getSvgHelper?.getSvgByStrokeNumber(number)
                        ?.let { listSvg.addAll(it) }
                    listSvg.size
                }
            }
            // Turns each svg in the current window into an Entry; if the fragment is no longer
            // safe, it returns an empty list.
            val getListEntry: suspend () -> MutableList<Entry> = {
                if (isSafe()) {
                    val data = mutableListOf<Entry>()
                    for (i in listSvg.subList(
                        start,
                        end
                    )) data.add(i.entryConverted)
                    data
                } else {
                    mutableListOf()
                }
            }
            // Returns the word at index i within the current window. An out-of-range index falls
            // back to the window's first item, and a null word gives "".
            val getCurrentKey = { i: Int ->
                listSvg.subList(start, end).let {
                    (if (i >= 0 && i < it.size) it[i]
                    else it.first()).word
                } ?: ""
            }
            // An empty query restores the current window. Any other query is matched against the
            // whole local list, not just the window, by searching the normalized lowercase join of
            // word, detail, hinhthai, count, cn_vi, sets and strokes. The adapter is updated on
            // the main thread, and the number of matches is returned.
            val submitQuery: suspend (String) -> Int = {
                val newList = (
                        if (it.isEmpty()) {
                            listSvg.subList(start, end)
                        } else {
                            listSvg.filter { item ->
                                StringHelper.toNormalLowerText(item.word + item.detail + item.hinhthai + item.count + item.cn_vi + item.sets + item.strokes).contains(
                                    StringHelper.toNormalLowerText(it)
                                )
                            }
                        })
                withContext(Dispatchers.Main) { adapter.replaceData(newList.toCollection(ArrayList())) }
                newList.size
            }

            // Stores the window bounds for the other lambdas. The adapter is refilled only when
            // end > start: for example, (0, 50) shows items 0 to 49, while (30, 30) updates only
            // the bounds. An IllegalStateException from replaceData is caught and ignored, and the
            // adapter keeps what it showed before.
            val getRangeAdapter = { x: Int, y: Int ->
                start = x
                end = y
                if (end > start) {
                    try {
                        adapter.replaceData(listSvg.subList(x, y))
                    } catch (_: IllegalStateException) {
                    }
                }
            }

            // The sheet receives the tag text, the sheet adapter and the lambdas above, which all
            // share the local list and the start/end window.
            val bsdf = TempListBSDF(
                it, adapter, loadSvgs, getListEntry, null, null,
                null, getCurrentKey, submitQuery, getRangeAdapter
            )
            bsdf.show(childFragmentManager, bsdf.tag)
        }
    }

    private fun setupRecyclerView() {
        context ?: return
        // A vertical WrapLinearLayoutManager. The scroll listener casts the layout manager to
        // LinearLayoutManager, so any replacement must remain one.
        val mLayoutManager: LinearLayoutManager = WrapLinearLayoutManager(requireContext())
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view?.layoutManager = mLayoutManager
        clearFocusEditTextRecyclerView()
    }

    private val svgSearchResult = Observer<List<Svg>> {
        // The adapter's searchText is set before each update, whether the result is empty or not.
        hanTuAdapter?.searchText = searchViewModel?.searchText ?: ""
        if (it.isEmpty()) {
            when {
                searchViewModel?.searchText.isNullOrEmpty() -> {
                    showHintPlaceHolder()
                }

                // A query with no results that contains no Chinese is translated into zh_CN, and
                // each Chinese character of the translation is searched. A result that arrives
                // after the search text has changed is dropped by the isMatch check. A translation
                // with no Chinese shows the no-result placeholder.
                !StringHelper.containChinese(searchViewModel?.searchText ?: "") && !searchViewModel?.searchText.isNullOrEmpty() -> {
                    GetTranslateHelper(object : GoogleCallback {
                        override fun execute(query: String, pinyin: String?, mean: String?) {
                            if (!StringHelper.isMatch(context, searchViewModel?.searchText, query)) return
                            if (mean.isNullOrEmpty() || !StringHelper.containChinese(mean)) return showNoResultPlaceHolder()
                            searchViewModel?.searchSvgWithEachChinese(mean)
                        }
                    }, false).translate(
                        pref?.dbLanguage ?: "en", "zh_CN", searchViewModel?.searchText ?: return@Observer
                    )
                }

                else -> {
                    showNoResultPlaceHolder()
                }
            }
        } else {
            // A new query replaces the list and scrolls to the top. It also posts the query to top
            // trends, but only when it was submitted. A later page is appended.
            if (searchViewModel?.getSvgHelper?.isNewQuery == true) {
                hanTuAdapter?.replaceData(it.toMutableList())
                recycler_view?.layoutManager?.scrollToPosition(0)
                if (searchViewModel?.isSubmit == true) {
                    pref?.let { entry ->
                        ClientAPI.postTopTrends(
                            "kanji",
                            searchViewModel!!.searchText, entry, null
                        )
                    }
                }
            } else {
                hanTuAdapter?.addData(it.toMutableList())
            }
            showHidePlaceHolder(false)
            // offset advances by the page size, so the next searchSvg continues after the rows
            // already shown; for example, 0 becomes 20 after a 20-item page. If the helper is
            // null, offset is set to 0.
            searchViewModel?.getSvgHelper?.offset =
                searchViewModel?.getSvgHelper?.offset?.plus(it.size) ?: 0
        }
        // Paging continues only after a full page: an empty page, or one smaller than
        // DEFAULT_LIMIT, stops it and hides the load-more row.
        allowLoadmore = !(it.isEmpty() || it.size < SearchViewModel.DEFAULT_LIMIT)
        hanTuAdapter?.isShowLoadMore(allowLoadmore)
    }

    private val svgClickCallback: ItemClickCallback = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            if (position < listSvg.size) {
                showSvgBSDialog(listSvg[position])
            }
        }
    }


    /**
     * Sends tapped text to the parent's search view, but only when the parent is a HomeFragment;
     * otherwise the tap does nothing.
     */
    private val textClickCallback = object : StringCallback {
        override fun execute(str: String) {
            val f = parentFragment
            if (f is HomeFragment) f.setTextForSearchView(str, true)
        }
    }

    /**
     * Opens a CommentsBSDF sheet in the child fragment manager with the request, the comments
     * loaded so far and the callback that reports changes back to the row.
     */
    private val showMoreCommentCallback: RequestCommentCallback = object : RequestCommentCallback {
        override fun onClick(
            commemtRequest: CommentRequest,
            commentList: java.util.ArrayList<CommentListResult>,
            commentChangeCallback: CommentChangeCallback
        ) {
            val bsdf = CommentsBSDF.newInstance(
                commemtRequest,
                commentList,
                commentChangeCallback
            )
            bsdf.show(childFragmentManager, bsdf.tag)
        }
    }

    private fun setAdapter() {
        // Handler() binds to the looper of the calling thread, which here is the main thread
        // during onViewCreated.
        val mHandler = Handler()
        searchViewModel?.let {
            // The examples thread is created only if there is a view model; otherwise it stays
            // null and the adapter gets null for it.
            mHandlerExamples =
                HandlerThreadExamples(mHandler, it.getExampleHelper)
            mHandlerExamples?.setHandlerExamplesListener(object :
                HandlerThreadExamples.HandlerExamplesListener<HanTuAdapter.DetailViewHolder> {
                override fun onLoaded(target: HanTuAdapter.DetailViewHolder, word: String, examples: List<Example>) {
                    target.setExamples(word, examples)
                }
            })
            mHandlerExamples?.start()
            mHandlerExamples?.looper
        }

        val commentsHandler = Handler()
        // Without a history database there is no comments thread. Because the adapter constructor
        // below needs one, setAdapter then returns without an adapter. A null context at this
        // point also returns from setAdapter itself, not just from the let.
        mHandlerComments = historyDatabase?.let {
            HandlerThreadComments(commentsHandler, context ?: return, it, "svg")
        }
        mHandlerComments?.setHandlerCommentsListener(object :
            HandlerThreadComments.HandlerCommentsListener<HanTuAdapter.DetailViewHolder> {
            override fun onLoaded(
                target: HanTuAdapter.DetailViewHolder,
                request: CommentRequest,
                comments: List<CommentListResult>,
                isLogedin: Boolean
            ) {
                target.setupComments(request, comments, isLogedin)
            }
        })
        mHandlerComments?.start()
        mHandlerComments?.looper

        val componentsHandler = Handler()
        mHandlerComponents = context?.let {
            HandlerThreadComponents(
                componentsHandler,
                it
            )
        }
        mHandlerComponents?.setHandlerComponentsListener(object :
            HandlerThreadComponents.HandlerComponentsListener<HanTuAdapter.DetailViewHolder> {
            override fun onLoaded(
                target: HanTuAdapter.DetailViewHolder,
                components: SvgDetail,
                analyzer: String
            ) {
                target.setComponents(components)
            }
        })
        mHandlerComponents?.start()
        mHandlerComponents?.looper

        // If the context or either required thread is missing, no adapter is set. hanTuAdapter
        // then stays null, and every later hanTuAdapter?. call does nothing.
        hanTuAdapter = HanTuAdapter(
            context ?: return,
            listSvg,
            coroutineHelper,
            mHandlerExamples,
            mHandlerComments ?: return,
            mHandlerComponents ?: return,
            svgClickCallback,
            textClickCallback,
            showMoreCommentCallback,
            null,
            searchViewModel?.dictionaryDatabase,
            historyDatabase
        )
        recycler_view?.adapter = hanTuAdapter
    }

    /**
     * Used by both the main list and the sheet adapter. A null strokes or word is passed as "",
     * and nothing opens once the fragment is no longer safe.
     */
    fun showSvgBSDialog(svg: Svg) {
        if (!isSafe()) return
        SvgBSDF.newInstance(svg.strokes ?: "", svg.word ?: "")
            .show(childFragmentManager, SvgBSDF.TAG)
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // Login state changes and refresh requests rebind every visible row by calling
            // notifyDataSetChanged.
            EventState.LOGIN, EventState.LOGOUT -> {
                hanTuAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_REFRESH_SEARCH -> {
                hanTuAdapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    /**
     * A greenrobot EventBus subscriber; adding, changing or deleting a notebook rebinds all rows.
     */
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK,
            EventState.EVENT_CHANGE_NOTEBOOK,
            EventState.EVENT_DELETE_NOTEBOOK -> {
                hanTuAdapter?.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view; base class fields set from it in onCreateView are
        // not cleared here.
        binding = null
        // The helper threads are started with each view (setAdapter), so they end with it. Each
        // drops its pending requests before quitting, so no queued load runs after the view is gone.
        mHandlerExamples?.clearQueue()
        mHandlerExamples?.quit()
        mHandlerComments?.clearQueue()
        mHandlerComments?.quit()
        mHandlerComponents?.clearQueue()
        mHandlerComponents?.quit()
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its setup happens in the lifecycle
         * methods.
         */
        fun newInstance(): HanTuFragment {
            return HanTuFragment()
        }
    }
}
