/*
 * Shows one news article in a full-screen bottom sheet, either the `news` object assigned before
 * the view is built or the first article fetched for `word`, rendered as HTML in a WebView with
 * every occurrence of the word wrapped in a red span. The page talks back through a JavaScript
 * bridge: taps on the highlight open a detail search, video play and pause events coordinate with
 * the article's audio, and text selection opens a quick-search panel that looks the selection up
 * in one of three dictionary modes and records it in history. An optional MediaPlayer plays the
 * article audio, with a seek bar refreshed once a second by a self-rescheduling Runnable. Setup
 * runs in the order onCreate (style), onCreateView (binding), then onViewCreated (helpers,
 * initView, executeTask, initAds), and onDestroyView cancels Rx work, releases the player and
 * drops the binding.
 */
package com.belmevex.zendevo.fragment.dialog.sections_word

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.dictionary.DictionaryRepository
import com.belmevex.zendevo.api.model.News
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.custom.HtmlHelper
import com.belmevex.zendevo.custom.JavaScriptInterface
import com.belmevex.zendevo.custom.MyChromeClient
import com.belmevex.zendevo.custom.TextSelectCallback
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.databinding.BsdfDetailNewsBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.learning.LearningShared
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

// The defaults give the system a no-argument constructor to rebuild the sheet (MainActivity drops it).
class DetailNewsBSDF(private var word: String = "", private val onDismiss: (() -> Unit)? = null) :
    BaseFullScreenBSDF(), MediaPlayer.OnPreparedListener {
    /**
     * Set to null in onDestroyView; asynchronous callbacks check it (or use safe calls) so they do
     * nothing once the view is gone.
     */
    private var binding: BsdfDetailNewsBinding? = null
    private var searchViewModel: SearchViewModel? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    /**
     * Root of the placeholder layout; showLoading and showPlaceHolder make it visible and hide the
     * WebView, and hidePlaceHolder does the reverse once the page has finished loading.
     */
    private var place_holder: View? = null
    private var getTranslateHelper: GetTranslateHelper? = null
    private var dictionaryRepository: DictionaryRepository? = null
    private var handleZhuYin: HandleZhuYin? = null
    private var htmlHelper: HtmlHelper? = null

    /**
     * When set before the view is created, executeTask renders it directly; when null, loadNews
     * fetches an article for the word and assigns it here.
     */
    var news: News? = null

    /**
     * The article fields below are copied from news.value in executeTask; loadContent later
     * rewrites title and body in place with the converted and highlighted text.
     */
    private var textTitle = ""
    private var textBody = ""
    private var pubdate = ""
    private var imageUrl = ""
    private var sourceName = ""
    private var sourceLink = ""
    /**
     * Holds an empty string rather than null when the article has no video, and is passed to
     * HtmlHelper when the page is built.
     */
    private var convertedVideoUrl: String? = null
    /**
     * Tracks whether the page's embedded video is playing, as reported by the JavaScript
     * callbacks; playPauseAudio uses it to pause the video before starting audio.
     */
    private var isPlayVideo = false

    private var adsBanner: AdsBanner? = null

    /**
     * Set by setupAudioUrl, cleared by hideAudioLayout, and read by initAudio as the player's data
     * source.
     */
    private var convertedAudioUrl: String? = null
    var mp: MediaPlayer? = null
    /**
     * Marks audio that was paused because a video started, so onPauseVideo and the speech-helper
     * callback know to resume it and then clear the flag.
     */
    var isPlayAudio = false

    /**
     * Result shown in the quick-search panel; each lookup, translation or createWord call replaces
     * it.
     */
    private var wordQuickSearch: Word? = null
    /**
     * Selects which branch requestQuickSearch takes; only changeSelectButtonSelect changes it.
     */
    private var currentQuickSearchType = DictQuickSearchType.CURRENT
    /**
     * Trimmed text of the latest selection; the translate callback compares its input against it
     * so a late result for an older selection is dropped.
     */
    var textSelection = ""

    var speakTextHelper: SpeakTextHelper? = null

    /**
     * Collects the subscriptions made through applyScheduler so onDestroyView can cancel all of
     * them at once.
     */
    private var disposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the dialog framework attaches the returned
        // root.
        binding = BsdfDetailNewsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set here, before the dialog is created, for it to take effect on the
        // sheet.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DisableDrag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached once so the placeholder helpers can toggle it without going through the binding
        // each time.
        place_holder = binding?.placeHolder?.root
        // Every helper needs the host activity; if the fragment is detached, nothing is created
        // and no view is wired.
        activity?.let {
            htmlHelper = HtmlHelper(it)
            // The completion callback resumes audio that the video had paused, but only if the
            // player is not already playing, and always clears the flag.
            speakTextHelper = SpeakTextHelper.newInstance(it) {
                if (isPlayAudio && mp?.isPlaying == false) playPauseAudio()
                isPlayAudio = false
            }
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            // Activity-scoped, so the word helper used by the CURRENT quick-search mode is shared
            // with other screens of the same activity.
            searchViewModel = ViewModelProvider(activity!!)[SearchViewModel::class.java]
            dictionaryRepository = DictionaryRepository(it)
            handleZhuYin = ZhuYinDatabase(it).handleZhuYin
            // Translation results come back here. A result whose input no longer matches the
            // current selection, or one with an empty meaning, is ignored, which leaves the
            // panel's progress bar showing. Otherwise a word is built from the translated meaning,
            // given the translated pinyin, and rendered.
            getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(input: String, translatedPinyin: String?, translatedMean: String?) {
                    if (!StringHelper.isMatch(it, textSelection, input)) return
                    if (translatedMean.isNullOrEmpty()) return
                    createWord(translatedMean)
                    wordQuickSearch.takeIf { it != null }?.apply {
                        pinyin = translatedPinyin
                        handleWord(this)
                    }
                }
            }, false)
            // initView installs the WebView clients and the JavaScript interface before
            // executeTask loads any HTML, so onPageFinished and the page callbacks are in place
            // for the first load.
            initView()
            executeTask()
            initAds()
        }
    }

    private fun initView() {
        binding!!.apply {
            // Header shows the fixed prefix followed by the word that this sheet was opened for.
            tvTitle.text = "TODAI News: $word"

            // The press animation runs first and dismisses the sheet when it completes.
            imgClose.setOnClickListener { v ->
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() = dismiss()
                }, 0.96f)
            }

            // A 4 dp corner radius converted to pixels for the rounded logo.
            val radius = Converter.dp2px(4f, context)
            context?.let {
                Glide.with(it).load(R.drawable.ic_chinese)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
                    .into(imgTodai)
            }
            // Opens the article's link in an external viewer; nothing happens when there is no
            // article yet or the link is empty.
            imgTodai.setOnClickListener { v ->
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        val link = news?.value?.link
                        if (!link.isNullOrEmpty()) {
                            startActivity(Intent("android.intent.action.VIEW", Uri.parse(link)))
                        }
                    }
                }, 0.96f)
            }

            setupWebView()
            setupClickEvent()
            setupQuickSearch()
        }
    }

    private fun initAds() {
        activity?.let {
            // A banner is created only when the profile's isSuperr is not true, so a missing
            // preference or profile also shows ads.
            if (pref?.profile?.isSuperr != true) {
                adsBanner = AdsBanner(it, lifecycle)
                adsBanner!!.createBanner(binding!!.layoutAds.root, false)
            }
        }
    }

    /**
     * Shows the animated loading image and hides the WebView until onPageFinished swaps them back.
     */
    private fun showLoading() {
        place_holder?.visibility = View.VISIBLE

        binding?.apply {
            placeHolder.let {
                context?.let { c ->
                    Glide.with(c).asGif().load(R.drawable.loading)
                        .placeholder(R.drawable.loading).into(it.ivPlaceHolder)
                }
                it.tvPlaceHolder.text = getString(R.string.loading)
            }
            newsWv.visibility = View.GONE
        }
    }

    private fun hidePlaceHolder() {
        place_holder?.visibility = View.GONE
        binding?.newsWv?.visibility = View.VISIBLE
    }

    /**
     * Picks the empty-data image and text when a network is available at this moment, and the
     * no-internet ones otherwise.
     */
    private fun showPlaceHolder() {
        place_holder?.visibility = View.VISIBLE
        binding?.apply {
            placeHolder.let {
                context?.let { c ->
                    if (NetworkHelper.isNetWork(c)) {
                        Glide.with(c).asGif().load(R.drawable.empty)
                            .placeholder(R.drawable.empty).into(it.ivPlaceHolder)
                        it.tvPlaceHolder.text = getString(R.string.no_data)
                    } else {
                        Glide.with(c).asGif().load(R.drawable.nointernet)
                            .placeholder(R.drawable.nointernet).into(it.ivPlaceHolder)
                        it.tvPlaceHolder.text = getString(R.string.no_internet_connection)
                    }
                }
            }
            newsWv.visibility = View.GONE
        }
    }

    /**
     * With an article present, its fields are copied, audio and video are checked, and the HTML is
     * loaded; an article with a null body shows the placeholder. Without an article, loadNews
     * fetches one and calls back into this method, which then takes the first branch.
     */
    private fun executeTask() {
        news?.let {
            showLoading()

            val body = it.value.body
            if (body != null) {
                textTitle = it.value.title
                textBody = body
                pubdate = it.value.date

                checkHasVideo(it.value.video)
                // Only the audio entry under key "204" is used; when the map or that key is
                // missing, checkHasAudio is not called at all.
                it.value.audio?.get("204")?.let { url ->
                    checkHasAudio("https://news-audio.example/audios/204/$url")
                }
                // A missing image becomes an empty string so the HTML builder always receives a
                // non-null value.
                imageUrl = it.value.image ?: ""

                sourceName = it.value.source
                sourceLink = it.value.link

                // False marks a first load, which lets loadContent apply the traditional-character
                // conversion.
                loadContent(false)
            } else showPlaceHolder()
        } ?: loadNews()
    }

    // Opened from a word's news tag without an article: the word's first article of the news service.
    private fun loadNews() {
        // The placeholder shows the loading state until the fetch succeeds or fails; on failure
        // the error callback shows the empty or no-internet placeholder if the view still exists.
        showLoading()
        // A null binding means the view was destroyed while the request was in flight, so the
        // result is dropped.
        ClientAPI.filterNews(word, { found ->
            if (binding == null) return@filterNews
            // An empty result list shows the placeholder and leaves news null.
            news = found.firstOrNull() ?: return@filterNews showPlaceHolder()
            // The whole article spends one of a free user's news views, as the news screen does.
            val shared = LearningShared(requireContext())
            // The premium check here reads the profile stored under "PREF_ZENDEVO", which is a
            // separate read from the pref used for ads. Example: with 1 view left, the count drops
            // to 0 and the article is shown; on the next open with 0 left, the premium sheet is
            // shown and this sheet is dismissed without rendering.
            if (AppPreferences(requireContext(), "PREF_ZENDEVO").getProfile()?.isPremium != true) {
                if (shared.newsViewsLeft <= 0) return@filterNews PremiumBSDF.show(parentFragmentManager).also { dismiss() }
                shared.newsViewsLeft = shared.newsViewsLeft - 1
            }
            // news is now non-null, so this call renders the article instead of fetching again.
            executeTask()
        }, { if (binding != null) showPlaceHolder() })
    }

    /**
     * Builds the page HTML from the fields and loads it into the WebView; onPageFinished then
     * reveals it.
     */
    private fun loadContent(isReload: Boolean) {
        // The converted word, title and body are written back to the fields, so the highlighting
        // below searches for the traditional form of the word.
        if (!isReload && pref?.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) {
            val word = StringHelper.convertChineseTraditional(context, word)
            val textTitle = StringHelper.convertChineseTraditional(context, textTitle)
            val textBody = StringHelper.convertChineseTraditional(context, textBody)
            this.word = word
            this.textTitle = textTitle
            this.textBody = textBody
        }
        // Every occurrence is wrapped. Example: word "学习" with body "我在学习" becomes "我在<span
        // class='red'>学习</span>", which the page's red class styles.
        textTitle = textTitle.replace(word, "<span class='red'>${word}</span>")
        textBody = textBody.replace(word, "<span class='red'>${word}</span>")
        // A null base URL loads the HTML as inline data; links the page opens are then routed
        // through shouldOverrideUrlLoading.
        binding?.newsWv?.loadDataWithBaseURL(
            null, htmlHelper!!.stringContentNews(
                textTitle, textBody, pubdate,
                imageUrl, convertedVideoUrl, sourceName, sourceLink
            ), "text/html", "utf-8", null
        )
    }

    /**
     * Null and empty both become an empty string, and any other value is kept as it is.
     */
    private fun checkHasVideo(videoUrl: String?) {
        convertedVideoUrl = if (!videoUrl.isNullOrEmpty()) videoUrl else ""
    }

    /**
     * Any earlier audio is stopped and its layout hidden first. A new player is prepared only when
     * a context exists, the URL is non-empty and a network is available; the layout reappears in
     * onPrepared.
     */
    private fun checkHasAudio(audioUrl: String) {
        hideAudioLayout()
        if (context != null) {
            val hasNetwork = NetworkHelper.isNetWork(context!!)
            if (audioUrl.isEmpty().not() && hasNetwork) setupAudioUrl(audioUrl)
        }
    }

    /**
     * JavaScript must be enabled for the page to reach the JSInterface bridge, and turning off the
     * user-gesture requirement lets page media start without a tap.
     */
    private fun setupWebView() {
        binding?.newsWv.apply {
            this?.let {
                val ws: WebSettings = it.settings
                it.settings.javaScriptEnabled = true
                ws.mediaPlaybackRequiresUserGesture = false
                ws.allowFileAccess = true

                activity?.let { ac ->
                    it.webChromeClient = MyChromeClient(ac)
                }

                // A transparent background lets the sheet's own background show behind the page.
                it.setBackgroundColor(Color.TRANSPARENT)
                // The four callbacks are property initialisers declared further down, but they
                // already hold values because properties are initialised when the object is
                // constructed. Those that update views switch to the UI thread before doing so.
                it.addJavascriptInterface(
                    JavaScriptInterface(
                        onHighlightClicked, onPlayVideo,
                        onPauseVideo, onSelectText
                    ), "JSInterface"
                )

                // URLs containing "android_asset" stay inside the WebView (returns false); any
                // other URL is sent to an external VIEW intent and returns true, so the WebView
                // does not navigate away from the article.
                it.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?, url: String?
                    ): Boolean {
                        return if (url!!.contains("android_asset")) false else {
                            val intent = Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(url)
                            )
                            startActivity(intent)
                            true
                        }
                    }

                    // Swaps the placeholder for the WebView and asks for a new layout pass now
                    // that the content is present.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        hidePlaceHolder()
                        it.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * Ignores the tapped text and always opens the detail search for the word that this sheet was
     * opened for.
     */
    private val onHighlightClicked = object : StringCallback {
        override fun execute(input: String) {
            showDetailSearch(word)
        }
    }

    /**
     * If audio is playing when a video starts, the audio is paused and isPlayAudio records that,
     * so onPauseVideo can resume it later.
     */
    private val onPlayVideo = object : VoidCallback {
        override fun execute() {
            isPlayVideo = true
            if (mp != null && mp!!.isPlaying) {
                isPlayAudio = true
                mp!!.pause()
                activity?.let {
                    it.runOnUiThread {
                        binding?.apply {
                            layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_play_filled)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resumes audio only when it was paused by a video, then reapplies the playback speed and
     * restarts the once-a-second seek-bar updates.
     */
    private val onPauseVideo = object : VoidCallback {
        override fun execute() {
            isPlayVideo = false
            if (mp != null && !mp!!.isPlaying && isPlayAudio) {
                isPlayAudio = false
                mp!!.start()
                activity?.let {
                    it.runOnUiThread {
                        updateSpeedAudio()
                        binding?.apply {
                            layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24)
                            layoutAudio.seekBar.postDelayed(onEverySecond, 1000)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the selected text and the bottom coordinate are used. An empty selection hides the
     * panel, and the same text with the panel already visible does nothing. Otherwise the panel is
     * placed below the selection: bottom 100 gives 132, which at density 2.75 becomes a 363 px top
     * margin.
     */
    private val onSelectText = TextSelectCallback { selected, _, _, _, bottom ->
        activity?.let {
            it.runOnUiThread {
                binding?.fastSearch?.apply {
                    val content = selected.trim()
                    if (content.isEmpty()) quickSearch.visibility = View.GONE
                    else {
                        if (textSelection == content && quickSearch.isVisible) return@runOnUiThread
                        else {
                            textSelection = content

                            var topPadding = (bottom.toFloat() + 32).roundToInt()
                            topPadding = (topPadding * resources.displayMetrics.density).roundToInt()

                            val layoutParams =
                                quickSearch.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.setMargins(0, topPadding, 0, 0)
                            quickSearch.layoutParams = layoutParams
                            quickSearch.requestLayout()

                            quickSearch.visibility = View.VISIBLE
                            // Each new selection both starts a lookup and writes a history entry.
                            requestQuickSearch()
                            addHistory(content)
                        }
                    }
                }
            }
        }
    }

    /**
     * A dbLanguage containing "en" or "zh" preselects the English mode and hides the
     * current-language button and its divider; any other language preselects CURRENT. The label is
     * a flag followed by the upper-cased code, for example "ko" gives "🇰🇷 KO", and languages
     * outside vi, ja and ko get the fixed emoji in the else branch.
     */
    private fun setupCurrentLang() {
        var currentLang = pref?.dbLanguage ?: "en"
        var isCurrentLangEnglish = false
        if (currentLang.contains("en") || currentLang.contains("zh")) {
            isCurrentLangEnglish = true
            changeSelectButtonSelect(DictQuickSearchType.CNEN)
        } else changeSelectButtonSelect(DictQuickSearchType.CURRENT)

        // region set name button current language
        val c = when {
            currentLang.contains("vi") -> "🇻🇳"
            currentLang.contains("ja") -> "🇯🇵"
            currentLang.contains("ko") -> "🇰🇷"
            else -> "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc65\udb40\udc6e\udb40\udc67\udb40\udc7f"
        }

        currentLang = currentLang.uppercase(Locale.getDefault())

        binding?.apply {
            fastSearch.apply {
                btnCurrent.text = "$c $currentLang"

                val visible = if (isCurrentLangEnglish) View.GONE else View.VISIBLE
                btnCurrent.visibility = visible
                viewDividerCurrent.visibility = visible
            }
        }
        // endregion
    }

    /**
     * Each of the three mode buttons stores its mode and re-runs the lookup for the current
     * selection; the CN and EN labels are fixed.
     */
    private fun setupQuickSearch() {
        setupCurrentLang()

        binding?.fastSearch.apply {
            this?.btnCurrent?.setOnClickListener {
                changeSelectButtonSelect(DictQuickSearchType.CURRENT)
                requestQuickSearch()
            }
            this?.btnJaja?.apply {
                text = "🇨🇳 CN"
                setOnClickListener {
                    changeSelectButtonSelect(DictQuickSearchType.CNCN)
                    requestQuickSearch()
                }
            }
            this?.btnJaen?.apply {
                text = "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc65\udb40\udc6e\udb40\udc67\udb40\udc7f EN"
                setOnClickListener {
                    changeSelectButtonSelect(DictQuickSearchType.CNEN)
                    requestQuickSearch()
                }
            }
        }
    }

    /**
     * Stores the mode and highlights its button in bold with the accent color, while the other two
     * become gray and normal. If there is no context, nothing changes, not even the stored mode.
     */
    private fun changeSelectButtonSelect(type: DictQuickSearchType) {
        context?.let {
            currentQuickSearchType = type

            val colorDark = it.resources.getColor(R.color.colorTextDarkGray)
            val colorCurrent = it.resources.getColor(R.color.colorTypeExample)

            binding?.fastSearch?.apply {
                btnCurrent.setTextColor(if (type == DictQuickSearchType.CURRENT) colorCurrent else colorDark)
                btnCurrent.setTypeface(null, if (type == DictQuickSearchType.CURRENT) Typeface.BOLD else Typeface.NORMAL)
                btnJaen.setTextColor(if (type == DictQuickSearchType.CNEN) colorCurrent else colorDark)
                btnJaen.setTypeface(null, if (type == DictQuickSearchType.CNEN) Typeface.BOLD else Typeface.NORMAL)
                btnJaja.setTextColor(if (type == DictQuickSearchType.CNCN) colorCurrent else colorDark)
                btnJaja.setTypeface(null, if (type == DictQuickSearchType.CNCN) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    /**
     * wordTv is set to the selection first because handleWord reads wordTv's text to build the
     * styled headword.
     */
    private fun requestQuickSearch() {
        binding?.fastSearch?.apply {
            wordTv.text = textSelection
            fastSearchPb.visibility = View.VISIBLE
            tvZendevo.visibility = View.GONE
        }

        when (currentQuickSearchType) {
            // Picks the first result whose word equals the selection, ignoring case; when there is
            // no such match, or on error, a not-found word is shown instead.
            DictQuickSearchType.CNEN -> dictionaryRepository?.searchWord(
                textSelection, "en", 1, 5, null, handleZhuYin
            )?.applyScheduler({
                createWord("error")
                handleWord(wordQuickSearch!!)
            }, {
                // A null result list is treated as empty, which leads to the not-found word.
                val resultList = (it.result ?: emptyList()).orEmpty()
                var validWordFound = false

                for (word in resultList) {
                    if (word.word.lowercase(Locale.ROOT) == textSelection.lowercase(Locale.ROOT)) {
                        wordQuickSearch = word
                        validWordFound = true
                        break
                    }
                }

                if (!validWordFound) createWord("error")

                handleWord(wordQuickSearch!!)
            })

            // The returned word is shown as it is; on error, the not-found word is shown.
            DictQuickSearchType.CNCN -> dictionaryRepository?.searchCnCn(
                textSelection, handleZhuYin
            )?.applyScheduler({
                createWord("error")
                handleWord(wordQuickSearch!!)
            }, {
                wordQuickSearch = it
                handleWord(wordQuickSearch!!)
            })

            else -> {
                // A local lookup through the view model is tried first and returns early on a hit.
                // Otherwise any earlier translation is cancelled and the selection is translated
                // from "zh-CN" into the dictionary language, with the result arriving in the
                // callback created in onViewCreated.
                wordQuickSearch = searchViewModel?.getWordHelper?.getWordByWord(textSelection)

                wordQuickSearch?.let {
                    handleWord(it)
                    return
                }

                val dbLanguage = pref?.dbLanguage ?: "en"
                getTranslateHelper?.clearDisposable()
                getTranslateHelper?.translate(
                    "zh-CN", dbLanguage, textSelection
                )
            }
        }
    }

    /**
     * Always hides the spinner, but returns early when the word has no contents, which leaves the
     * previous meaning text in place. It builds a headword line with the reading in 「」 brackets,
     * plus a mini-kanji reading for Vietnamese users and localized word kinds, and an HTML list of
     * meanings.
     */
    private fun handleWord(word: Word) {
        binding?.fastSearch?.apply {
            fastSearchPb.visibility = View.GONE
            val contents = word.contents
            if (contents.isNullOrEmpty()) return
            val isNight = pref?.isNightMode ?: false
            val currentUserLang = pref?.dbLanguage ?: "en"
            val isZhuyinMode = pref?.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN

            val pinyin = StringBuilder()
            val wordPinyin = word.pinyin
            // Zhuyin mode converts the headword itself; otherwise the stored pinyin is used, and
            // it is bracketed only if it does not already contain 「.
            val p = if (handleZhuYin != null && isZhuyinMode) {
                "「" + handleZhuYin?.convertToZhuYin(word.word) + "」"
            } else if (!wordPinyin.isNullOrEmpty()) {
                if (wordPinyin.contains("「")) wordPinyin else "「$wordPinyin」"
            } else ""

            // Despite its name, this builder holds the meanings HTML, with two line breaks between
            // the blocks of successive contents.
            for (c in 0 until contents.size) {
                if (pinyin.isNotEmpty()) pinyin.append("<br><br>")
                pinyin.append(convertMeansWord(contents[c], isNight))
            }

            var tempPinyin = p
            if (currentUserLang.contains("vi")) {
                context?.let { ctx ->
                    val vi = MiniKanjiHelper.initDB(ctx).getMiniKanji(word.word)
                    if (vi != "") tempPinyin = "$tempPinyin「$vi」"
                }
            }

            // Kinds missing from kindsMap are skipped, and a kind with no entry for the user's
            // language keeps its raw code. Example: kinds A and B with localized names X and Y
            // give "X, Y" on a gray italic line.
            val kindList = word.kind
            if (kindList != null && kindList.isNotEmpty()) {
                var kinds = ""
                for (kind in kindList) {
                    val map = GlobalHelper.kindsMap[kind] ?: continue
                    var k = kind
                    val definition = map[currentUserLang]
                    if (!definition.isNullOrEmpty()) k = definition
                    if (kinds.isNotEmpty()) {
                        k = ", $k"
                    }
                    kinds += k
                }
                tempPinyin += String.format(
                    "<br><font color=\"%s\"><i>%s</i></font>", if (isNight) "#F5F5F5"
                    else "#737373", kinds
                )
            }

            // The format receives the word color, the headword taken from wordTv, the reading
            // color, and the reading line built above.
            val wordStyle = String.format(
                getString(R.string.word_qs_style),
                if (isNight) "#FF9800" else "#F44336", wordTv.text.toString(),
                if (isNight) "#F5F5F5" else "#737373", tempPinyin
            )

            // API 24 and later need the flags overload; older versions use the deprecated
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wordTv.text = Html.fromHtml(wordStyle, Html.FROM_HTML_MODE_LEGACY)
                meanTv.text = Html.fromHtml(
                    pinyin.toString(), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                @Suppress("DEPRECATION")
                wordTv.text = Html.fromHtml(wordStyle)
                @Suppress("DEPRECATION")
                meanTv.text = Html.fromHtml(pinyin.toString())
            }

            meanTv.visibility = View.VISIBLE
            tvZendevo.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an empty string when there are no meanings. Otherwise it gives a "☆ " header with
     * the kind name (localized through kindsMap for dbLanguage, or the raw kind as a fallback),
     * then each meaning after " ◆ ". Example: kind "n" with meanings a and b gives "☆ n<br> ◆
     * a<br> ◆ b", each part wrapped in its own color.
     */
    private fun convertMeansWord(content: Word.Content, isNight: Boolean): String {
        if (content.means.isNullOrEmpty()) return ""

        val stringBuilder = StringBuilder()
        val colorMeanFormat = if (isNight) "#DCE775" else "#A32B2E"
        val colorExampleFormat = if (isNight) "#4DD0E1" else "#2196F3"
        var c = content.kind
        if (GlobalHelper.kindsMap.containsKey(c)) {
            val localeName = GlobalHelper.kindsMap[c]
            if (localeName != null && localeName[pref?.dbLanguage].isNullOrEmpty().not()) {
                c = localeName[pref?.dbLanguage]
            }
        }

        if (c.isNullOrEmpty().not()) {
            var pre = if (stringBuilder.isEmpty()) "☆ " else "<br><br>☆ "
            val title = String.format("<font color = '%s'>%s</font>", colorMeanFormat, "$pre$c")
            stringBuilder.append(title)
        }

        for (mean in content.means!!) {
            var mean1: String? = mean.mean
            var pre = if (stringBuilder.isEmpty()) " ◆ " else "<br> ◆ "
            mean1 = String.format("<font color = '%s'>%s</font>", colorExampleFormat, "$pre$mean1")
            stringBuilder.append(mean1)
        }

        return stringBuilder.toString()
    }

    /**
     * The marker "error" and an empty string both produce the formatted not-found text for the
     * selection; any other text becomes the word's single meaning under a single content with no
     * kind.
     */
    private fun createWord(meanText: String) {
        // Builds a word for the selection holding the given meaning, or a not-found message
        wordQuickSearch = Word(0, textSelection, null)

        val contents = arrayListOf<Word.Content>()
        val content = Word.Content()
        val means = arrayListOf<Word.Mean>()
        val mean = Word.Mean()
        if (meanText == "error" || meanText.isEmpty()) {
            mean.mean = String.format(getString(R.string.result_not_found), textSelection)
        } else mean.mean = meanText
        means.add(mean)
        content.means = means
        contents.add(content)
        wordQuickSearch?.contentObj = contents
    }

    /**
     * Stores the selection with the current time in milliseconds and the type "w"; every new
     * selection adds an entry.
     */
    private fun addHistory(converted: String) {
        historyDatabase?.handleHistory?.insertHistory(History(converted, System.currentTimeMillis(), "w"))
    }

    /**
     * Failures from setDataSource or prepareAsync are swallowed, so the audio layout simply stays
     * hidden.
     */
    private fun setupAudioUrl(audioUrl: String) {
        convertedAudioUrl = audioUrl
        try {
            initAudio()
        } catch (_: IOException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Also clears the URL, and stops the player only if it is playing; a stop in an illegal state
     * is logged rather than thrown.
     */
    private fun hideAudioLayout() {
        binding?.layoutAudio?.bottomLl?.visibility = View.GONE
        convertedAudioUrl = ""
        try {
            if (mp != null && mp!!.isPlaying) mp!!.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a new player each call. prepareAsync returns at once and onPrepared runs later,
     * while completion only resets the seek bar and time text. The seek-bar listener seeks the
     * player only for user drags, so setting progress in code does not trigger a seek.
     */
    @Throws(IOException::class, IllegalStateException::class, OutOfMemoryError::class)
    private fun initAudio() {
        mp = MediaPlayer()
        mp?.setOnPreparedListener(this)
        mp?.setDataSource(convertedAudioUrl)
        mp?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp?.prepareAsync()
        mp?.setOnCompletionListener {
            resetAudioMP()
        }
        binding?.layoutAudio?.seekBar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                if (fromUser && mp != null) {
                    mp!!.seekTo(progress)
                    updateTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * The duration in milliseconds becomes m:ss; 125000 gives min 2 and sec 5, so "2:05". Minutes
     * wrap at 60, so 3725000 also shows "2:05". The seek bar's max is the duration, so progress
     * can be set straight from player positions. The layout appears with the play icon, and
     * playback waits for a tap.
     */
    override fun onPrepared(mp: MediaPlayer) {
        val duration = mp.duration
        val sec = duration / 1000 % 60
        val min = duration / (60 * 1000) % 60
        val finalTime = String.format(Locale.getDefault(), "%d:%02d", min, sec)
        binding?.layoutAudio?.apply {
            totalTimeTv.text = finalTime
            seekBar.max = duration
            playPauseBtn.setImageResource(R.drawable.ic_play_filled)
            currentTimeTv.text = "0:00"
            bottomLl.visibility = View.VISIBLE
        }
    }

    /**
     * Skips the update when the seek-bar progress is outside 0..max; otherwise it formats the
     * player's position the same way as onPrepared.
     */
    private fun updateTime() {
        if (mp == null) return
        binding?.layoutAudio?.apply {
            if (seekBar.progress > seekBar.max || seekBar.progress < 0) return
            val position = mp!!.currentPosition
            val sec = position / 1000 % 60
            val min = position / (60 * 1000) % 60
            val initialTime = String.format(Locale.getDefault(), "%d:%02d", min, sec)
            currentTimeTv.text = initialTime
        }
    }

    /**
     * Applies only while playing and on API 23 or later. The stored speed is in tenths, with 10 as
     * the default: 10 gives 1.0f and 15 gives 1.5f. Rejected parameters or player states are
     * logged.
     */
    private fun updateSpeedAudio() {
        if (mp == null) return
        if (mp!!.isPlaying && pref != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val speed = (pref?.audioSpeed ?: 10) / 10.0f
                    mp!!.setPlaybackParams(mp!!.getPlaybackParams().setSpeed(speed))
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets only the seek bar and the time text; the player's position is left to MediaPlayer's
     * completed state.
     */
    private fun resetAudioMP() {
        if (mp == null) return
        binding?.layoutAudio?.apply {
            seekBar.progress = 0
            currentTimeTv.text = "0:00"
        }
    }

    /**
     * When paused, it first asks the page to toggle its playing video, then starts the audio,
     * applies the speed, shows the pause icon and starts the once-a-second ticker; otherwise it
     * pauses and shows the play icon.
     */
    fun playPauseAudio() {
        if (mp == null) return

        binding?.apply {
            layoutAudio.apply {
                if (mp != null && !mp!!.isPlaying) {
                    if (isPlayVideo) newsWv.loadUrl("javascript:playOrPauseVideo()")
                    mp!!.start()
                    updateSpeedAudio()
                    playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24)
                    seekBar.postDelayed(onEverySecond, 1000)
                } else {
                    mp!!.pause()
                    playPauseBtn.setImageResource(R.drawable.ic_play_filled)
                }
            }
        }
    }

    /**
     * Jumps 3 s forward, clamped to the end: at 50000 of 60000 it goes to 53000, and at 58500 it
     * goes to 60000. The seek bar is set directly because its listener ignores changes made in
     * code.
     */
    fun skipNextAudio() {
        if (mp == null) return
        val mpPosition = mp!!.currentPosition
        val nextPosition =
            if (mpPosition <= mp!!.duration - 3000) {
                (mp!!.currentPosition + 3000)
            } else mp!!.duration
        mp!!.seekTo(nextPosition)
        binding?.layoutAudio?.seekBar?.progress = nextPosition
        updateTime()
    }

    /**
     * Jumps 5 s back, floored at zero: 9000 becomes 4000, and 3200 becomes 0.
     */
    fun skipBackAudio() {
        if (mp == null) return
        val position = mp!!.currentPosition
        val nextPosition = if (position >= 5000) position - 5000 else 0
        mp!!.seekTo(nextPosition)
        binding?.layoutAudio?.seekBar?.progress = nextPosition
        updateTime()
    }

    /**
     * Does nothing when nothing is selected; without a clipboard service it returns before showing
     * the toast.
     */
    fun copyToClipboard() {
        if (textSelection.isEmpty()) return
        activity?.let {
            val clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("Copied text", textSelection)
            clipboardManager ?: return
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(it, getString(R.string.text_copied), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the detail search screen for the given text, passing 0 as the third argument; does
     * nothing without a context.
     */
    fun showDetailSearch(word: String) {
        context?.let { DetailSearchActivity.launch(it, word, 0) }
    }

    /**
     * The WebView is resumed and paused together with the fragment, so its page timers and media
     * follow the sheet's lifecycle.
     */
    override fun onResume() {
        binding?.newsWv?.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding?.newsWv?.onPause()
        super.onPause()
    }

    /**
     * The constructor's callback runs after the base class has handled the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    /**
     * Every button runs its action only after the shared press animation; the close button only
     * hides the panel and keeps textSelection, so selecting the same text again shows it once
     * more.
     */
    private fun setupClickEvent() {
        binding?.apply {
            layoutAudio.apply {
                skipBackBtn.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() = skipBackAudio()
                    }, 0.96f)
                }
                skipNextBtn.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() = skipNextAudio()
                    }, 0.96f)
                }
                playPauseBtn.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() = playPauseAudio()
                    }, 0.96f)
                }
            }
            fastSearch.apply {
                btnSpeak.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            // Reads the current selection aloud; the helper is created in
                            // onViewCreated.
                            speakTextHelper!!.speakText(textSelection, null, null)
                        }
                    }, 0.96f)
                }
                searchBtn.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() = showDetailSearch(textSelection)
                    }, 0.96f)
                }
                btnCopy.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() = copyToClipboard()
                    }, 0.96f)
                }
                closeBtn.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            quickSearch.visibility = View.GONE
                        }
                    }, 0.96f)
                }
            }
        }
    }

    /**
     * Copies the player position to the seek bar and reposts itself every 1000 ms only while the
     * player is playing, so the updates stop on pause or completion. Being posted on the seek bar,
     * it runs on the UI thread.
     */
    private val onEverySecond: Runnable = object : Runnable {
        override fun run() {
            binding?.layoutAudio?.let { layoutAudio ->
                if (mp == null) return
                layoutAudio.seekBar.progress = mp!!.currentPosition
                if (mp!!.isPlaying) {
                    layoutAudio.seekBar.postDelayed(this, 1000)
                    updateTime()
                }
            }
        }
    }

    /**
     * Runs the Single on the io scheduler and delivers the result on the main thread; adding the
     * subscription to the disposable lets onDestroyView cancel it so neither lambda runs after the
     * view is gone.
     */
    private fun <T> Single<T>.applyScheduler(
        onError: (Throwable) -> Unit, onSuccess: (T) -> Unit, dispose: CompositeDisposable = disposable
    ) = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        onSuccess(it)
    }, { onError(it) }).apply { dispose.add(this) }

    /**
     * Subscriptions are cleared and the player is released and set to null before the binding is
     * dropped, so pending results and the ticker find either no player or no view and do nothing.
     */
    override fun onDestroyView() {
        disposable.clear()
        mp?.release()
        mp = null
        super.onDestroyView()
        binding = null
    }
}
