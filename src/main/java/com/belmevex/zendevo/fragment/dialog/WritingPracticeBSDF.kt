/*
 * Runs a full-screen bottom sheet where the user searches for a character and practices writing it
 * from its stroke data. Typed queries go through SearchViewModel, and three LiveData observers
 * react to the results. An empty character result falls back to a word search. An empty word
 * search falls back to a translation whose meaning becomes the new query. A non-empty result
 * either opens practice directly or fills a paged list. The observers share listSvg, retryToSearch
 * and allowLoadmore, so each branch must leave those flags consistent for the next result.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.adapter.SuggestSvgAdapter
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databinding.FragmentWritingPracticeBinding
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.viewmodel.BillingViewModel
import com.belmevex.zendevo.viewmodel.SearchViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also acts as the click listener for every header and practice button registered in initUI.
 */
class WritingPracticeBSDF : BaseFullScreenBSDF(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that run after the view is
     * gone see null.
     */
    private var binding: FragmentWritingPracticeBinding? = null

    private var hanTuAdapter: HanTuAdapter? = null
    /**
     * Only cleared in onDestroy; nothing in this class adds to it.
     */
    private val disposable = CompositeDisposable()
    /**
     * Holds the current page of search results, which the result adapter also receives, and its
     * size serves as the load-more row index. The suggestion click handler replaces it with a copy
     * of the suggestions.
     */
    private var listSvg = mutableListOf<Svg>()
    /**
     * Set to false while a next-page request is pending and recomputed by svgSearchResult, so
     * scrolling cannot fire duplicate requests.
     */
    private var allowLoadmore = true
    /**
     * Allows one fallback from an empty character result to a word search; wordSearchResult clears
     * it so a second empty result does not loop back into another word search.
     */
    private var retryToSearch = true
    /**
     * Background scope for the delayed suggestion load, cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Starts as the query passed in the arguments and is later overwritten by concatenated words
     * or a translated meaning.
     */
    private var queryWord = ""

    var searchViewModel: SearchViewModel? = null
    internal var billingViewModel: BillingViewModel? = null
    private var currentSvg: Svg? = null
    private var suggestSvgAdapter: SuggestSvgAdapter? = null
    private var getTranslateHelper: GetTranslateHelper?= null

    /**
     * Handles the word-search fallback: no words leads to a translation, otherwise the words' text
     * is joined into a new character query and searched again.
     */
    private val wordSearchResult = Observer<List<Word>> { listWord ->
        retryToSearch = false
        if (listWord.isEmpty()) {
            getTranslateHelper?.clearDisposable()
            // If dbLanguage is null the observer returns without translating.
            getTranslateHelper?.translate(pref?.dbLanguage ?: return@Observer, "zh", searchViewModel!!.searchText)
        } else {
            queryWord = ""
            for (word in listWord) {
                // A word already contained in the accumulated string is skipped. For example, "你好"
                // then "好" yields "你好" because indexOf finds "好" at index 1.
                if (queryWord.indexOf(word.word ?: "", 0) == -1) {
                    queryWord = queryWord.plus(word.word)
                }
            }
            searchViewModel!!.searchText = queryWord
            searchViewModel!!.searchSvg()
        }
    }

    /**
     * Chooses among three cases: the search box is empty, the query found nothing, or results
     * arrived. Each case also decides whether more pages may load.
     */
    private val svgSearchResult = Observer<List<Svg>> { listSvg ->
        this.listSvg.clear()
        // Empty search box: the word-search fallback only runs while retryToSearch is set and
        // there is stored search text; otherwise the placeholder with suggestions is shown.
        allowLoadmore = if (binding!!.searchView.query.toString().isEmpty()) {
            if (retryToSearch) {
                if (searchViewModel!!.searchText.isNotEmpty()) {
                    searchViewModel!!.searchWord()
                } else {
                    showRandomSvg(false)
                    retryToSearch = true
                }
            } else {
                showRandomSvg(false)
                retryToSearch = true
            }
            // Load-more stays possible only when this page is full, meaning its size reached
            // DEFAULT_LIMIT; a shorter page means the results are exhausted.
            listSvg.isNotEmpty() && listSvg.size >= SearchViewModel.DEFAULT_LIMIT
        } else if (listSvg.isEmpty()) {
            // A query with no results first tries the word-search fallback, and only on a new
            // query shows the placeholder with the no-result text. An empty next page leaves the
            // list as it is.
            if (retryToSearch && searchViewModel!!.searchText.isNotEmpty()) {
                searchViewModel!!.searchWord()
            } else {
                if (searchViewModel!!.getSvgHelper.isNewQuery) {
                    showRandomSvg(true)
                }
                retryToSearch = true
            }
            false
        } else {
            retryToSearch = true
            this.listSvg.addAll(listSvg)
            hanTuAdapter?.searchText = searchViewModel!!.searchText
            // A new query replaces the list and scrolls to the top; a next-page result is
            // appended.
            if (searchViewModel!!.getSvgHelper.isNewQuery) {
                hanTuAdapter?.replaceData(listSvg.toMutableList())
                binding?.rvSvg?.layoutManager?.scrollToPosition(0)
            } else {
                hanTuAdapter?.addData(listSvg.toMutableList())
            }
            // A single hit on a new query skips the list and opens practice at once.
            if (listSvg.size == 1 && searchViewModel!!.getSvgHelper.isNewQuery) {
                startPractice(listSvg[0], 0)
            } else showSearchResult()
            // Advances the paging offset by this page's size so the next searchSvg continues after
            // it.
            searchViewModel!!.getSvgHelper.offset += listSvg.size
            listSvg.isNotEmpty() && listSvg.size >= SearchViewModel.DEFAULT_LIMIT
        }
        hanTuAdapter?.isShowLoadMore(allowLoadmore)
    }

    /**
     * An empty suggestion list keeps the previous suggestions instead of clearing them.
     */
    private val randomSvgResult = Observer<List<Svg>> { listSvg ->
        if (listSvg.isNotEmpty()) suggestSvgAdapter?.replaceData(listSvg)
        // Suggestions that come while the placeholder is up are shown under it.
        if (binding?.layoutPlaceHolder?.isVisible == true) showRandomSvg(binding!!.tvNoResult.isVisible)
    }

    /**
     * Positions at or past listSvg.size are ignored, which includes the load-more row.
     */
    private val svgClickCallback: ItemClickCallback = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            if (position < listSvg.size) {
                if (!isSafe()) return
                val svg = listSvg[position]
                SvgBSDF.newInstance(svg.strokes ?: "", svg.word ?: "").show(childFragmentManager, SvgBSDF.TAG)
            }
        }
    }

    /**
     * Builds a separate fragment that carries the query under "queryWord", read back in onCreate.
     */
    fun newInstance(queryWord: String): WritingPracticeBSDF {
        val args = Bundle()
        args.putString("queryWord", queryWord)
        val fragment = WritingPracticeBSDF()
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        queryWord = arguments?.getString("queryWord") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWritingPracticeBinding.inflate(inflater, container, false)
        return binding?.root
    }


    /**
     * The observers are attached before the initial query is submitted. setQuery runs in post with
     * submit set to true, so the first search starts once the view is laid out.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Without an activity the rest of setup, including observers and UI, is skipped.
        billingViewModel = BillingViewModel.newInstance(activity ?: return)

        searchViewModel!!.svgResult.observe(viewLifecycleOwner, svgSearchResult)
        searchViewModel!!.getRandomSvg().observe(viewLifecycleOwner, randomSvgResult)
        searchViewModel!!.wordResult.observe(viewLifecycleOwner, wordSearchResult)

        binding?.searchView?.let {
            searchViewModel?.observeSearchView(it, true)
            it.post {
                it.setQuery(queryWord, true)
            }
        }

        initUI()
        // Load the random suggestions shortly after the screen opens
        scope.launch {
            delay(1000L)
            searchViewModel?.searchRandomSvg()
        }
    }

    /**
     * Shows the placeholder screen; the suggestion list, header and suggest card appear only if
     * suggestions already exist, and noResult controls the no-result text.
     */
    private fun showRandomSvg(noResult: Boolean) {
        binding?.apply {
            tvNoResult.visibility = if (noResult) View.VISIBLE else View.GONE
            rvSvg.visibility = View.GONE
            layoutWriting.visibility = View.VISIBLE
            layoutSvg.visibility = View.GONE
            rvRandom.isVisible = !suggestSvgAdapter?.listCharacters.isNullOrEmpty()
            cardWriting.visibility = View.GONE
            layoutHeader.visibility = rvRandom.visibility
            cardSuggest.visibility = rvRandom.visibility
            layoutPlaceHolder.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the result list and hides the placeholder and practice area.
     */
    private fun showSearchResult() {
        binding?.apply {
            tvNoResult.visibility = View.GONE
            rvSvg.visibility = View.VISIBLE
            layoutWriting.visibility = View.GONE
            layoutHeader.visibility = View.GONE
            layoutPlaceHolder.visibility = View.GONE
        }
    }

    /**
     * The result list is made INVISIBLE rather than GONE, so it keeps its layout space under the
     * practice area. The writing card only shows when listSvg has entries. The sample lines follow
     * the native writing view.
     */
    private fun showLayoutWritting(isShowWebView: Boolean) {
        binding?.apply {
            tvNoResult.visibility = View.GONE
            rvSvg.visibility = View.INVISIBLE
            layoutWriting.visibility = View.VISIBLE
            layoutSvg.visibility = View.VISIBLE
            rvRandom.visibility = View.GONE
            cardSuggest.visibility = View.VISIBLE
            cardWriting.visibility = if (listSvg.isNotEmpty()) View.VISIBLE else View.GONE
            layoutHeader.visibility = View.GONE
            layoutPlaceHolder.visibility = View.GONE
            writingView.visibility = if (isShowWebView) View.GONE else View.VISIBLE
            line1.visibility = writingView.visibility
            line2.visibility = writingView.visibility
            webView.visibility = if (isShowWebView) View.VISIBLE else View.GONE
        }
    }

    /**
     * Wires the buttons, the premium gate on the web view and the translation callback;
     * showRandomSvg runs after initRecyclerView so suggestion visibility is read from an existing
     * adapter.
     */
    private fun initUI() {
        initRecyclerView()
        showRandomSvg(false)
        binding?.apply {
            val fm = activity?.supportFragmentManager
            writingView.setBillingViewModel(billingViewModel, fm)
            ivSettings.setOnClickListener(this@WritingPracticeBSDF)
            ivBack.setOnClickListener(this@WritingPracticeBSDF)
            btnRedraw.setOnClickListener(this@WritingPracticeBSDF)
            btnClearAll.setOnClickListener(this@WritingPracticeBSDF)
            btnHideSample.setOnClickListener(this@WritingPracticeBSDF)
            layoutSvg.setOnClickListener(this@WritingPracticeBSDF)
            tvOther.setOnClickListener(this@WritingPracticeBSDF)
            btnHideSample.text = getString(R.string.hide_sample)
            // For users without isSuperr, lifting a finger on the web view shows an upgrade alert.
            // Returning false leaves the touch unconsumed, so the web view still receives it.
            webView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    if (pref?.profile?.isSuperr == true) {
                        return false
                    }
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        val upgradeCallback = object : VoidCallback {
                            override fun execute() {
                                // The premium sheet opens only when both the billing view model
                                // and a fragment manager exist.
                                if (billingViewModel != null && fm != null) {
                                    PremiumBSDF.newInstance().apply {
                                        setShowFull(true)
                                        show(fm, tag)
                                    }

                                }
                            }
                        }
                        SimpleAlert.showAlert(requireContext(), getString(R.string.premium_only),
                            getString(R.string.update_premium_to_handwrite), getString(R.string.upgrade),
                            getString(R.string.cancel), null, upgradeCallback, {}, true, true, false
                        )
                    }
                    return false
                }
            })
        }

        getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
            override fun execute(query: String, pinyin: String?, mean: String?) {
                // A translation that no longer matches the current search text, or has no meaning,
                // is dropped; otherwise the meaning becomes the new character query.
                if (!StringHelper.isMatch(context, searchViewModel?.searchText, query)) return
                if (mean.isNullOrEmpty()) return
                queryWord = mean
                searchViewModel!!.searchText = queryWord
                searchViewModel!!.searchSvg()
            }
        }, false)
    }

    /**
     * Builds the paged result list and the suggestion list, and skips everything if isSafe fails.
     */
    private fun initRecyclerView() {
        if (!isSafe()) return
        context?.let {
            hanTuAdapter = HanTuAdapter(
                it, listSvg, null, null, null, null, svgClickCallback, null, null, null, null, null
            )
            // Tapping the practice action on a result row opens practice for that item and
            // position.
            hanTuAdapter!!.svgWritingPracticeItemClick = { svg, i -> startPractice(svg, i) }
            binding?.rvSvg?.apply {
                this.hasFixedSize()
                this.adapter = hanTuAdapter
                this.layoutManager = WrapLinearLayoutManager(requireActivity())
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Any scroll state change hides the soft keyboard.
                        ApplicationUtils.hideSoftKeyboard(activity)
                        val layoutManager: LinearLayoutManager
                        val rvParagraph = recyclerView
                        layoutManager = rvParagraph.layoutManager as LinearLayoutManager
                        // Request the next page once the load-more row is fully visible
                        if (allowLoadmore && listSvg.size >= SearchViewModel.DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == listSvg.size) {
                            allowLoadmore = false
                            hanTuAdapter?.isShowLoadMore(true)
                            // Marks the request as a continuation so svgSearchResult appends
                            // instead of replacing.
                            searchViewModel!!.getSvgHelper.isNewQuery = false
                            searchViewModel!!.searchSvg()
                        }
                    }
                })
            }
        }
        context?.let {
            suggestSvgAdapter = SuggestSvgAdapter(it, mutableListOf()) { svg, i ->
                suggestSvgAdapter?.listCharacters?.apply {
                    // listSvg becomes a copy of the suggestion list, so the writing card's
                    // visibility in showLayoutWritting follows the suggestions.
                    listSvg = this.toMutableList()
                    startPractice(svg, i)
                }
            }
            binding?.rvRandom?.apply {
                adapter = suggestSvgAdapter
            }
        }
    }

    /**
     * Picks the practice mode from the stroke data. Strokes that are present and contain "strokes"
     * go to the animated web view; anything else goes to the native writing view with the
     * character shown as text.
     */
    private fun startPractice(svg: Svg, pos: Int) {
        currentSvg = svg
        val isStrokeEmpty = svg.strokes.isNullOrEmpty() || svg.strokes?.contains("strokes") == false
        // For example, strokes of "abc" lack "strokes", so strokes becomes "" and the native view
        // is used.
        val strokes = if (isStrokeEmpty) "" else svg.strokes!!
        val isShowWebView = strokes != ""
        showLayoutWritting(isShowWebView)

        binding?.apply {
            // The free-writing switch exists only in web-view mode, and its saved preference is
            // restored before the listener is set.
            switchWriting.visibility = if (isShowWebView) View.VISIBLE else View.GONE
            tvSvg.visibility = if (isShowWebView) View.GONE else View.VISIBLE
            if (isShowWebView) {
                switchWriting.isChecked = pref?.isWriteFreely() ?: false
                switchWriting.setOnCheckedChangeListener { _, isChecked ->
                    pref?.setWriteFreely(isChecked)
                    showWriteFreely(isChecked)
                }
                // A null word returns from the block before loading and before showWriteFreely
                // runs.
                webView.loadHanzi(svg.word ?: return@apply,
                    strokes, true, 0
                )
                showWriteFreely(pref?.isWriteFreely() ?: false)
            } else {
                tvSvg.text = svg.word
                // The native view is initialised with the raw svg.strokes, not the filtered value,
                // and is skipped when strokes are null.
                writingView.init(svg.strokes ?: return@apply)
            }
        }
    }

    /**
     * Turning free writing on resets the native canvas with an empty stroke string before showing
     * it over the web view.
     */
    private fun showWriteFreely(isShow: Boolean){
        if (isShow) binding?.writingView?.init("")
        binding?.writingView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_settings -> {
                // Falls back from the current character to the first suggestion, then to the
                // lookup of "你", and finally to empty strings.
                val svg = currentSvg ?: suggestSvgAdapter?.listCharacters?.firstOrNull()
                    ?: searchViewModel?.getSvgHelper?.getSVGByWord("你")?.firstOrNull()
                SvgBSDF.newInstance(
                    svg?.strokes ?: "",
                    svg?.word ?: "",
                ).show(childFragmentManager, SvgBSDF.TAG)
            }

            // Back steps down one level: it clears a non-empty query first, then returns from
            // practice or results to the placeholder, and only dismisses the sheet from the
            // placeholder.
            R.id.iv_back -> run {
                val query = binding!!.searchView.query
                if (query.isNullOrEmpty()) {
                    if (binding?.layoutPlaceHolder?.visibility == View.VISIBLE) {
                        dismiss()
                    } else {
                        showRandomSvg(false)
                    }
                } else binding!!.searchView.setQuery("", false)
            }

            // Opens the detail screen for the character being practiced; nothing happens before
            // practice has started.
            R.id.layout_svg -> {
                currentSvg?.word?.let { word ->
                    startActivity(Intent(context, DetailSearchActivity::class.java).apply {
                        putExtra("QUERY", word)
                        // PAGE 1 selects which page of DetailSearchActivity opens for this character.
                        putExtra("PAGE", 1)
                    })
                }
            }

            R.id.tv_other -> {
                searchViewModel?.searchRandomSvg()
            }

            // Redraw and clear act on whichever of the two drawing views is visible.
            R.id.btn_redraw -> {
                binding?.apply {
                    if (writingView.visibility == View.VISIBLE) writingView.rePaint()
                    if (webView.visibility == View.VISIBLE) webView.reloadSvg()
                }
            }

            R.id.btn_clear_all -> {
                binding?.apply {
                    if (writingView.visibility == View.VISIBLE) writingView.clearCanvas()
                    if (webView.visibility == View.VISIBLE) webView.retryQuiz()
                }
            }

            R.id.btn_hide_sample -> {
                binding?.apply {
                    // The native sample toggles only when the writing view reports isStop. The
                    // button label follows its resulting state.
                    if (writingView.visibility == View.VISIBLE && writingView.isStop()) {
                        writingView.hideSample()
                        btnHideSample.text =
                            if (writingView.isHideSample) getString(R.string.show_sample)
                            else getString(R.string.hide_sample)
                    }
                    if (webView.visibility == View.VISIBLE) {
                        // Toggling the outline restarts the quiz so the new setting applies, and
                        // the label tracks showOutline.
                        webView.showOutline = !webView.showOutline
                        webView.retryQuiz()
                        btnHideSample.text =
                            if (!webView.showOutline) getString(R.string.show_sample)
                            else getString(R.string.hide_sample)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dragging is disabled before the base class creates the dialog.
        setDraggable(false)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroy() {
        disposable.clear()
        getTranslateHelper?.clearDisposable()
        // Cancelling the scope stops a suggestion load that is still inside its one-second delay.
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so that observers and listeners holding this
        // fragment stop referencing the old views.
        binding = null
    }
}
