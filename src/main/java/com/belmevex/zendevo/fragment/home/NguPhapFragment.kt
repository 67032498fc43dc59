/*
 * Shows grammar search results in a paged list on the home screen, and hands its views to the base
 * fragment, which drives the shared tips, top-trend, history and placeholder UI. Results arrive
 * through the search view model's grammar LiveData. The observer either replaces the list for a
 * new query or appends a follow-up page, then advances the helper's offset and decides whether
 * another page may be requested. Reaching the end of the list while scrolling requests the next
 * page, and a flag blocks further requests until that result arrives. Comments for each row load
 * on a background handler thread that is built with the adapter and quit on teardown, while level
 * tags open a premium-only sheet listing that level's grammar.
 */
package com.belmevex.zendevo.fragment.home

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.grammar.GrammarAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databinding.FragmentNguPhapBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.viewmodel.SearchViewModel
import org.greenrobot.eventbus.Subscribe

class NguPhapFragment : BaseHomeFragment() {

    private var binding: FragmentNguPhapBinding? = null
    private var grammarAdapter: GrammarAdapter? = null
    /**
     * Loads comments for individual view holders off the main thread and reports back through
     * onLoaded; the main adapter and every temporary level adapter share it.
     */
    private var mHandlerComments: HandlerThreadComments<GrammarAdapter.GrammarViewHolder>? = null
    /**
     * This same list instance is given to the main adapter, and the scroll listener compares its
     * size with layout positions.
     */
    private val listGrammar: MutableList<Grammar> = ArrayList()
    /**
     * Cleared as soon as a page request goes out and recomputed by the result observer, so
     * repeated scroll-state changes cannot send duplicate requests.
     */
    private var allowLoadmore = true
    /**
     * Keeps the top-trend request to one successful send per fragment instance, not one per
     * resume.
     */
    private var isFirstInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(
            TipsLearning(
                0,
                getString(R.string.hint_ngu_phap),
                null,
                getString(R.string.tra_cuu_ngu_phap),
                null
            )
        )
        // Same tag that stringCallback writes into history entries for this tab.
        type = "g"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNguPhapBinding.inflate(inflater, container, false)
        // Every view is copied into a base-class field so the shared base logic can work on this
        // tab's layout.
        place_holder = binding?.phNguphap
        layout_loading = binding?.layoutLoading3
        layout_tips = binding?.layoutTips3
        tag_view_more = binding?.tagViewMore3
        tag_view = binding?.tagView3
        tag_view_history = binding?.tagViewHistory3
        tvTipsPage = binding?.tvTipsPage3
        layout_tips_control = binding?.layoutTipsControl3
        tvTipsTitle = binding?.tvTipsTitle3
        tvTipsDesc = binding?.tvTipsDesc3
        tvTipsAnswer = binding?.tvTipsAnswer3
        tvTipsNext = binding?.tvTipsNext3
        tvTipsPrev = binding?.tvTipsPrev3
        btnPausePlay = binding?.btnPausePlay3
        iv_place_holder = binding?.ivPlaceHolder3
        tv_place_holder = binding?.tvPlaceHolder3
        tv_holder_hint = binding?.tvHolderHint3
        tv_top_trends = binding?.tvTopTrends3
        tv_history = binding?.tvHistory3
        tvMore = binding?.tvMore3
        recycler_view = binding?.rvNguphap
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        showHintPlaceHolder()
        // Runs after initUI so the adapter exists before the first result is delivered;
        // viewLifecycleOwner detaches the observer when the view is destroyed.
        searchViewModel?.grammarResult?.observe(viewLifecycleOwner, onGrammarSearchResult)
    }

    override fun onResume() {
        super.onResume()
        context?.run {
            if (!isFirstInit) {
                // If topTrendOfflineDatabase is null, return@run skips both the request and
                // setting isFirstInit, so the next onResume tries again.
                ClientAPI.getTopTrends(
                    "grammar",
                    pref?.dbLanguage ?: "en",
                    onGetTopTrends,
                    topTrendOfflineDatabase
                        ?: return@run,
                    this
                )
                isFirstInit = true
            }
        }
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ApplicationUtils.hideSoftKeyboard(activity)
                // Position equal to listGrammar.size is the row just past the last item: with 20
                // loaded items, position 20 must be fully visible.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Request the next page once the item after the loaded list is fully visible
                if (allowLoadmore && listGrammar.size >= SearchViewModel.DEFAULT_LIMIT && linearLayoutManager.findLastCompletelyVisibleItemPosition() == listGrammar.size) {
                    allowLoadmore = false
                    grammarAdapter?.isShowLoadMore(true)
                    // Marks the coming result as a continuation, so the observer appends it
                    // instead of replacing the list.
                    searchViewModel?.getGrammarHelper?.isNewQuery = false
                    searchViewModel?.searchGrammar()
                }
            }
        })

        tag_view_more?.setOnTagClickListener { level: String ->
            if (!isSafe()) return@setOnTagClickListener
            // Users without the premium flag only get an alert, whose positive action opens the
            // full premium sheet; the level list is never built for them.
            if (pref?.profile?.isSuperr != true) {
                context?.run {
                    SimpleAlert.showAlert(
                        this,
                        getString(R.string.premium_only),
                        getString(R.string.update_premium_to_use_this_feature),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        null, object : VoidCallback {
                            override fun execute() {
                                PremiumBSDF.newInstance().apply {
                                    setShowFull(true)
                                    show(this@NguPhapFragment.childFragmentManager, tag)
                                }
                            }
                        }
                    )
                }
                return@setOnTagClickListener
            }
            // Filled by the loader lambda and then sliced by onDone, so both lambdas share this
            // one list.
            val mListGram = ArrayList<Grammar>()
            // A throwaway adapter for the sheet, passed null for the text callback and sharing the
            // fragment's comment thread; without that thread the tap does nothing.
            val grammarAdapterTemp =
                GrammarAdapter(
                    context?.run {
                        this
                    } ?: return@setOnTagClickListener,
                    ArrayList(),
                    mHandlerComments
                        ?: return@setOnTagClickListener,
                    stringCallback,
                    null,
                    showMoreCommentCallback,
                    null,
                    historyDatabase
                )

            TempListBSDF(
                level, grammarAdapterTemp,
                {
                    // The loader replaces mListGram with the level's grammar and returns the
                    // count; the sheet then asks onDone for index ranges within that count.
                    val tmpData =
                        searchViewModel?.getGrammarHelper?.getGrammarByLevelCoroutines(level) ?: arrayListOf()
                    mListGram.clear()
                    mListGram.addAll(tmpData)
                    mListGram.size
                },
                onDone = { start, end ->
                    grammarAdapterTemp.replaceData(mListGram.subList(start, end))
                }

            ).apply {
                show(this@NguPhapFragment.childFragmentManager, tag)
            }
        }
    }

    private fun setupRecyclerView() {
        if (context == null) return
        val layoutManager = WrapLinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = layoutManager
        clearFocusEditTextRecyclerView()
    }

    private fun setAdapter() {
        if (context == null) return
        // Without the history database neither the comment thread nor the adapter is created, and
        // the list stays empty.
        val historyDatabase = this.historyDatabase ?: return
        if (!isSafe()) return
        val context = this.context?.run {
            this
        } ?: return
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread, so onLoaded can touch view holders directly.
        mHandlerComments =
            HandlerThreadComments<GrammarAdapter.GrammarViewHolder>(
                Handler(),
                context,
                historyDatabase,
                "grammar"
            ).apply {
                setHandlerCommentsListener(object :
                    HandlerThreadComments.HandlerCommentsListener<GrammarAdapter.GrammarViewHolder> {
                    override fun onLoaded(
                        target: GrammarAdapter.GrammarViewHolder,
                        request: CommentRequest,
                        comments: List<CommentListResult>,
                        isLogedin: Boolean
                    ) {
                        target.setupComments(request, comments, isLogedin)
                    }
                })
                start()
                looper
            }

        grammarAdapter = GrammarAdapter(
            context,
            listGrammar,
            mHandlerComments!!,
            stringCallback,
            textCallback,
            showMoreCommentCallback,
            null,
            historyDatabase
        )
        recycler_view?.adapter = grammarAdapter
    }

    override fun onEventBus(state: EventState) {
        super.onEventBus(state)
        // Login state changes how comment sections render, so every visible row is rebound.
        if (state == EventState.LOGIN || state == EventState.LOGOUT || state == EventState.EVENT_REFRESH_SEARCH) {
            grammarAdapter?.notifyDataSetChanged()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Normally already done in onDestroyView, which also nulls the handler; in that case these
        // calls do nothing.
        mHandlerComments?.clearQueue()
        mHandlerComments?.quit()
    }

    /**
     * An empty result with a blank query shows the hint. An empty result for a new non-blank query
     * shows the no-result placeholder. An empty follow-up page leaves the current list on screen.
     */
    private val onGrammarSearchResult = Observer<List<Grammar>> { dataRaw: List<Grammar> ->
        val size = dataRaw.size
        if (size == 0) {
            if (searchViewModel?.searchText.isNullOrEmpty()) {
                showHintPlaceHolder()
            } else {
                if (searchViewModel!!.getGrammarHelper.isNewQuery) {
                    showNoResultPlaceHolder()
                }
            }
        } else {
            grammarAdapter?.searchText = searchViewModel!!.searchText
            // A new query replaces the rows and jumps back to the top. It is posted to top trends
            // only when isSubmit is set.
            if (searchViewModel?.getGrammarHelper?.isNewQuery == true) {
                grammarAdapter?.replaceData(dataRaw)
                recycler_view?.layoutManager?.scrollToPosition(0)
                if (searchViewModel?.isSubmit == true) {
                    pref?.run {
                        ClientAPI.postTopTrends("grammar", searchViewModel!!.searchText, this, null)
                    }
                }
            } else {
                grammarAdapter?.addData(dataRaw)
            }
            showHidePlaceHolder(false)
            // Moves the paging cursor forward, for example from an offset of 0 with a 20-row page
            // to an offset of 20 for the next request.
            searchViewModel!!.getGrammarHelper.offset += dataRaw.size
        }
        // More pages are allowed only after a full page: with a limit of 20, a 12-row page turns
        // off load-more and hides the footer.
        allowLoadmore = dataRaw.isNotEmpty() && dataRaw.size >= SearchViewModel.DEFAULT_LIMIT
        grammarAdapter?.isShowLoadMore(allowLoadmore)
    }

    /**
     * Opens the full comment sheet for a request, using the list and callback that the adapter
     * passes in.
     */
    private val showMoreCommentCallback: RequestCommentCallback = RequestCommentCallback { request, list, callback ->
        CommentsBSDF.newInstance(request, list, callback).run {
            show(this@NguPhapFragment.childFragmentManager, tag)
        }
    }

    /**
     * Records each string reported by the adapter as a grammar history entry stamped with the
     * current time.
     */
    private val stringCallback: StringCallback = object : StringCallback {
        override fun execute(str: String) {
            historyDatabase?.handleHistory?.run {
                insertHistory(History(str, System.currentTimeMillis(), "g"))
            }
        }
    }

    /**
     * Puts the text into the parent search view only when the parent is a HomeFragment; otherwise
     * the text is ignored.
     */
    private val textCallback: StringCallback = StringCallback { str ->
        val fragment = parentFragment
        if (fragment is HomeFragment) fragment.setTextForSearchView(str, true)
    }


    companion object {
        fun newInstance() = NguPhapFragment()
    }

    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK, EventState.EVENT_CHANGE_NOTEBOOK, EventState.EVENT_DELETE_NOTEBOOK -> {
                grammarAdapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding and stops the comment thread. A new thread is created by
        // setAdapter when the view is created again.
        binding = null
        mHandlerComments?.clearQueue()
        mHandlerComments?.quit()
        mHandlerComments = null
    }
}
