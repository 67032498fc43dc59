/*
 * Shows example-sentence search results as a paged list on the home screen. The binding's views
 * are handed to inherited base-fragment fields, then the list is built and the search view model's
 * example results are observed. Each result batch either replaces the list for a new query or is
 * appended as a further page. Scrolling to the end requests the next page, while allowLoadmore
 * blocks repeat requests until that page arrives. Top trends are fetched on the first resume, and
 * event-bus messages redraw the rows.
 */
package com.belmevex.zendevo.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.ExampleAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databinding.FragmentCauBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.viewmodel.SearchViewModel
import org.greenrobot.eventbus.Subscribe

class MauCauFragment : BaseHomeFragment() {
    private val listExample: MutableList<Example> = ArrayList()
    private var exampleAdapter: ExampleAdapter? = null
    /**
     * Cleared when a page request starts so further scroll events do not send it again; reset from
     * the size of each arriving result.
     */
    private var allowLoadmore = true
    private var binding: FragmentCauBinding? = null
    /**
     * Set only after the top-trends request is issued, so that request runs once per fragment
     * instance.
     */
    private var isFirstInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tip =
            TipsLearning(0, getString(R.string.hint_mau_cau), null, getString(R.string.tra_cuu_mau_cau))
        tipsLearning.add(tip)
        type = "e"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCauBinding.inflate(inflater,container,false)
        // These inherited fields are filled so the base fragment's shared placeholder, tips and
        // tag logic works on this layout's views.
        binding?.apply {
            place_holder = phExample
            layout_loading = layoutLoading2
            layout_tips = layoutTips2
            tag_view_more = tagViewMore2
            tag_view = tagView2
            tag_view_history = tagViewHistory2
            tvTipsPage = tvTipsPage2
            layout_tips_control = layoutTipsControl2
            tvTipsTitle = tvTipsTitle2
            tvTipsDesc = tvTipsDesc2
            tvTipsAnswer = tvTipsAnswer2
            tvTipsNext = tvTipsNext2
            tvTipsPrev = tvTipsPrev2
            btnPausePlay = btnPausePlay2
            iv_place_holder = ivPlaceHolder2
            tv_place_holder = tvPlaceHolder2
            tv_holder_hint = tvHolderHint2
            tv_top_trends = tvTopTrends2
            tv_history = tvHistory2
            tvMore = tvMore2
        }
        recycler_view = binding?.rvExample
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        showHintPlaceHolder()
        // Using viewLifecycleOwner stops delivery when the view is destroyed, so the observer
        // never touches a released binding.
        searchViewModel!!.exampleResult.observe(viewLifecycleOwner, exampleSearchResult)

    }

    override fun onResume() {
        super.onResume()
        context?.let {
            if (isFirstInit) return@let
            val language = pref?.dbLanguage ?: ""
            // If topTrendOfflineDatabase is null, this returns from onResume before isFirstInit is
            // set, so the request is tried again on the next resume.
            ClientAPI.getTopTrends(
                "example",
                language,
                onGetTopTrends,
                topTrendOfflineDatabase ?: return,
                it
            )
            isFirstInit = true
        }
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ApplicationUtils.hideSoftKeyboard(activity)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // A list shorter than one page means the last result was partial, so there is
                // nothing more to load.
                if (allowLoadmore && listExample.size >= SearchViewModel.DEFAULT_LIMIT) {
                    val lastItemIndex =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // An index equal to the list size is one past the last example, so the row
                    // after the examples is fully visible.
                    if (lastItemIndex == listExample.size) {
                        allowLoadmore = false
                        exampleAdapter?.isShowLoadMore(true)
                        // Marking the query as not new makes the observer append the next batch
                        // instead of replacing the list.
                        searchViewModel!!.getExampleHelper.isNewQuery = false
                        searchViewModel!!.searchExample()
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        // Without a context the layout manager is not set; the forced unwrap below would throw if
        // the binding were gone.
        if (context == null) return
        val layoutManager = WrapLinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view!!.layoutManager = layoutManager
    }

    private fun setAdapter() {
        context?.let {
            exampleAdapter = ExampleAdapter(it, listExample, object : StringCallback {
                override fun execute(str: String) {
                    // Tapping text in a row puts it in the parent's search view, but only when the
                    // parent is a HomeFragment.
                    if (parentFragment is HomeFragment) {
                        (parentFragment as HomeFragment).setTextForSearchView(str, true)
                    }
                }
            }, null, historyDatabase)
            recycler_view!!.adapter = exampleAdapter
        }
    }

    /**
     * An empty result with no search text shows the hint. An empty new query shows the no-result
     * placeholder. An empty later page leaves the current list unchanged.
     */
    private val exampleSearchResult = Observer<List<Example>> { result: List<Example> ->
        if (result.isEmpty()) {
            val searchText: String? = searchViewModel?.searchText
            if (searchText.isNullOrEmpty()) {
                showHintPlaceHolder()
            } else if (searchViewModel!!.getExampleHelper.isNewQuery) {
                showNoResultPlaceHolder()
            }
        } else {
            exampleAdapter?.searchText = searchViewModel!!.searchText
            if (searchViewModel!!.getExampleHelper.isNewQuery) {
                exampleAdapter?.replaceData(result.toMutableList())
                recycler_view?.layoutManager?.scrollToPosition(0)
                // Top trends are posted only for submitted new queries that returned results, not
                // for later pages or typing.
                if (searchViewModel?.isSubmit == true) pref?.let {
                    ClientAPI.postTopTrends(
                        "example",
                        searchViewModel!!.searchText,
                        it,
                        null
                    )
                }
            } else {
                exampleAdapter?.addData(result)
            }
            showHidePlaceHolder(false)
        }

        //show load more view if result is fully
        allowLoadmore =
            result.isNotEmpty() && result.size >= SearchViewModel.DEFAULT_LIMIT
        exampleAdapter?.isShowLoadMore(allowLoadmore)
    }

    fun turnOffSpeakText() {
        // Exceptions from the adapter's speech shutdown are swallowed, so callers can call this at
        // any time.
        try {
            exampleAdapter?.turnOffSpeakText()
        } catch (e: Exception) {
        }
    }

    companion object {
        fun newInstance(): MauCauFragment {
            return MauCauFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Speech is shut down here rather than in onDestroyView, so the adapter outlives its views
        // until the fragment itself is destroyed.
        exampleAdapter?.shutDownSpeak()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (event === EventState.EVENT_REFRESH_SEARCH) {
            exampleAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            // Notebook changes can change how rows are shown, so all rows are rebound.
            EventState.EVENT_ADD_NOTE_BOOK, EventState.EVENT_CHANGE_NOTEBOOK, EventState.EVENT_DELETE_NOTEBOOK -> exampleAdapter?.notifyDataSetChanged()
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }
}
