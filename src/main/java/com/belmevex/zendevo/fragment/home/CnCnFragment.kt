/*
 * Shows Chinese-to-Chinese word search results in a list, together with a tips panel and a tag
 * list that opens HSK-level word lists. The search view model's wordCnCnResult feeds
 * wordSearchResultObserver, which either fills wordAdapter or chooses a placeholder. Rows call
 * back into the parent HomeFragment to change the search text, or open bottom sheets for comments,
 * voices and new words. Two background handler threads, one for HSK levels and one for comments,
 * are made in setAdapter before any adapter that needs them, and are quit when the view or the
 * fragment is destroyed. onCreateView hands the bound views to inherited fields, so initUI must
 * run after it.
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
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databinding.FragmentCnCnBinding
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
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe

class CnCnFragment : BaseHomeFragment() {

    private var binding : FragmentCnCnBinding? = null

    /**
     * Backing list given to wordAdapter in setAdapter; itemClickCallback reads the clicked row
     * from it by position and checks the position against its size.
     */
    private val listWord: MutableList<Word> = mutableListOf()

    private var wordAdapter: WordAdapter? = null
    /**
     * Made in setAdapter and passed to every WordAdapter here, including those built for HSK tags
     * in initUI, so those adapters can only be built after setAdapter has run.
     */
    private var mHandlerHSKLevel: HandlerThreadHSKLevel<WordAdapter.DetailViewHolder>? = null
    private var mHandlerComments: HandlerThreadComments<WordAdapter.DetailViewHolder>? = null

    /**
     * Set once top trends have been requested, so onResume asks only once per fragment instance.
     */
    private var isFirstInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(
            TipsLearning(
                0,
                getString(R.string.hint_tu_vung_cn),
                null,
                getString(R.string.tra_cuu_tu_vung_cn),
                null
            )
        )
        // This type is looked up in the history type lists to build the PAGE extra for
        // DetailSearchActivity.
        type = "w"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentCnCnBinding.inflate(inflater, container, false)
        binding?.apply {
            this@CnCnFragment.place_holder = phCncn
            this@CnCnFragment.layout_loading = layoutLoading5
            this@CnCnFragment.layout_tips = layoutTips5
            this@CnCnFragment.tag_view_more = tagViewMore5
            this@CnCnFragment.tag_view = tagView5
            this@CnCnFragment.tag_view_history = tagViewHistory5
            this@CnCnFragment.tvTipsPage = tvTipsPage5
            this@CnCnFragment.layout_tips_control = layoutTipsControl5
            this@CnCnFragment.tvTipsTitle = tvTipsTitle5
            this@CnCnFragment.tvTipsDesc = tvTipsDesc5
            this@CnCnFragment.tvTipsAnswer = tvTipsAnswer5
            this@CnCnFragment.tvTipsNext = tvTipsNext5
            this@CnCnFragment.tvTipsPrev = tvTipsPrev5
            this@CnCnFragment.btnPausePlay = btnPausePlay5
            this@CnCnFragment.iv_place_holder = ivPlaceHolder5
            this@CnCnFragment.tv_place_holder = tvPlaceHolder5
            this@CnCnFragment.tv_holder_hint = tvHolderHint5
            this@CnCnFragment.tv_top_trends = tvTopTrends5
            this@CnCnFragment.tv_history = tvHistory5
            this@CnCnFragment.tvMore = tvMore5
        }
        recycler_view = binding?.rvCncn

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchViewModel?.wordCnCnResult?.observe(viewLifecycleOwner,wordSearchResultObserver)
        initUI()

        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        // If topTrendOfflineDatabase or context is null, the whole onResume returns before
        // isFirstInit is set, so the request is tried again on the next resume.
        if (null != context && !isFirstInit) {
            ClientAPI.getTopTrends(
                "word",
                "en",
                onGetTopTrends,
                topTrendOfflineDatabase ?: return,
                context ?: return
            )
            isFirstInit = true
        }
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()

        tag_view_more?.setOnTagClickListener { title ->
            if (!isSafe()) return@setOnTagClickListener
            // A null pref or profile counts as not premium; the last lambda given to the alert
            // opens the premium sheet in full, and the tag's list is not opened.
            if (pref?.profile?.isSuperr != true) {
                SimpleAlert.showAlert(requireActivity(),
                    getString(R.string.premium_only),
                    getString(R.string.update_premium_to_use_this_feature),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    {
                        val modal = PremiumBSDF.newInstance()
                        modal.showFull = true
                        modal.show(childFragmentManager, modal.tag)
                    })
                return@setOnTagClickListener
            }
            // A title such as "HSK 3" splits into "" and "3", giving filter "3"; a title without
            // "HSK " yields one part and is ignored.
            val listTemp = title.split("HSK ")
            if (listTemp.size < 2) return@setOnTagClickListener
            val filter = listTemp[1]

            val listWordTemp = mutableListOf<Word>()
            // Declared before it is assigned, so the item callback passed into its own constructor
            // can read the built adapter once a row is clicked.
            var adapter: WordAdapter? = null
            adapter = WordAdapter(
                requireActivity(), mutableListOf(), mHandlerHSKLevel!!, mHandlerComments!!,
                object :
                    ItemClickCallback {
                    override fun onItemClick(position: Int) {
                        if (!isSafe()) return
                        val intent = Intent(requireActivity(), DetailSearchActivity::class.java)
                        adapter ?: return
                        intent.putExtra("QUERY", adapter!!.listWord[position].word)
                        // PAGE is the position of this fragment's type in the English history
                        // types when the dictionary database is "cnen.db", and in the Vietnamese
                        // list otherwise; indexOf gives -1 if the type is absent.
                        intent.putExtra(
                            "PAGE",
                            when (pref?.getDBLanguage()) {
                                "cnen.db" -> GlobalHelper.historyTypeEn.indexOf(type)
                                else -> GlobalHelper.historyTypeVi.indexOf(type)
                            }
                        )
                        startActivity(intent)
                    }
                },
                stringCallback, showMoreCommentCallback, onShowSelectVoice,
                null, searchViewModel!!.getExampleHelper, false,
                historyDB = historyDatabase ?: return@setOnTagClickListener
            )

            // task loads every word of the level and returns how many there are; onDone then
            // receives a start and end index, and the adapter is shown only that slice of
            // listWordTemp.
            val bsdf = TempListBSDF(
                title = title,
                adapter = adapter!!,
                task = {
                    val assetManager = context?.assets
                    val mLines = assetManager?.open("free_notebook/new_hsk.txt")
                        ?.bufferedReader().use { it?.readText() } ?: ""
                    // Collect the words tagged with the selected HSK level
                    val p = Pattern.compile("([^:\\d\\r\\n])+?:$filter")
                    val m = p.matcher(mLines)
                    val lst = ArrayList<String>()
                    while (m.find()) {
                        // Each match is a run of characters with no colon, digit or line break,
                        // followed by ":" and the level; for "爱:3" with filter "3" the match is
                        // "爱:3" and "爱" is kept.
                        val g = m.group(0)
                        lst.add(g.replace(":$filter", ""))
                    }
                    listWordTemp.clear()
                    listWordTemp.addAll(
                        searchViewModel?.getWordHelper?.getWordByWordList(
                            lst
                        ) ?: listOf()
                    )
                    listWordTemp.size
                },
                onDone = { start,last ->
                    adapter!!.replaceData(listWordTemp.subList(start,last))
                }
            )
            bsdf.show(childFragmentManager, bsdf.tag)
        }
    }

    private fun setupRecyclerView() {
        context ?: return
        // recycler_view was set in onCreateView, so this must run after it;
        // WrapLinearLayoutManager lays rows out vertically.
        val layoutManager = WrapLinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view!!.layoutManager = layoutManager
        clearFocusEditTextRecyclerView()
    }

    private fun setAdapter() {
        if (!isSafe()) return
        // The Handler is made on the calling thread, here the main thread, so results are posted
        // there; each HSK result is written into the view holder that asked for it, with a null
        // word passed as "".
        mHandlerHSKLevel = HandlerThreadHSKLevel(Handler(), requireActivity())
        mHandlerHSKLevel!!.setHandlerHSKLevelListener { target, word, levelT, sets, type ->
            target.setHSKLevel(word ?: "", levelT, sets, type)
        }
        mHandlerHSKLevel?.start()
        mHandlerHSKLevel?.looper
        // The comments thread is given historyDatabase and "cnvi"; if context or historyDatabase
        // is null, setAdapter stops here and the list gets no adapter.
        mHandlerComments =
            HandlerThreadComments(
                Handler(),
                context ?: return,
                historyDatabase ?: return,
                "cnvi"
            )
        mHandlerComments!!.setHandlerCommentsListener { target, request, comments, isLogedin ->
            target.setupComments(request, comments, isLogedin)
        }
        mHandlerComments?.start()
        mHandlerComments?.looper
        // isOnSearchCnCn starts as true; the observer and itemClickCallback later switch it.
        wordAdapter = WordAdapter(
            context ?: return,
            listWord,
            mHandlerHSKLevel ?: return,
            mHandlerComments ?: return,
            itemClickCallback,
            stringCallback,
            showMoreCommentCallback,
            onShowSelectVoice,
            null,
            searchViewModel?.getExampleHelper ?: return,
            false,
            historyDB = historyDatabase ?: return,
            isOnSearchCnCn = true
        )
        // The add-new-word sheet receives the word value passed to this callback, and is skipped
        // when there is no searchViewModel.
        wordAdapter?.setOnAddNewWordClickCallback {
            val modalBottomSheet = AddNewWordBSDF()
            modalBottomSheet.showAddNewWord(it,childFragmentManager,searchViewModel ?: return@setOnAddNewWordClickCallback) {
            }
        }
        recycler_view?.adapter = wordAdapter
    }

    /**
     * Quits the threads of the last view once more as the fragment itself goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandlerHSKLevel?.clearQueue()
        mHandlerHSKLevel?.quit()
        mHandlerComments?.clearQueue()
        mHandlerComments?.quit()
    }

    /**
     * Empty results choose a placeholder: the hint when nothing is typed, otherwise no-internet or
     * no-result depending on connectivity.
     */
    private val wordSearchResultObserver = Observer<List<Word>> {
        if(it.isEmpty()) {
            if (searchViewModel?.searchText.isNullOrEmpty()) {
                showHintPlaceHolder()
            }
            else {
                if (!NetworkHelper.isInternet(context)) {
                    showNoInternetPlaceHolder()
                }
                else {
                    showNoResultPlaceHolder()
                }
            }
        }
        else {
            // The current search text and the Cn-Cn searching flag are pushed into the adapter
            // before any data, with the flag defaulting to true.
            wordAdapter?.searchText = searchViewModel?.searchText ?: ""
            wordAdapter?.setIsOnSearchCnCn(searchViewModel?.isOnSearchingCnCn ?: true)
            // A new query replaces the rows and scrolls to the top, and a submitted query is also
            // posted to top trends as a "word" in "en"; any later result for the same query is
            // appended as more rows.
            if (searchViewModel!!.getWordHelper.isNewQuery) {
                wordAdapter?.replaceData(it)
                recycler_view?.layoutManager?.scrollToPosition(0)
                if (searchViewModel?.isSubmit == true) {
                    pref?.let { p-> ClientAPI.postTopTrends("word", searchViewModel!!.searchText, p, "en") }
                }
            } else {
                wordAdapter?.addData(it)
            }
            showHidePlaceHolder(false)
        }
    }

    /**
     * Opens the comments sheet with the row's request, the comments already loaded and the change
     * callback the sheet reports edits through.
     */
    private val showMoreCommentCallback = object : RequestCommentCallback {
        override fun onClick(
            commemtRequest: CommentRequest,
            commentList: ArrayList<CommentListResult>,
            commentChangeCallback: CommentChangeCallback
        ) {
            val modalBottomSheet = CommentsBSDF.newInstance(
                commemtRequest,
                commentList,
                commentChangeCallback
            )
            modalBottomSheet.show(childFragmentManager, modalBottomSheet.tag)
        }
    }

    private val itemClickCallback = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            if (parentFragment is HomeFragment) {
                if (position < listWord.size) {
                    val word = listWord[position]
                    // True when the clicked word equals the current search text, the case where
                    // setting the search view text changes nothing.
                    val typed = searchViewModel!!.searchText == word.word
                    (parentFragment as HomeFragment).pushToStack(searchViewModel!!.searchText)
                    (parentFragment as HomeFragment).setTextForSearchView(
                        word.word,
                        true
                    )
                    // The clicked word is looked up online, not as typing; the typed word itself
                    // changes no text, so it is looked up here.
                    searchViewModel?.isOnSearchingCnCn = false
                    wordAdapter?.setIsOnSearchCnCn(false)
                    // Drops the cached "cn" query; the assignment of indexSearch to itself goes
                    // through the property's setter.
                    if (typed) searchViewModel?.apply { mapCurrentQuery.remove("cn"); indexSearch = indexSearch }
                }
            }
        }
    }

    /**
     * Text chosen inside a row becomes the search text, passed with true as in itemClickCallback.
     */
    private val stringCallback = object : StringCallback {
        override fun execute(str: String) {
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).setTextForSearchView(str
                    , true)
            }
        }
    }
    private val onShowSelectVoice = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            // Out-of-range positions and words without tts do nothing; otherwise the voice sheet
            // gets the word's tts text, its audio path and the adapter's speech helper.
            if(position < 0 || wordAdapter?.listWord == null || position >= wordAdapter!!.listWord.size) return
            val item = wordAdapter!!.listWord[position]
            val tts = item.tts ?: return
            BottomSheetHelper.showSelectVoice(
                context!!,
                tts,
                item.getAudioPath(pref ?: return),
                pref ?: return,
                wordAdapter?.speakTextHelper ?: return
            )
        }
    }

    /**
     * Login, logout and a search refresh rebind every row so the rows are bound again under the
     * new state.
     */
    override fun onEventBus(state: EventState) {
        super.onEventBus(state)
        when(state) {
            EventState.LOGIN, EventState.LOGOUT -> {
                wordAdapter?.notifyDataSetChanged()
            } EventState.EVENT_REFRESH_SEARCH -> {
                wordAdapter?.notifyDataSetChanged()
            } else -> {
            }
        }
    }

    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when(message.event) {
            EventState.EVENT_ADD_NOTE_BOOK -> {
                wordAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_CHANGE_NOTEBOOK -> {
                wordAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_DELETE_NOTEBOOK -> {
                wordAdapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The list lets its word adapter go (ending the adapter's content thread); the next view
        // makes a new one.
        recycler_view?.adapter = null
        // The threads made in setAdapter are quit with the view; the next onViewCreated calls
        // setAdapter, which makes new threads and a new adapter.
        mHandlerHSKLevel?.clearQueue()
        mHandlerHSKLevel?.quit()
        mHandlerComments?.clearQueue()
        mHandlerComments?.quit()
    }

}
