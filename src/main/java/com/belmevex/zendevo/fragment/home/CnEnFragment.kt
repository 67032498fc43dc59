/*
 * Chinese-English word search tab of the home screen. onCreateView binds the layout's views into
 * fields inherited from BaseHomeFragment, and onViewCreated observes the view model's word results
 * and builds the list. setAdapter starts two background handler threads, one for HSK levels and
 * one for comments, and hands both to the WordAdapter, whose view holders receive their results.
 * The handler threads must exist before the adapter that takes them, and onDestroy clears and
 * quits them. Tapping a "view more" tag opens a bottom sheet listing the words of one HSK level,
 * read from a bundled asset, but only for profiles with isSuperr set.
 */
package com.belmevex.zendevo.fragment.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter.DetailViewHolder
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databinding.FragmentCnEnBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.AddNewWordBSDF
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadComments.HandlerCommentsListener
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel.HandlerHSKLevel
import org.greenrobot.eventbus.Subscribe
import java.util.regex.Pattern

@Suppress("NAME_SHADOWING")
class CnEnFragment : BaseHomeFragment() {
    /**
     * Null until setAdapter succeeds. It stays null if the handler threads, the view model, its
     * example helper or historyDatabase is missing.
     */
    var wordAdapter: WordAdapter? = null
    private var binding: FragmentCnEnBinding? = null
    /**
     * Each handler is stopped and replaced whenever setAdapter runs, and stopped again in
     * onDestroy.
     */
    private var mHandlerHSKLevel: HandlerThreadHSKLevel<DetailViewHolder>? = null
    private var mHandlerComments: HandlerThreadComments<DetailViewHolder>? = null
    /**
     * Set only after a top-trends request has been sent, so onResume sends that request once per
     * fragment instance.
     */
    private var isFirstInit = false
    private val listWord: MutableList<Word> = ArrayList()
    /**
     * Opens the voice picker for a row. It returns quietly on a negative or out-of-range position,
     * or when the row has no tts text, pref is missing or the adapter has no speak helper.
     * context!! throws if the fragment is detached.
     */
    private val onShowSelectVoice = object: ItemClickCallback{
        override fun onItemClick(position: Int) {
            if (position < 0) return
            val adapter = wordAdapter ?: return
            if (adapter.listWord == null || position >= adapter.listWord!!.size) return
            val item = adapter.listWord?.get(position) ?: return
            val tts = item.tts ?: return
            BottomSheetHelper.showSelectVoice(
                context!!,
                tts,
                item.getAudioPath(pref ?: return),
                pref ?: return,
                adapter.speakTextHelper ?: return
            )
        }
    }
    /**
     * Adds the tip entry this tab shows in the inherited tipsLearning list, built from its English
     * hint and search strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val labelSearch = getString(R.string.hint_tu_vung_en)
        val labelSearchSpannable = getString(R.string.tra_cuu_tu_vung_en)
        val tipsLearning = TipsLearning(
            0,
            labelSearch,
            null,
            labelSearchSpannable,
            null
        )
        this.tipsLearning.add(tipsLearning)
        // This type decides which history page index is sent to DetailSearchActivity when an HSK word is
        // opened.
        type = "w"
    }

    /**
     * The base class drives placeholders, tips, tag views and the recycler through these inherited
     * fields. They must be assigned here, before onViewCreated calls setupRecyclerView, which
     * dereferences recycler_view with !!.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCnEnBinding.inflate(inflater, container, false)
        place_holder = binding!!.phCnen
        layout_loading = binding!!.layoutLoading4
        layout_tips = binding!!.layoutTips4
        tag_view_more = binding!!.tagViewMore4
        tag_view = binding!!.tagView4
        tag_view_history = binding!!.tagViewHistory4
        tvTipsPage = binding!!.tvTipsPage4
        layout_tips_control = binding!!.layoutTipsControl4
        tvTipsTitle = binding!!.tvTipsTitle4
        tvTipsDesc = binding!!.tvTipsDesc4
        tvTipsAnswer = binding!!.tvTipsAnswer4
        tvTipsNext = binding!!.tvTipsNext4
        tvTipsPrev = binding!!.tvTipsPrev4
        btnPausePlay = binding!!.btnPausePlay4
        iv_place_holder = binding!!.ivPlaceHolder4
        tv_place_holder = binding!!.tvPlaceHolder4
        tv_holder_hint = binding!!.tvHolderHint4
        tv_top_trends = binding!!.tvTopTrends4
        tv_history = binding!!.tvHistory4
        tvMore = binding!!.tvMore4
        recycler_view = binding!!.rvCnen
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer detaches when the view is destroyed and is
        // added again for the next view.
        searchViewModel?.wordCnEnResult?.observe(viewLifecycleOwner, wordSearchResultObserver)
        initUI()
        showHintPlaceHolder()
    }

    /**
     * If topTrendOfflineDatabase is null, the return comes before isFirstInit is set, so the
     * request is tried again on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (context != null && !isFirstInit) {
            ClientAPI.getTopTrends(
                "word",
                "en",
                onGetTopTrends,
                topTrendOfflineDatabase ?: return,
                requireContext()
            )
            isFirstInit = true
        }
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        // Non-premium taps stop at an alert whose confirm action opens the full premium sheet. For
        // other users the tag text is split on "HSK ": "HSK 3" gives ["", "3"] and level "3",
        // while text without that prefix gives one part and is ignored.
        tag_view_more?.setOnTagClickListener {
            if (isSafe().not()) return@setOnTagClickListener
            val profile = pref?.profile
            if (profile == null || !profile.isSuperr) {
                activity?.let {
                    SimpleAlert.showAlert(
                        it,
                        getString(R.string.premium_only),
                        getString(R.string.update_premium_to_use_this_feature),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                PremiumBSDF.newInstance().apply {
                                    showFull = true
                                    show(this@CnEnFragment.childFragmentManager, tag)
                                }
                            }
                        })

                }

                return@setOnTagClickListener
            }
            val parts = it.split("HSK ")
            if (parts.size < 2) {
                return@setOnTagClickListener
            }
            val level = parts[1]
            val listData: MutableList<Word> = ArrayList<Word>()
            // Declared before the click callback so the callback can capture it. The callback
            // reads it only at click time, after it has been assigned below.
            var adapter: WordAdapter? = null
            val onClickHandle = object : ItemClickCallback {
                override fun onItemClick(position: Int) {
                    if (activity == null) return
                    val intent = Intent(requireActivity(), DetailSearchActivity::class.java)
                    val element = adapter ?: return
                    intent.putExtra(
                        "QUERY",
                        element.listWord[position].word
                    )
                    // The page index comes from the English history type list when the database is
                    // "cnen.db", and from the Vietnamese list otherwise. If type is missing from
                    // the list, indexOf yields -1.
                    intent.putExtra(
                        "PAGE",
                        if (pref?.dBLanguage == "cnen.db") GlobalHelper.historyTypeEn.indexOf(
                            type
                        ) else GlobalHelper.historyTypeVi.indexOf(type)
                    )
                    startActivity(intent)
                }
            }
            // A separate adapter for the sheet. It starts empty and shares the fragment's handler
            // threads, so it depends on setAdapter having created them.
            adapter = WordAdapter(
                requireActivity(),
                mutableListOf(),
                mHandlerHSKLevel!!,
                mHandlerComments!!,
                onClickHandle,
                stringCallback,
                showMoreCommentCallback,
                onShowSelectVoice,
                null,
                searchViewModel!!.getExampleHelper,
                false,
                searchViewModel?.isOnSearchingCnEn ?: true,
                false,
                historyDatabase ?: return@setOnTagClickListener)

            // The first lambda loads every word of the level into listData and returns the count.
            // The trailing lambda fills the adapter with the slice from start up to, but not
            // including, end.
            val temp = TempListBSDF(it, adapter, {
                // Collect the words tagged with the chosen HSK level in the bundled list
                val wordList = context?.assets?.open("free_notebook/new_hsk.txt")?.bufferedReader()
                    ?.use { it.readText() }
                // Matches a run of characters with no colon, digit or line break, followed by ":"
                // and the level. For level "3", the text "你好:3" matches, and removing ":3" leaves "你好".
                val p: Pattern = Pattern.compile("([^:\\d\\r\\n])+?:$level")
                // A missing asset or context gives an empty string, so no words match and the
                // count is 0.
                val m = p.matcher(wordList ?: "")
                val allWordHSK = ArrayList<String>()
                while (m.find()) {
                    m.group(0)?.let { word -> allWordHSK.add(word.replace(":$level", "")) }
                }
                // Cleared first so that loading more than once does not duplicate words.
                listData.clear()
                // Level words are turned into Word rows through the view model's word helper. With
                // no view model the result is an empty list.
                val wordByWordList =
                    searchViewModel?.getWordHelper?.getWordByWordList(allWordHSK) ?: arrayListOf()
                listData.addAll(wordByWordList)
                listData.size
            }, null, null, null, null, null, null) { start, end ->
                adapter.replaceData(listData.subList(start, end))
            }
            temp.show(childFragmentManager, temp.tag)
        }
    }

    /**
     * Skipped when detached, leaving recycler_view without a layout manager.
     */
    private fun setupRecyclerView() {
        if (context == null) return

        val linearLayoutManager = WrapLinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view!!.layoutManager = linearLayoutManager

        clearFocusEditTextRecyclerView()
    }

    private fun setAdapter() {
        if (!isSafe()) return
        // Any threads left from an earlier view are emptied and stopped before new ones replace
        // them, so a recreated view does not leave old threads running.
        mHandlerHSKLevel?.apply { clearQueue(); quit() }
        mHandlerComments?.apply { clearQueue(); quit() }
        // Handler() binds to the calling thread's looper, here the main thread. This is the
        // handler the HSK thread is given, and the listener below passes each result to its target
        // holder.
        mHandlerHSKLevel = HandlerThreadHSKLevel(Handler(), requireActivity())
        mHandlerHSKLevel?.setHandlerHSKLevelListener(object :
            HandlerHSKLevel<DetailViewHolder> {
            override fun onLoaded(
                target: DetailViewHolder,
                word: String?,
                level: String?,
                sets: String?,
                kind: String?
            ) {
                target.setHSKLevel(
                    word ?: "",
                    level,
                    sets,
                    kind
                )
            }
        })
        mHandlerHSKLevel?.start()
        mHandlerHSKLevel?.looper

        // The comments thread exists only when historyDatabase is set. Otherwise it is null, and
        // the adapter build below returns early.
        mHandlerComments =
            if (historyDatabase != null) HandlerThreadComments(Handler(), requireContext(), historyDatabase!!, "cnvi") else null
        mHandlerComments?.setHandlerCommentsListener(object :
            HandlerCommentsListener<DetailViewHolder> {
            override fun onLoaded(
                target: DetailViewHolder,
                request: CommentRequest,
                comments: List<CommentListResult>,
                isLogedin: Boolean
            ) {
                target.setupComments(
                    request,
                    comments,
                    isLogedin
                )
            }
        })
        mHandlerComments?.start()
        mHandlerComments?.looper

        // Given listWord, the same list itemClickCallback reads by position. Each elvis return
        // leaves wordAdapter unset, and the recycler then gets no adapter.
        wordAdapter = WordAdapter(
            requireContext(),
            listWord,
            mHandlerHSKLevel ?: return,
            mHandlerComments ?: return,
            itemClickCallback,
            stringCallback,
            showMoreCommentCallback,
            onShowSelectVoice,
            null,
            (searchViewModel ?: return).getExampleHelper ?: return,
            false,
            true,
            false,
            historyDatabase ?: return
        )

        // After a word is added through the dialog, the online Chinese-English search runs again
        // and a contribution event is tracked with the new word.
        wordAdapter?.setOnAddNewWordClickCallback{

            val dialog = AddNewWordBSDF()
            dialog.showAddNewWord(
                it,
                childFragmentManager,
                searchViewModel ?: return@setOnAddNewWordClickCallback){ openWord ->
                searchViewModel?.searchWordOnlineCnEn()
                trackEvent("event_contribute_translate", "android", openWord.word)
            }
        }

        recycler_view?.adapter = wordAdapter
    }

    /**
     * Each thread's queue is cleared before it quits, and threads never created are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mHandlerHSKLevel != null) {
            mHandlerHSKLevel!!.clearQueue()
            mHandlerHSKLevel!!.quit()
        }
        if (mHandlerComments != null) {
            mHandlerComments!!.clearQueue()
            mHandlerComments!!.quit()
        }
    }

    /**
     * Signing in or out, and refresh requests, rebind every visible row.
     */
    override fun onEventBus(state: EventState) {
        super.onEventBus(state)
        when (state) {
            EventState.LOGIN, EventState.LOGOUT -> {
                wordAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_REFRESH_SEARCH -> wordAdapter?.notifyDataSetChanged()
            else -> {}
        }
    }

    /**
     * Notebook add, change and delete events arriving through EventBus rebind the rows; any other
     * event is ignored.
     */
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK, EventState.EVENT_CHANGE_NOTEBOOK, EventState.EVENT_DELETE_NOTEBOOK -> {
                wordAdapter?.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    /**
     * For an empty list, no search text shows the hint placeholder, and a query with no results
     * shows no-results when online or no-internet when offline. A non-empty list updates the
     * adapter's search text and search mode, then either replaces the rows for a new query or
     * appends them.
     */
    private val wordSearchResultObserver = Observer<List<Word>> { list ->
        when (list.isEmpty()) {
            true -> {
                if (searchViewModel?.searchText.isNullOrEmpty()) {
                    showHintPlaceHolder()
                } else {
                    if (NetworkHelper.isInternet(context)) {
                        showNoResultPlaceHolder()
                    } else {
                        showNoInternetPlaceHolder()
                    }
                }
            }
            false -> {
                wordAdapter?.searchText =
                    searchViewModel?.searchText ?: ""

                wordAdapter?.setIsOnSearchCnEn(searchViewModel?.isOnSearchingCnEn ?: true)
                searchViewModel!!.apply {

                    // A new query replaces the rows and scrolls to the top, and a submitted query
                    // also posts to top trends when pref exists. Any other result is treated as a
                    // further page and appended.
                    when (getWordHelper.isNewQuery) {
                        true -> {
                            wordAdapter?.replaceData(list)
                            recycler_view?.layoutManager?.scrollToPosition(0)
                            if (this.isSubmit && this@CnEnFragment.pref != null) {
                                ClientAPI.postTopTrends(
                                    "word",
                                    this.searchText,
                                    this@CnEnFragment.pref!!,
                                    "en"
                                )
                            }
                        }
                        else -> {
                            wordAdapter?.addData(list)
                        }
                    }

                }
                // Runs only for non-empty results, so the list replaces whatever placeholder was
                // showing.
                showHidePlaceHolder(false)
            }
        }
    }

    /**
     * Works only under a HomeFragment and for a position inside listWord. The current query is
     * pushed onto the parent's stack before the search text becomes the tapped word, so the
     * earlier query can be restored.
     */
    private val itemClickCallback = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            if (parentFragment is HomeFragment && position < listWord.size) {
                val word = listWord[position]
                // Compared before the search view text is replaced, so it shows whether the tapped
                // word equals the query already on screen.
                val typed = searchViewModel!!.searchText == word.word
                (parentFragment as HomeFragment).pushToStack(searchViewModel!!.searchText)
                (parentFragment as HomeFragment).setTextForSearchView(word.word, true)
                // After the query change, which marks the tab as typing; the typed word itself
                // changes no text, so it is looked up here.
                searchViewModel?.isOnSearchingCnEn = false
                // The adapter's search mode is then false, following the view model, with false as
                // the fallback.
                wordAdapter?.setIsOnSearchCnEn(searchViewModel?.isOnSearchingCnEn ?: false)
                if (typed) searchViewModel?.apply { mapCurrentQuery.remove("en"); indexSearch = indexSearch }
            }
        }
    }

    /**
     * Opens the full comments sheet with the row's request, its loaded comments and the callback
     * that reports changes.
     */
    private val showMoreCommentCallback = object : RequestCommentCallback {
        override fun onClick(
            commemtRequest: CommentRequest,
            commentList: ArrayList<CommentListResult>,
            commentChangeCallback: CommentChangeCallback
        ) {
            val commentsBSDF = CommentsBSDF.newInstance(
                commemtRequest,
                commentList,
                commentChangeCallback
            )
            commentsBSDF.show(childFragmentManager, commentsBSDF.tag)
        }
    }

    /**
     * Sets the search view text from a string chosen in a row, but only when the parent is a
     * HomeFragment.
     */
    private val stringCallback = object : StringCallback {
        override fun execute(str: String) {
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).setTextForSearchView(str, true)
            }
        }
    }

    /**
     * Dropping the binding releases the old view hierarchy. onCreateView inflates a new one when
     * the view is next created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The list lets its word adapter go (ending the adapter's content thread); the next view
        // makes a new one.
        recycler_view?.adapter = null
    }
}
