/*
 * Runs the word-search screen: it watches two search result streams from the shared search view
 * model, merges them into one list adapter and falls back to a lookup or a machine translation
 * when no row matches the query. The fields itemTranslate, listOtherWords, isGoogleTranslate and
 * allowLoadmore carry state between the dictionary observer, the translation callbacks and the
 * tokenizer observer, and together they decide whether new rows replace or extend the list. Tag,
 * level and comment taps open bottom sheets with their own adapters. A promotion banner shows
 * either a sale or in-house ads that rotate every ten seconds. On the first resume of each view it
 * loads top trends, top comments and forum posts. onViewCreated must call setupViewModel before
 * initUI, because the adapter built in setAdapter takes wordLevelHelper and inHouseViewModel from
 * it.
 */
package com.belmevex.zendevo.fragment.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.adapter.top_comments.TopCommentAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.databinding.FragmentTuVungBinding
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.AddNewWordBSDF
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.CollocationsBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.DetailNewsBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.YouGlishBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.OnTipsCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.StringLevelCallback
import com.belmevex.zendevo.model.SaleOffObject
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AdsInHouseHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.belmevex.zendevo.viewmodel.BillingViewModel
import com.belmevex.zendevo.viewmodel.SearchViewModel
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

class TuVungFragment : BaseHomeFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null-safe call
     * and late network callbacks do nothing once the view is gone.
     */
    private var binding: FragmentTuVungBinding? = null
    private var wordAdapter: TuVungAdapter? = null
    /**
     * Non-null only while getCategoryTet waits for a notebook import. EVENT_IMPORT_NOTEBOOK_DONE
     * is handled only while it is set.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Gates the scroll listener's load-more request. It is cleared as soon as a page is requested
     * and set again only when the dictionary observer receives a full page.
     */
    private var allowLoadmore = true
    private var coroutineHelper: CoroutineHelper? = null
    private var handleZhuYin: HandleZhuYin? = null
    private var wordLevelHelper: WordLevelHelper? = null
    /**
     * True while the results come from the translation path, so the next page is asked of the
     * tokenizer rather than the dictionary search.
     */
    private var isGoogleTranslate = false
    /**
     * An id of -1 with an empty word means there is no translation row. autoTranslate uses id -2
     * for a row built from an opened word.
     */
    private var itemTranslate: Word = Word(-1, "", "")
    private var getTranslateHelper: GetTranslateHelper? = null
    /**
     * Dictionary rows that did not match the query, kept while a translation runs and merged under
     * it by the tokenizer observer.
     */
    private var listOtherWords: MutableList<Word> = ArrayList()
    private var billingViewModel: BillingViewModel? = null
    private var inHouseViewModel: AdsInHouseViewModel? = null
    var adsInHouseHelper: AdsInHouseHelper? = null
    /**
     * True once the banner shows a sale or an in-house ad. The in-house ad observer skips while it
     * is set, and showHidePlaceHolder only touches the banner when it is set.
     */
    var isShowPromotion = false
    /**
     * Drives ad rotation in setupAdsInHouse. It is cancelled in onDestroyView so no rotation
     * outlives the view.
     */
    var timerAds: CountDownTimer? = null
    /**
     * While this is non-null, onTagCallback ignores further collocation taps, so only one such
     * sheet is open at a time.
     */
    var collocationsBSDF: CollocationsBSDF? = null
    var onTipsCallback: OnTipsCallback? = null
    /**
     * Handles tokenizer results. On a new query that has a translation item or other words, the
     * list is rebuilt as translation item, then tokenizer results, then the earlier other words.
     * Otherwise the results are appended to the rows of the same search (a word's parts), or
     * replace those of an earlier search.
     */
    private val analyticsWordResultObserver = Observer<List<Word>> {
        val isNewQuery = searchViewModel!!.getWordHelper.isNewQuery

        if (!isNewQuery) {
            wordAdapter?.addData(it)
        } else if (itemTranslate.word == "" && listOtherWords.isEmpty()) {
            if (wordAdapter?.lastSearchText == searchViewModel!!.searchText) wordAdapter?.addData(it)
            else wordAdapter?.replaceData(it)
        } else {
            // The translation row is kept only if its word differs from its own short meaning and
            // no other-word row has the same word, so the top of the list holds no duplicate.
            var isAddTranslate =
                !StringHelper.isMatch(context, itemTranslate.word, itemTranslate.getShortMeanLimit())
            for (item: Word in listOtherWords) {
                if (item.word == itemTranslate.word) {
                    isAddTranslate = false
                    break
                }
            }

            // Tokenizer rows go in front of the kept rows only for Chinese input. For other input,
            // the list is the translation row plus the kept rows.
            if (StringHelper.containChinese(searchViewModel!!.searchText)) {
                listOtherWords.addAll(0, it)
            }

            // Inserted after the tokenizer rows, so it lands at index 0. With kept rows [A],
            // tokens [T1, T2] and translation X, the list becomes [X, T1, T2, A].
            if (itemTranslate.word != "" && isAddTranslate) {
                listOtherWords.add(0, itemTranslate)
            }
            // The list is rebuilt from the start, so the view jumps back to the top to show the
            // translation row.
            wordAdapter?.replaceData(listOtherWords)
            recycler_view?.layoutManager?.scrollToPosition(0)
        }

        // Whichever branch ran, the placeholder follows what the adapter now holds, not the size
        // of this batch.
        if (wordAdapter != null && !wordAdapter!!.wordList.isNullOrEmpty()) {
            showHidePlaceHolder(false)
        } else {
            showNoResultPlaceHolder()
        }
        // Tokenizer results never page, so load-more is switched off and its spinner is hidden.
        allowLoadmore = false
        wordAdapter?.isShowLoadMore(false)
    }
    /**
     * Handles each dictionary result. It first cancels any pending translation and drops the
     * previous translation row and kept rows, so nothing from an earlier query merges into this
     * one.
     */
    private val wordSearchResultObserver: Observer<List<Word>> = Observer {
        getTranslateHelper?.clearDisposable()
        itemTranslate = Word(-1, "", "")
        listOtherWords.clear()
        // An empty batch means one of three things: the hint for an empty search box, translation
        // for a new query, or the end of paging for a later page, which changes nothing.
        if (it.isEmpty()) {
            if (searchViewModel?.searchText.isNullOrEmpty()) {
                showHintPlaceHolder()
            } else if (searchViewModel!!.getWordHelper.isNewQuery) {
                isGoogleTranslate = true
                autoTranslate(it)
            }
        } else {
            isGoogleTranslate = false
            // For a new query, the rows are shown directly only if one matches the search text.
            // Otherwise they are kept as other words and shown under the translation.
            if (searchViewModel!!.getWordHelper.isNewQuery) {
                context?.let { mContext ->
                    if (!StringHelper.matchListWord(mContext, searchViewModel?.searchText ?: "", it)) {
                        autoTranslate(it)
                    } else {
                        wordAdapter?.replaceData(
                            it,
                            TuVungFragmentSearchQueryAction(
                                mContext,
                                this
                            )
                        )
                        recycler_view?.layoutManager?.scrollToPosition(0)
                        // The search is reported to top trends only when it came from a submit.
                        // showDetail sets that flag.
                        if (searchViewModel?.isSubmit == true)
                            pref?.let { pref ->
                                ClientAPI.postTopTrends(
                                    "word",
                                    searchViewModel!!.searchText,
                                    pref,
                                    null
                                )
                            }
                    }
                }
            } else
                wordAdapter?.addData(it)
        }
        // A batch shorter than DEFAULT_LIMIT marks the last page. An empty batch always turns
        // load-more off.
        allowLoadmore = it.isNotEmpty() && it.size >= SearchViewModel.DEFAULT_LIMIT
        wordAdapter?.isShowLoadMore(allowLoadmore)
    }
    /**
     * Opens the voice picker for one row. It does nothing when the position is out of range, the
     * row has no tts, there are no preferences, or the adapter has no speakTextHelper.
     */
    private val onShowSelectVoice = object : ItemClickCallback {
        override fun onItemClick(position: Int) {
            // Checked before the chained lets, because indexing the list with a bad position would
            // throw.
            if (position < 0 || wordAdapter == null || wordAdapter!!.wordList == null || position >= wordAdapter!!.wordList!!.size) return
            wordAdapter?.let { adapter ->
                adapter.wordList?.let { wordList ->
                    wordList[position].tts?.let { tts ->
                        pref?.let { pref ->
                            if (adapter.speakTextHelper != null) {
                                val audioPath =
                                    wordList[position].getAudioPath(pref)
                                BottomSheetHelper.showSelectVoice(
                                    context!!,
                                    tts,
                                    audioPath,
                                    pref,
                                    adapter.speakTextHelper!!
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Level tags are for premium users only. Others get an alert whose positive action is
     * OpenPremiumCallback. For premium users the tapped text becomes the sheet title and the key
     * becomes the type removed from it.
     */
    private val onClickHskLevel = object : StringLevelCallback {
        override fun execute(key: String, str: String) {
            if (pref?.profile?.isSuperr != true) {
                context?.let {
                    SimpleAlert.showAlert(it,
                        getString(R.string.premium_only),
                        getString(R.string.update_premium_to_use_this_feature),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        null,
                        OpenPremiumCallback(this@TuVungFragment)
                    )
                }
            } else
                initMoreDictionaryBSDF(str, key)
        }
    }
    /**
     * Handles a tag tap. A tag that splits on ':' into exactly four parts is a section link: with
     * "0" as the second part and a known third part, it opens that section for the first part. For
     * example, "X:0:video:Y" opens YouGlish for "X". Any other four-part tag needs premium and
     * uses its fourth part as the sheet title. A tag of any other shape is used whole as the
     * title.
     */
    private val onTagCallback = object : StringCallback {
        override fun execute(str: String) {
            var word = str
            val regex = ":"
            val s = str.split(regex)
            if (s.size == 4) {
                // Each section branch returns at once, so sections skip the premium check below.
                if (s[1] == "0" && s[2] == "collocations") {
                    if (collocationsBSDF != null)
                        return
                    collocationsBSDF = CollocationsBSDF(
                        s[0],
                        ClearCollocations(this@TuVungFragment)
                    )
                    collocationsBSDF?.show(
                        childFragmentManager,
                        "collocations"
                    )
                    return
                } else if (s[1] == "0" && s[2] == "video") {
                    YouGlishBSDF.show(s[0], childFragmentManager)
                    return
                } else if (s[1] == "0" && s[2] == "news") {
                    DetailNewsBSDF(s[0], null).show(
                        childFragmentManager,
                        "news"
                    )
                    return
                } else if (s[1] == "0" && s[2] == "tips") {
                    onTipsCallback?.changeTabHantu()
                    return
                }
                // Only four-part tags that are not sections reach this premium gate. Other tags
                // open the sheet for everyone.
                if (pref?.profile?.isSuperr != true) {
                    context?.let {
                        SimpleAlert.showAlert(it,
                            getString(R.string.premium_only),
                            getString(R.string.update_premium_to_use_this_feature),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            null,
                            OpenPremiumTagCallback(this@TuVungFragment)
                        )
                    }
                    return
                } else
                    word = s[3]
            }

            // The sheet gets its own adapter and result list. It opens only if a history database
            // exists, because of the early return in the argument list.
            val categories = ArrayList<Word>()
            val adapter = TuVungAdapter(
                activity as AppCompatActivity,
                OpenWordCallback(this@TuVungFragment),
                childFragmentManager,
                onShowSelectVoice,
                null,
                searchViewModel!!,
                coroutineHelper,
                wordLevelHelper,
                historyDatabase ?: return,
                showMoreCommentCallback,
                null,
                null,
                null
            )
            // Shared IntRefs let the separate helper objects read and move one paging position and
            // one new-data counter for this sheet.
            val page = Ref.IntRef()
            val newData = Ref.IntRef()
            val bsdf = TempListBSDF(word,
                adapter,
                { loadMoreWords(str, this@TuVungFragment, s, categories) },
                { TuVungFragmentMoreDictionaryEntries(categories, page, newData)().toMutableList() },
                TuVungFragmentMoreDictionaryText(str),
                null,
                { TuVungFragmentMoreDictionaryComps(s)().toMutableList() },
                TuVungFragmentMoreDictionaryWordAt(categories, page, newData),
                TuVungFragmentMoreDictionaryFilter(categories, page, newData, adapter),
                TuVungFragmentMoreDictionaryRange(page, newData, adapter, categories))
            bsdf.show(childFragmentManager, bsdf.tag)
        }
    }
    /**
     * Opens the comments sheet with the request, the current comments and the change callback that
     * the adapter provides.
     */
    private val showMoreCommentCallback = object : RequestCommentCallback {
        override fun onClick(
            commemtRequest: CommentRequest,
            commentList: ArrayList<CommentListResult>,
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
    /**
     * Passes the tapped word to the parent HomeFragment's search view with true as the second
     * argument. It does nothing if the parent is another fragment.
     */
    private val stringCallback = object : StringCallback {
        override fun execute(str: String) {
            if (parentFragment is HomeFragment)
                (parentFragment as HomeFragment).setTextForSearchView(str, true)
        }
    }
    /**
     * Scrolls to the first row at or after pos whose view type is 10. If no such row follows, the
     * list stays where it is.
     */
    private val onScrollToCompare = object : StringIntCallback {
        override fun execute(str: String, pos: Int) {
            wordAdapter?.let { wordAdapter ->
                if (pos < wordAdapter.itemCount) {
                    for (i in pos until wordAdapter.itemCount) {
                        if (wordAdapter.getItemViewType(i) == 10) {
                            recycler_view?.scrollToPosition(i)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds this tab's tip and sets type to "w", which the sale observer checks. coroutineHelper is
     * created here so that it exists before setAdapter passes it to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(
            TipsLearning(
                title = getString(R.string.hint_tu_vung),
                descriptionHint = getString(
                    R.string.tra_cuu_tu_vung
                )
            )
        )
        type = "w"
        coroutineHelper = CoroutineHelper(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hands each view of the inflated layout to the matching field kept outside the binding.
        // The placeholder, tips and tag code that uses those fields then works on this layout.
        binding = FragmentTuVungBinding.inflate(inflater, container, false).apply {
            place_holder = phTuvung
            layout_loading = layoutLoading
            layout_tips = layoutTips
            tag_view_more = tagViewMore
            tag_view = tagView
            tag_view_history = tagViewHistory
            this@TuVungFragment.tvTipsPage = tvTipsPage
            layout_tips_control = layoutTipsControl
            this@TuVungFragment.tvTipsTitle = tvTipsTitle
            this@TuVungFragment.tvTipsDesc = tvTipsDesc
            this@TuVungFragment.tvTipsAnswer = tvTipsAnswer
            this@TuVungFragment.tvTipsNext = tvTipsNext
            this@TuVungFragment.tvTipsPrev = tvTipsPrev
            this@TuVungFragment.btnPausePlay = btnPausePlay
            iv_place_holder = ivPlaceHolder
            tv_place_holder = tvPlaceHolder
            tv_holder_hint = tvHolderHint
            tv_top_trends = tvTopTrends
            tv_history = tvHistory
            this@TuVungFragment.tvMore = tvMore

        }
        // Assigned here so setupRecyclerView and setAdapter, run later from onViewCreated, find
        // the list.
        recycler_view = binding?.rvTuvung
        return binding?.root
    }

    /**
     * Order matters: setupViewModel creates the helpers and view models that initUI hands to the
     * adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        initUI()
        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        // The whole block runs once per view. isFirstInit becomes true at the end and is reset in
        // onDestroyView, so a recreated view loads again.
        context?.let { context ->
            if (!isFirstInit) {
                // The review card and the words card are wired here with a scale animation before
                // each action runs.
                binding?.apply {
                    layoutReview2023.isVisible = true
                    tvReviewTitle.text = "\uD83E\uDDE8 ${getString(R.string.r_new_year)}"
                    layoutReview.setOnClickListener { view ->
                        AnimationHelper.scaleAnimation(view, OpenReviewCallback(this@TuVungFragment), 0.96f)
                    }
                    layoutWords.setOnClickListener { view ->
                        AnimationHelper.scaleAnimation(view, NotebookCallback(this@TuVungFragment), 0.96f)
                    }
                }

                // Used as the language for all three requests below, and falls back to "vi" when
                // no preference is set.
                val lang = pref?.dBLanguage ?: "vi"

                // If there is no offline top-trend database, the return leaves onResume.
                // isFirstInit then stays false and the loads are tried again on the next resume.
                ClientAPI.getTopTrends(
                    "word",
                    lang,
                    onGetTopTrends,
                    topTrendOfflineDatabase ?: return,
                    context
                )

                // The rank section shows only when the "day" list has items. An empty result or a
                // failure hides it.
                ClientAPI.getTopComments(
                    context,
                    lang,
                    true,
                    topTrendOfflineDatabase,
                    onResponseCallback = {
                        if (isSafe() && !it["day"].isNullOrEmpty()) {
                            setupTopComment(it)
                        } else
                            binding?.layoutRank?.isVisible = false
                    },
                    onFailureCallback = {
                        binding?.layoutRank?.isVisible = false
                    })

                // The community section is hidden when the call fails or returns no posts. An
                // empty token is sent when no user is signed in.
                ForumClient.getNoAnswerArticle(
                    pref?.profile?.token ?: "",
                    lang,
                    historyDatabase,
                    topTrendOfflineDatabase,
                    onSuccess = { postData, _ ->
                        if (isSafe() && !postData?.data.isNullOrEmpty())
                            setupCommunityPost(postData?.data ?: return@getNoAnswerArticle)
                        else
                            binding?.layoutCommunity?.isVisible = false
                    },
                    onFailure = {
                        binding?.layoutCommunity?.isVisible = false
                    })
                // Set last, so an early return above leaves the one-time load to be retried.
                isFirstInit = true
            }
        }
    }

    /**
     * Cancels the ad timer so no rotation touches the released binding. It also resets isFirstInit
     * so the next view loads its feeds again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        timerAds?.cancel()
        timerAds = null
        isFirstInit = false
    }

    fun getLoadingDialog(): Dialog? {
        return loadingDialog
    }

    fun setLoadingDialog(loadingDialog: Dialog?) {
        this.loadingDialog = loadingDialog
    }

    /**
     * Looks the category up under either of its two names. If it has entries, EntryActivity opens.
     * If its entry is empty or "[]", a loading dialog shows and NotebookHSKHelper imports it, and
     * EVENT_IMPORT_NOTEBOOK_DONE later dismisses the dialog and calls this method again to open
     * the filled category. A missing category does nothing.
     */
    internal fun getCategoryTet() {
        val category: Category? = historyDatabase?.handleCategory?.getCategoryByName("Từ vựng về tết nguyên đán")
            ?: historyDatabase?.handleCategory?.getCategoryByName("Vocabulary about Lunar New Year")
        category?.let {
            if (category.entry.isNotEmpty() && category.entry != "[]")
                EntryActivity.startActivity(requireContext(), category)
            else {
                loadingDialog =
                    SimpleAlert.showLoadingDialog(
                        getString(R.string.import_data),
                        requireContext()
                    )
                NotebookHSKHelper(
                    this,
                    GetCategoryTetAddCategoryCallback,
                    historyDatabase!!
                ).execute(
                    arrayListOf(category)
                )
            }
        }
    }

    /**
     * Builds the helpers and observers. Every observer is bound to viewLifecycleOwner, so they
     * stop with the view and are registered again on each new view.
     */
    private fun setupViewModel() {
        activity?.let {
            wordLevelHelper = searchViewModel?.getWordHelper?.let { getWordHelper ->
                WordLevelHelper(getWordHelper, it)
            }
        }
        handleZhuYin = context?.let { ZhuYinDatabase(it).handleZhuYin }
        // A sale fills the banner only for non-premium users and only while type is "w". A sale
        // object with isSale false shows nothing.
        billingViewModel = BillingViewModel.newInstance(this)?.also { viewModel ->
            viewModel.saleOffLiveData?.observe(viewLifecycleOwner) { saleOff ->
                if (pref?.profile?.isSuperr == true)
                    return@observe

                if (saleOff != null && type == "w") {
                    if (saleOff.isSale)
                        setupLayoutPromotion(saleOff)
                }
            }
        }
        inHouseViewModel = activity?.let { activity ->
            AdsInHouseViewModel.newInstance(activity)
        }
        // In-house ads never replace a banner that already shows a promotion.
        inHouseViewModel?.adsInHouseLiveData?.observe(viewLifecycleOwner) {
            if (!isShowPromotion && it != null) {
                setupAdsInHouse(
                    it,
                    it.ads?.adGroupId,
                    it.ads?.adId
                )
            }
        }
        // The gift days that an in-house ad's rating or share earns.
        inHouseViewModel?.giftPremiumResponseLiveData?.observe(viewLifecycleOwner) { granted ->
            Toast.makeText(requireContext(), if (granted) R.string.gift_premium_success else R.string.error, Toast.LENGTH_SHORT).show()
        }
        // Ads are fetched only for non-premium users, so premium users never get in-house ads.
        if (pref?.profile?.isSuperr != true) inHouseViewModel?.fetchAdsInHouse()
        adsInHouseHelper = AdsInHouseHelper(this, inHouseViewModel)
        // Results of dictionary searches and tokenizer searches arrive through these two
        // observers, which share the fragment's merge state.
        searchViewModel?.wordResult?.observe(this.viewLifecycleOwner, wordSearchResultObserver)
        searchViewModel?.wordAnalyticsResult?.observe(
            this.viewLifecycleOwner,
            analyticsWordResultObserver
        )
    }

    /**
     * Sends the text to the tokenizer search. Its rows come back through
     * analyticsWordResultObserver.
     */
    internal fun analyticsQuery(word: String) {
        searchViewModel?.searchWordTokenizer("cnvi", word)
    }

    /**
     * Sets up the list, the load-more scroll listener and the level tag strip. Every scroll state
     * change hides the soft keyboard.
     */
    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ApplicationUtils.hideSoftKeyboard(
                    context as Activity
                )
                // Load-more fires only when it is allowed, the list holds at least one full page
                // and the list cannot scroll further down.
                if (allowLoadmore) {
                    if (wordAdapter != null && wordAdapter!!.wordList != null && wordAdapter!!.wordList!!.size >= SearchViewModel.DEFAULT_LIMIT) {
                        if (!recyclerView.canScrollVertically(1)) {
                            // on bottom
                            wordAdapter?.isShowLoadMore(true)

                            // Cleared at once, so further scroll events cannot send a second
                            // request before the result arrives.
                            allowLoadmore = false
                            // Marks the request as a later page, so both observers append rows
                            // instead of rebuilding the list.
                            searchViewModel!!.getWordHelper.isNewQuery = false
                            // After a translation, paging goes to the tokenizer with the current
                            // search text. Otherwise the dictionary search continues.
                            if (isGoogleTranslate)
                                searchViewModel?.searchWordTokenizer(
                                    "cnvi",
                                    searchViewModel?.searchText ?: return
                                )
                            else
                                searchViewModel!!.searchWord()
                        }
                    }
                }

            }
        })
        // Level tags open a word sheet for premium users only. Others get an alert whose positive
        // action is InitUiPremiumCallback.
        tag_view_more?.setOnTagClickListener { it ->
            if (pref?.profile?.isSuperr != true) {
                context?.let {
                    SimpleAlert.showAlert(it,
                        getString(R.string.premium_only),
                        getString(R.string.update_premium_to_use_this_feature),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        null,
                        InitUiPremiumCallback(this)
                    )
                }
                return@setOnTagClickListener
            }
            val regex = "HSK "
            // The level is the text after "HSK ". For example, "HSK 4" splits into ["", "4"],
            // giving "4". A tag without that text is ignored.
            val segments = it.split(regex)
            var level = ""
            if (segments.size >= 2) level = segments[1]
            else
                return@setOnTagClickListener
            // As in onTagCallback, the sheet owns its adapter and result list. Its paging counters
            // are shared IntRefs that the helper objects all update.
            val categories = ArrayList<Word>()
            val adapter = TuVungAdapter(
                activity as AppCompatActivity,
                InitUiDetailCallback(this),
                childFragmentManager,
                onShowSelectVoice,
                null,
                searchViewModel!!,
                coroutineHelper,
                wordLevelHelper,
                historyDatabase,
                showMoreCommentCallback,
                null,
                null,
                null
            )
            val page = Ref.IntRef()
            val newData = Ref.IntRef()
            val bsdf = TempListBSDF(it,
                adapter,
                { InitUiMoreDictionaryBsdfLoader(this, level, categories)() },
                { InitUiMoreDictionaryBsdfEntries(categories, page, newData)().toMutableList() },
                { hskPrefix() },
                { LevelListProvider(level)().toMutableList() },
                null,
                ShortWordLabel(categories, page, newData),
                { filterWords(it, categories, page, newData, adapter) },
                ReplaceDataRange(page, newData, adapter, categories))
            bsdf.show(childFragmentManager, bsdf.tag)
        }
    }

    /**
     * The layout manager is only set when a context exists, because creating it needs one.
     */
    private fun setupRecyclerView() {
        if (context == null) return
        val linearLayoutManager =
            WrapLinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recycler_view?.layoutManager = linearLayoutManager
        // With no item animator, replaced or appended rows show without change animations.
        recycler_view?.itemAnimator = null
        clearFocusEditTextRecyclerView()
    }

    private fun setAdapter() {
        // The hint placeholder shows when there are no rows and no word result, or when the search
        // text is empty. Otherwise the placeholder is hidden, unless no word was found (the
        // no-result placeholder stays).
        val onDetailShowCallback = {
            if ((wordAdapter?.itemCount ?: 0) <= 0 && searchViewModel?.wordResult?.value.isNullOrEmpty()) {
                showHintPlaceHolder()
            } else if (!searchViewModel?.searchText.isNullOrEmpty()) {
                if (!wordAdapter?.wordList.isNullOrEmpty()) showHidePlaceHolder(false)
            } else
                showHintPlaceHolder()
        }
        // Only the main list gets the tag, level, detail and compare callbacks. The sheet adapters
        // built elsewhere pass null for these.
        wordAdapter = TuVungAdapter(
            activity as AppCompatActivity,
            stringCallback,
            childFragmentManager,
            onShowSelectVoice,
            null,
            searchViewModel!!,
            coroutineHelper,
            wordLevelHelper,
            historyDatabase,
            showMoreCommentCallback,
            onTagCallback,
            onClickHskLevel,
            onDetailShowCallback,
            onScrollToCompare
        )
        // The ad view model and helper are passed to the adapter after it is built. Both must
        // already exist from setupViewModel.
        wordAdapter?.setAdsInHouseViewModel(inHouseViewModel)
        wordAdapter?.setAdsInHouseHelper(adsInHouseHelper)
        // Opens the add-word sheet for the given value. It is skipped when there is no search view
        // model.
        wordAdapter?.setOnAddNewWordClickCallback {
            AddNewWordBSDF().showAddNewWord(
                it,
                childFragmentManager,
                searchViewModel ?: return@setOnAddNewWordClickCallback,
                TuVungFragmentOpenWordAction(this)
            )
        }
        recycler_view?.adapter = wordAdapter
    }

    /**
     * Keeps the unmatched dictionary rows, then asks the open-word store about the search text. If
     * it holds an entry, that entry becomes the translation row with id -2 and its word is
     * tokenized. If not, machine translation starts.
     */
    internal fun autoTranslate(otherWords: List<Word>) {
        listOtherWords = otherWords as MutableList<Word>
        historyDatabase?.handleOpenWord?.requestOpenWord(
            searchViewModel?.searchText ?: ""
        ) {
            if (it == null) startAutoTranslate()
            else {
                // Builds the translation row from the stored entry's word, pinyin, content and
                // zhuyin. The tokenizer observer then puts it at the top.
                itemTranslate = Word(-2, it.word, it.pinyin)
                itemTranslate.contentStr = it.getWordContent()
                itemTranslate.zhuyin = it.zhuyin
                analyticsQuery(it.word)
            }
        }

    }

    /**
     * Builds a word sheet from a topic string. The type text is removed, and the rest is split on
     * ", ". For example, topic "key: a, b" with type "key:" gives ["a", "b"]. Tapping a row in
     * this sheet opens DetailSearchActivity with that word as QUERY and page 0.
     */
    private fun initMoreDictionaryBSDF(topic: String, type: String) {
        val regex = ", "
        val words = topic.replace(type, "").trim().split(regex).toMutableList()
        val categories = ArrayList<Word>()
        val page = Ref.IntRef()
        val newData = Ref.IntRef()
        val adapter = TuVungAdapter(
            activity as AppCompatActivity,
            object : StringCallback {
                override fun execute(str: String) {
                    val intent =
                        Intent(context, DetailSearchActivity::class.java)
                            .putExtra("QUERY", str)
                            .putExtra("PAGE", 0)
                    startActivity(intent)
                }
            },
            childFragmentManager,
            onShowSelectVoice,
            null,
            searchViewModel!!,
            coroutineHelper,
            wordLevelHelper,
            historyDatabase,
            showMoreCommentCallback,
            null,
            null,
            null
        )
        // The loader lambda fills categories from WordLevelHelper and returns how many rows it now
        // holds. Without a context it adds nothing and returns the current count.
        val bsdf = TempListBSDF(
            topic,
            adapter,
            {
                if (context != null)
                    categories.addAll(
                        WordLevelHelper.getListData(
                            type,
                            context!!,
                            words,
                            searchViewModel
                        )
                    )
                categories.size
            },
            { InitMoreDictionaryBsdfEntries(categories, page, newData)().toMutableList() },
            { InitMoreDictionaryBsdfType(type)() },
            { InitMoreDictionaryBsdfLevels(words)().toMutableList() },
            null,
            InitMoreDictionaryBsdfTitle(categories, page, newData),
            { InitMoreDictionaryBsdfFilter(categories, page, newData, adapter)(it) },
            InitMoreDictionaryBsdfRange(page, newData, adapter, categories))
        bsdf.show(childFragmentManager, bsdf.tag)
    }

    /**
     * Asks for a machine translation of the search text. Paging is disabled and the translation
     * row is reset first, so no stale row survives while the request runs.
     */
    private fun startAutoTranslate() {
        allowLoadmore = false
        itemTranslate = Word(-1, "", "")
        // The helper is created once and reused for later queries. clearDisposable in the
        // dictionary observer cancels its pending work.
        if (getTranslateHelper == null)
            getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(query: String, pinyin: String?, mean: String?) {
                    // A reply for a query that no longer matches the current search text is
                    // dropped, so a slow answer cannot overwrite newer results.
                    if (!StringHelper.isMatch(context, query, searchViewModel?.searchText))
                        return
                    if (mean != "error" && !mean.isNullOrEmpty()) {
                        val search = searchViewModel!!.searchText
                        // Chinese input keeps the search text as the row's word and uses the
                        // translation as content. Other input uses the translation as the word and
                        // the search text as content. For example, searching "apple" makes the
                        // Chinese result the word and "apple" its content.
                        val containChinese = StringHelper.containChinese(search)
                        itemTranslate.word = if (containChinese) search else mean
                        itemTranslate.isChinese = true
                        context?.let {
                            itemTranslate.hanViet = MiniKanjiHelper.initDB(it)
                                .getMiniKanji(itemTranslate.word)
                        }
                        itemTranslate.contentStr =
                            Word.createContent(if (!containChinese) search else mean)
                        itemTranslate.pinyin = pinyin
                        // Marks the tokenizer result as a new query, so the tokenizer observer
                        // rebuilds the list with the translation row on top.
                        searchViewModel?.getWordHelper?.isNewQuery = true
                        analyticsQuery(itemTranslate.word)
                    } else searchViewModel?.searchText?.let { text -> analyticsQuery(text) }
                }
            }, false)
        // Chinese input is translated into the user's dictionary language, defaulting to "en". Any
        // other input is translated into "zh-CN".
        val toLang = if (StringHelper.containChinese(searchViewModel!!.searchText)) {
            pref?.dBLanguage ?: "en"
        } else
            "zh-CN"
        // Zhuyin is computed in the first block. The translation request starts only in the second
        // block, after the zhuyin is stored on the row.
        coroutineHelper?.execute(
            {
                handleZhuYin?.convertToZhuYin(searchViewModel?.searchText ?: return@execute "")
            },
            {
                itemTranslate.zhuyin = it
                getTranslateHelper?.translate("auto", toLang, searchViewModel!!.searchText)
            })
    }


    /**
     * Any exception from stopping speech is ignored.
     */
    fun turnOffSpeakText() {
        try {
            wordAdapter?.turnOffSpeakText()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets the submit flag that the dictionary observer checks. When the adapter already shows
     * rows for the current text, it passes null to replaceData.
     */
    fun showDetail(isDetail: Boolean = true) {
        searchViewModel?.isSubmit = isDetail
        if (!wordAdapter?.wordList.isNullOrEmpty() && wordAdapter?.lastSearchText == searchViewModel?.searchText)
            wordAdapter?.replaceData(null)
    }

    /**
     * Refresh, login and logout redraw every row, since row content depends on the account.
     */
    override fun onEventBus(state: EventState) {
        super.onEventBus(state)
        when (state) {
            EventState.EVENT_REFRESH_SEARCH, EventState.LOGIN, EventState.LOGOUT ->
                wordAdapter?.notifyDataSetChanged()
            EventState.REMOVE_ADS -> {
                // The banner is hidden only once the profile is premium. A REMOVE_ADS event for a
                // free user changes nothing.
                if (pref?.profile?.isSuperr != true) return
                binding?.layoutPromotion?.root?.isVisible = false
                isShowPromotion = false
            }
            // Hides the banner but leaves isShowPromotion as it is.
            EventState.STOP_SALE -> {
                binding?.layoutPromotion?.root?.isVisible = false
            }

            EventState.EVENT_IMPORT_NOTEBOOK_DONE -> {
                // Acts only when getCategoryTet started the import. The method runs again after
                // the dialog closes, to open the now-filled category.
                if (loadingDialog == null) return
                loadingDialog?.dismiss()
                loadingDialog = null
                getCategoryTet()
            }
            else -> {}
        }
    }

    /**
     * Fills the banner with a sale. It needs a sale and a view, and it is skipped for premium
     * users. Setting isShowPromotion stops in-house ads from taking the banner.
     */
    private fun setupLayoutPromotion(sale: SaleOffObject? = null) {
        if (sale == null || view == null) return
        if (pref?.profile?.isSuperr == true) return
        binding?.layoutPromotion?.apply {
            isShowPromotion = true
            root.isVisible = true
            titleMaziiDict.text = sale.title
            descMaziiDict.text = sale.description
            imgAppIcon.setImageResource(R.drawable.img_promotion)
            installBtn.text = getString(R.string.upgrade_now)
            installBtn.setOnClickListener {
                val bsdf = PremiumBSDF.newInstance()
                bsdf.setShowFull(true)
                bsdf.show(childFragmentManager, bsdf.tag)
            }
            // Closing hides the banner but keeps isShowPromotion true, so in-house ads stay
            // blocked.
            btnCloseAds.setOnClickListener {
                root.isVisible = false
            }
        }
    }

    /**
     * Shuffles the ad list on every call and shows the first ad as banner 1. A null or empty list
     * shows nothing and starts no timer.
     */
    private fun setupAdsInHouse(
        adsInHouse: AdsInHouse,
        adGroupId: Int?,
        adId: Int?
    ) {
        adsInHouse.ads?.top3Android?.shuffled()?.let {
            if (it.isNotEmpty()) {
                showAppAdsInhouse(it[0], adGroupId, adId, 1)
                timerAds?.cancel()
                // The total time and the tick interval are both 10000 ms, so onTick does no work
                // and onFinish fires once after ten seconds. It then calls this method again for a
                // new shuffle, which repeats until the user is premium or the timer is cancelled.
                timerAds = object : CountDownTimer(
                    1000 * 10,
                    1000 * 10
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        if (pref?.profile?.isSuperr == true) return
                        setupAdsInHouse(
                            adsInHouse,
                            adGroupId,
                            adId
                        )
                    }
                }.start()
            }

        }
    }

    /**
     * Shows one in-house ad in the banner. It needs both ids and an action, and otherwise leaves
     * the banner unchanged.
     */
    private fun showAppAdsInhouse(
        ads: AdsInHouse.TopAndroid,
        adGroupId: Int?,
        adId: Int?,
        bannerId: Int
    ) {
        if (adGroupId == null || adId == null || ads.action == null) return
        binding?.layoutPromotion?.apply {
            isShowPromotion = true
            root.isVisible = true
            // Glide.with(this) ties the image load to the fragment's lifecycle.
            Glide.with(this@TuVungFragment)
                .load(ads.image).into(imgAppIcon)
            titleMaziiDict.text = ads.title
            descMaziiDict.text = ads.description
            installBtn.text =
                ads.button ?: getString(R.string.install_now)
            installBtn.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    TuVungFragmentInhouseAdAction(this@TuVungFragment, ads, adGroupId, adId, bannerId, this),
                    0.96f
                )
            }
            btnCloseAds.setOnClickListener {
                AnimationHelper.scaleAnimation(it, TuVungFragmentInhouseAdClose(ads, this, this@TuVungFragment), 0.96f)
            }
        }
    }

    /**
     * After the parent class handles the placeholder, the banner follows the promotion flag. This
     * happens only while a sale or ad is active and the view is available.
     */
    override fun showHidePlaceHolder(isShow: Boolean, promotion: Boolean) {
        super.showHidePlaceHolder(isShow, promotion)
        if (!isSafe() || !isShowPromotion) return
        binding?.layoutPromotion?.root?.isVisible = promotion
    }

    /**
     * Forwards every activity result to the ad helper after the parent class handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adsInHouseHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fills the rank section from results keyed by period and starts on the "day" list. The
     * section appears only while the loading layout is hidden. hasTopComment lets
     * showHideTopTrends show it later.
     */
    private fun setupTopComment(map: HashMap<String, ArrayList<TopComment>>) {
        binding?.apply {
            tvRankTitle.text = "\uD83C\uDF7F ${getString(R.string.top_comment)}"
            rvRankComment.also { rvRankComment ->
                activity?.let {
                    val tuVungAdapter = TopCommentAdapter(it, true, map)
                    setupTabLayout(tuVungAdapter)
                    rvRankComment.layoutManager =
                        WrapLinearLayoutManager(
                            it,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    rvRankComment.adapter = tuVungAdapter

                    tuVungAdapter.switchToList("day")
                    hasTopComment = true
                    if (layout_loading?.isVisible != true)
                        layoutRank.isVisible = true
                }
            }
        }
    }

    private fun setupTabLayout(tuVungAdapter: TopCommentAdapter) {
        binding?.tabLayoutPlaceholder?.apply {
            val tabDay = this.newTab()
            val tabWeek = this.newTab()
            val tabMonth = this.newTab()

            tabDay.text = getString(R.string.day)
            tabWeek.text = getString(R.string.week)
            tabMonth.text = getString(R.string.month)

            // Removing the old tabs first keeps the strip at three tabs, in the order day, week
            // and month, however often this runs.
            this.removeAllTabs()
            this.addTab(tabDay)
            this.addTab(tabWeek)
            this.addTab(tabMonth)

            this.tabRippleColor = null

            this.addOnTabSelectedListener(TuVungFragmentTabSelectedListener(tuVungAdapter))
        }
    }

    private var postAdapter: PostAdapter? = null
    /**
     * Set at the end of the one-time load in onResume and reset in onDestroyView.
     */
    private var isFirstInit = false
    /**
     * Records that posts were loaded, so showHideTopTrends shows the community section only when
     * it has content.
     */
    private var hasCommunity = false
    /**
     * Records that top comments were loaded, so showHideTopTrends shows the rank section only when
     * it has content.
     */
    private var hasTopComment = false
    fun getPostAdapter(): PostAdapter? {
        return postAdapter
    }

    fun setPostAdapter(postAdapter: PostAdapter?) {
        this.postAdapter = postAdapter
    }

    /**
     * Builds the horizontal post list. hasCommunity lets showHideTopTrends show the section later.
     * The section appears only while the loading layout is hidden.
     */
    private fun setupCommunityPost(list: List<PostData.Post>) {
        binding?.apply {
            tvCommunityTitle.text = "\uD83C\uDF44 ${getString(R.string.community_qa)}"
            rvCommunityPost.also { rvRankComment ->
                activity?.let {
                    postAdapter = PostAdapter(it,
                        childFragmentManager,
                        true,
                        TuVungFragmentCommunityEmptyAction(this)
                    )
                    postAdapter?.replaceData(list)
                    rvRankComment.layoutManager =
                        WrapLinearLayoutManager(
                            it,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    rvRankComment.adapter = postAdapter
                    hasCommunity = true
                    if (layout_loading?.isVisible != true)
                        layoutCommunity.isVisible = true
                }
            }
        }

    }

    /**
     * The rank and community sections follow the top-trends visibility, but only for the sections
     * whose data has loaded.
     */
    override fun showHideTopTrends(isShow: Boolean) {
        super.showHideTopTrends(isShow)
        binding?.layoutReview2023?.isVisible = isShow
        binding?.layoutRank?.isVisible = isShow && hasTopComment
        binding?.layoutCommunity?.isVisible = isShow && hasCommunity
    }

    /**
     * Handles EventBus messages. Notebook changes redraw the rows, and an edited post updates the
     * community list.
     */
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK, EventState.EVENT_CHANGE_NOTEBOOK, EventState.EVENT_DELETE_NOTEBOOK -> wordAdapter?.notifyDataSetChanged()
            EventState.EVENT_EDIT_POST -> {
                // A message whose data is not a post is ignored.
                val post = message.data as? PostData.Post ?: return
                postAdapter?.updateEditPost(post)
            }
            else -> {}
        }
    }
}
