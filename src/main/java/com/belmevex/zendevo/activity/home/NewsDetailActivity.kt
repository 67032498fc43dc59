/*
 * Shows one news article that arrives as JSON in the launching intent, highlights a keyword in its
 * body, renders it in a WebView and plays the article's audio with seek, speed and auto-repeat
 * controls. Text selected in the page comes back through a JavaScript bridge and opens a lookup
 * panel. That panel searches a dictionary or falls back to machine translation, then shows
 * phonetics and definitions. Audio is shared with page video and text-to-speech: videoActive and
 * resumePending record why the player was paused, so it can restart when the video stops or the
 * speech ends. initConfig must build the helpers before setupViews wires the WebView and buttons
 * and loads the article. The companion start lets non-premium users in only while a stored view
 * count remains.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.google.admob.AdsBanner
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.api.dictionary.DictionaryRepository
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.fragment.dialog.sections_word.DictQuickSearchType
import com.bumptech.glide.Glide
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.databinding.ActivityNewsDetailBinding
import com.belmevex.zendevo.di.AppEntryPoint
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databases.dictionary.model.Word
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.setSafeOnClickListener
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.learning.LearningShared
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.api.model.News
import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.extensions.openPlayStore
import com.belmevex.zendevo.viewmodel.SearchViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.custom.MyChromeClient
import com.belmevex.zendevo.custom.HtmlHelper
import com.belmevex.zendevo.custom.JavaScriptInterface
import com.belmevex.zendevo.custom.TextSelectCallback
import com.google.android.material.snackbar.Snackbar

class NewsDetailActivity : BaseActivity<ActivityNewsDetailBinding>(),
    View.OnClickListener,
    MediaPlayer.OnPreparedListener {

    /**
     * Speaks the selected text; its completion handler calls onSpeakDone, which may restart the
     * news audio.
     */
    private var translator: SpeakTextHelper? = null
    /**
     * Result currently shown in the lookup panel: either a dictionary entry or a one-definition
     * Word built by setSearchResultFromCallback. Each new lookup replaces it.
     */
    private var wordResult: Word? = null
    private var historyDb: HistorySQLiteDatabase? = null
    private var searchViewModel: SearchViewModel? = null
    private var handleZhuYin: HandleZhuYin? = null
    private var translateHelper: GetTranslateHelper? = null
    private var dictionaryRepository: DictionaryRepository? = null

    private val learningShared by lazy { LearningShared(this) }

    /**
     * Set and cleared by the page's video callbacks; togglePlayback reads it to pause the page
     * video through JavaScript before starting the audio.
     */
    private var videoActive = false
    /**
     * True only while the audio is paused on behalf of page video or speech; resumeCallback and
     * onSpeakDone clear it when they restart playback.
     */
    private var resumePending = false

    private var news: News? = null
    private var audioUrl: String? = null
    private var mediaPlayer: MediaPlayer? = null
    private var newsHtmlBuilder: HtmlHelper? = null
    private val prefHelper by lazy { PrefHelper(this, "PREF_ZENDEVO") }
    /**
     * Runs only the one-second auto-repeat delay in finishPlayback; onDestroy cancels it so a
     * pending replay never touches a released player.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Keyword from the intent; loadNewsContent may convert it to traditional characters and wraps
     * every occurrence in a highlight span.
     */
    private var word = ""
    /**
     * Trimmed text of the current page selection; lookup, speak, copy and search all act on it,
     * and translation callbacks are matched against it to drop stale replies.
     */
    private var searchText: String = ""
    /**
     * Article body HTML; loadNewsContent rewrites it in place with the traditional conversion and
     * the keyword spans.
     */
    private var contentHtml = ""
    private var newsTitle: String? = ""
    private var newsAuthor: String? = ""
    private var newsSource: String? = ""
    private var newsTime: String? = ""
    /**
     * Dictionary the lookup panel queries; initLanguage picks the starting mode from the user's
     * language.
     */
    private var searchMode = DictQuickSearchType.CURRENT

    /**
     * Ignores the string passed from the page and always opens the detail search for the article
     * keyword.
     */
    private val searchCallback = object : StringCallback {
        override fun execute(str: String) {
            openDetailSearch(word)
        }
    }

    // A video in the page started playing: pause the news audio
    private val pauseCallback = object : VoidCallback {
        // The flag is set even when the audio is not playing, so a later manual play still pauses
        // the video first. UI work goes through runOnUiThread because JavaScript interface calls
        // arrive off the main thread.
        override fun execute() {
            videoActive = true
            if (mediaPlayer?.isPlaying == true) {
                resumePending = true
                mediaPlayer?.pause()
                runOnUiThread { binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_play_news) }
            }
        }
    }

    // The video stopped: resume the news audio if it was paused for it
    private val resumeCallback = object : VoidCallback {
        // Restarts only audio that was paused for the video, so audio the user paused stays
        // paused. The progress updater is posted again because it stops rescheduling itself once
        // playback pauses.
        override fun execute() {
            videoActive = false
            val player = mediaPlayer
            if (player != null && !player.isPlaying && resumePending) {
                resumePending = false
                mediaPlayer?.start()
                runOnUiThread {
                    applyPlaybackSpeed()
                    binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_pause_news)
                    binding.layoutAudio.seekBar.postDelayed(progressUpdater, 1000)
                }
            }
        }
    }

    /**
     * Forwards the selection text and its page metrics as strings; the last value from the page is
     * ignored.
     */
    private val quickSearchCallback = TextSelectCallback { text, yPosition, textSize, lineHeight, _ ->
        showQuickSearchAsync(text, yPosition, textSize, lineHeight)
    }

    /**
     * Polls the player once a second while it plays. It stops rescheduling as soon as the player
     * is paused, so every path that starts playback must post it again.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val audio = binding.layoutAudio
            if (mediaPlayer != null) {
                audio.seekBar.progress = mediaPlayer?.currentPosition ?: 0
                if (mediaPlayer?.isPlaying == true) audio.seekBar.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Holds the dictionary search subscriptions; onDestroy clears it so no result reaches the
     * panel after the activity is gone.
     */
    private val resultHolder = CompositeDisposable()

    override fun getViewBinding(): ActivityNewsDetailBinding = ActivityNewsDetailBinding.inflate(layoutInflater)

    /**
     * A missing or empty NEWS extra leaves news null, and loadNews then shows the error
     * placeholder. All helpers are created here, before setupViews, because loading and lookups
     * use them.
     */
    override fun ActivityNewsDetailBinding.initConfig(state: Bundle?) {
        word = intent.getStringExtra("WORD") ?: ""

        val newsJson = intent.getStringExtra("NEWS") ?: ""
        if (newsJson != "") news = Gson().fromJson(newsJson,
            News::class.java)

        newsHtmlBuilder = HtmlHelper(this@NewsDetailActivity)
        translator = SpeakTextHelper.newInstance(this@NewsDetailActivity) { onSpeakDone() }
        historyDb = HistorySQLiteDatabase.getInstance(this@NewsDetailActivity)
        searchViewModel = ViewModelProvider(this@NewsDetailActivity)[SearchViewModel::class.java]
        dictionaryRepository = DictionaryRepository(this@NewsDetailActivity)
        handleZhuYin = ZhuYinDatabase(this@NewsDetailActivity).handleZhuYin
        // A reply whose query no longer matches searchText belongs to an older selection and is
        // dropped. A non-empty translation becomes a one-definition result, and the returned
        // language code is stored in its pinyin field for display.
        translateHelper = GetTranslateHelper(object : GoogleCallback {
            override fun execute(query: String, langCode: String?, searchTerm: String?) {
                if (StringHelper.isMatch(this@NewsDetailActivity, searchText, query)) {
                    if (!searchTerm.isNullOrEmpty()) {
                        setSearchResultFromCallback(searchTerm)
                        if (wordResult == null) return
                        wordResult?.pinyin = langCode
                        val result = wordResult ?: return
                        showResultFromCallback(result)
                    }
                }
            }
        }, false)
        setupViews()
    }

    /**
     * Blur is set up before the content loads, and ads are requested last.
     */
    private fun setupViews() {
        setupBlurView()
        setupWithBinding()
        setupClicks()
        initAds()
    }

    /**
     * The title shows the keyword as received; the traditional conversion happens later, in
     * loadNewsContent.
     */
    private fun setupWithBinding() = with(binding) {
        tvTitle.text = "${getString(R.string.keyword)}: $word"
        setupWebView()
        setupLanguageButtons()
        loadNews()
    }

    /**
     * A null article, a null value or a null title each shows the error placeholder instead of
     * content. For non-premium users the remaining-views snackbar is shown whether or not loading
     * succeeded, and the count shown has already been reduced by start.
     */
    private fun loadNews() {
        if (news != null) {
            showLoadingPlaceholder()
            val item = news?.value
            if (item == null) {
                showNetworkState()
                return
            }
            val title = item.title
            if (title != null) {
                contentHtml = item.body ?: ""
                newsTitle = title
                // Audio is set up only when the audio map has an id under key "204"; that id is
                // appended to a fixed URL path.
                item.audio?.get("204")?.let { audioId -> playAudio("https://audio.example/audios/204/$audioId") }
                Glide.with(this).load(item.image).placeholder(R.drawable.placeholder_news).error(R.drawable.placeholder_news).into(binding.imageView)
                newsSource = item.source
                newsTime = item.date
                loadNewsContent(false)
            } else showNetworkState()
        } else showNetworkState()

        if (pref?.getProfile()?.isPremium == true) return
        binding.root.showSnackbar(getString(R.string.news_views_left, learningShared.newsViewsLeft))
    }

    /**
     * Picks the error image and message by connectivity: connected means the content failed to
     * load, offline means no internet. The placeholder root stays visible because showContent is
     * never reached.
     */
    private fun showNetworkState() { with(binding.layoutPlaceholder) {
        btnRetry.visibility = View.GONE; btnAction.visibility = View.GONE
        imgPlaceholder.visibility = View.VISIBLE; loadingAnimation.visibility = View.GONE
        if (NetworkHelper.isConnected(this@NewsDetailActivity)) {
            Glide.with(this@NewsDetailActivity).load(R.drawable.img_load_error).into(imgPlaceholder)
            tvMessage.text = getString(R.string.load_error)
        } else {
            Glide.with(this@NewsDetailActivity).load(R.drawable.img_no_internet).into(imgPlaceholder)
            tvMessage.text = getString(R.string.no_internet)
        }
    }}

    /**
     * Returns early once the activity is destroyed, so Glide and the animation are not driven on a
     * dead window.
     */
    private fun showLoadingPlaceholder() {
        if (isDestroyed) return
        with(binding.layoutPlaceholder) {
            imgPlaceholder.visibility = View.INVISIBLE; btnRetry.visibility = View.GONE
            btnAction.visibility = View.GONE; tvMessage.text = getString(R.string.loading)
            loadingAnimation.visibility = View.VISIBLE; loadingAnimation.playAnimation()
        }
    }

    /**
     * Called from onPageFinished, so the placeholder stays up until the WebView has rendered the
     * article.
     */
    private fun showContent() {
        binding.layoutPlaceholder.root.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Premium profiles skip loading the banner entirely.
     */
    private fun initAds() {
        if (pref?.getProfile()?.isPremium == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.adContainer, false)
    }

    /**
     * The blur samples the whole decor view and clears each frame with the window background.
     * Auto-update keeps the blur in step with content scrolling beneath it.
     */
    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView
            .setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupClicks() = with(binding) {
        btnBack.setSafeOnClickListener(this@NewsDetailActivity)
        imgTodai.setSafeOnClickListener(this@NewsDetailActivity)
        layoutAudio.skipBackBtn.setSafeOnClickListener(::onSkipBackClick)
        layoutAudio.skipNextBtn.setSafeOnClickListener(::onSkipNextClick)
        layoutAudio.playPauseBtn.setSafeOnClickListener(::onPlayPauseClick)
        layoutAudio.repeatBtn.setSafeOnClickListener(::onRepeatClick)
        layoutAudio.speedBtn.setSafeOnClickListener(::onSpeedClick)
        layoutQuickSearch.btnSpeak.setSafeOnClickListener(::onSpeakClick)
        layoutQuickSearch.searchBtn.setSafeOnClickListener(::onSearchClick)
        layoutQuickSearch.copyBtn.setSafeOnClickListener(::onCopyClick)
    }

    /**
     * Each language button switches the mode and immediately reruns the lookup for the current
     * selection.
     */
    private fun onCurrentClick(view: View) {
        setSearchMode(DictQuickSearchType.CURRENT)
        showWordResult()
    }
    private fun onCncnClick(view: View) {
        setSearchMode(DictQuickSearchType.CNCN)
        showWordResult()
    }
    private fun onCnenClick(view: View) {
        setSearchMode(DictQuickSearchType.CNEN)
        showWordResult()
    }
    /**
     * Every player button runs its action only after a 0.96 scale animation of the pressed view.
     */
    private fun onSkipBackClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { skipBackward() }
    }, 0.96f)
    private fun onSkipNextClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { skipForward() }
    }, 0.96f)
    private fun onPlayPauseClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { togglePlayback() }
    }, 0.96f)
    private fun onRepeatClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        // Flips the persisted auto-repeat flag that finishPlayback reads when a track ends, then
        // refreshes the icon.
        override fun execute() { learningShared.isAutoRepeatAudio = !learningShared.isAutoRepeatAudio; updateAutoPlayIcon() }
    }, 0.96f)
    private fun onSpeedClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { showSpeedDialog() }
    }, 0.96f)

    /**
     * Playing audio is paused before speaking and marked resumePending, so onSpeakDone restarts it
     * when speech ends.
     */
    private fun onSpeakClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() {
            if (mediaPlayer?.isPlaying == true) { resumePending = true; togglePlayback() }
            translator?.speakText(searchText, null, view as ImageView, "zh")
        }
    }, 0.96f)

    /**
     * An empty selection opens nothing.
     */
    private fun onSearchClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { if (searchText.isEmpty()) return; openDetailSearch(searchText) }
    }, 0.96f)
    private fun onCopyClick(view: View) = AnimationHelper.scaleAnimation(view, object : VoidCallback {
        override fun execute() { copyToClipboard() }
    }, 0.96f)

    /**
     * JavaScript must be enabled for the bridge, autoplay allows page media without a tap, and
     * file access lets the page load local files.
     */
    private fun setupWebView() = with(binding.newsWv) {
        settings.apply {
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
        }

        webChromeClient = MyChromeClient(this@NewsDetailActivity)
        setBackgroundColor(Color.TRANSPARENT)
        // The page script reaches the pause, resume, search and selection callbacks under the name
        // JSInterface, so that name must match the script.
        addJavascriptInterface(JavaScriptInterface(searchCallback, pauseCallback, resumeCallback, quickSearchCallback), "JSInterface")

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) { showContent(); requestLayout() }
            // URLs containing android_asset load inside the WebView; any other link is handed to
            // an external viewer and the WebView does not navigate.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("android_asset")) return false
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
        }
    }

    /**
     * The cn and en buttons get fixed labels; the current-language button shows the user's
     * language code.
     */
    private fun setupLanguageButtons() {
        initLanguage()
        binding.layoutQuickSearch.let { panel ->
            panel.btnCurrent.setSafeOnClickListener(::onCurrentClick)
            panel.tvCncn.text = "cn"; panel.btnCncn.setSafeOnClickListener(::onCncnClick)
            panel.tvCnen.text = "en"; panel.btnCnen.setSafeOnClickListener(::onCnenClick)
        }
    }

    /**
     * If the stored language contains "en" or "zh", for example "en" or "zh-TW", the panel starts
     * in CNEN and the current-language button is hidden. Any other value, such as "vi", starts in
     * CURRENT with the button shown.
     */
    private fun initLanguage() {
        val nativeLang = pref?.language ?: "en"
        val isEnglish = nativeLang.contains("en") || nativeLang.contains("zh")
        setSearchMode(if (isEnglish) DictQuickSearchType.CNEN else DictQuickSearchType.CURRENT)
        binding.layoutQuickSearch.apply { tvCurrent.text = nativeLang; btnCurrent.visibility = if (isEnglish) View.GONE else View.VISIBLE }
    }

    /**
     * The selected mode's text is black on the checked background; the other two are green on the
     * unchecked background.
     */
    private fun setSearchMode(mode: DictQuickSearchType) {
        searchMode = mode
        val unselectedColor = resources.getColor(R.color.green)
        val selectedColor = resources.getColor(R.color.black)
        binding.layoutQuickSearch.let { panel ->
            panel.tvCurrent.setTextColor(if (mode == DictQuickSearchType.CURRENT) selectedColor else unselectedColor)
            panel.btnCurrent.setBackgroundResource(if (mode == DictQuickSearchType.CURRENT) R.drawable.bg_green_who_checked else R.drawable.bg_green_who_uncheck)
            panel.tvCnen.setTextColor(if (mode == DictQuickSearchType.CNEN) selectedColor else unselectedColor)
            panel.btnCnen.setBackgroundResource(if (mode == DictQuickSearchType.CNEN) R.drawable.bg_green_who_checked else R.drawable.bg_green_who_uncheck)
            panel.tvCncn.setTextColor(if (mode == DictQuickSearchType.CNCN) selectedColor else unselectedColor)
            panel.btnCncn.setBackgroundResource(if (mode == DictQuickSearchType.CNCN) R.drawable.bg_green_who_checked else R.drawable.bg_green_who_uncheck)
        }
    }

    /**
     * Starts a lookup for searchText and shows the loading view. CNEN and CNCN query the
     * dictionary repository asynchronously. Every other mode tries the local word helper first and
     * falls back to translation; that result arrives later through the translateHelper callback.
     */
    private fun showWordResult() {
        val panel = binding.layoutQuickSearch
        panel.tvWord.text = searchText
        // Without preferences it returns before showing loading, so the panel keeps its previous
        // result.
        val prefs = pref ?: return
        // Keeps the word from taking the last 120dp of the screen width.
        panel.tvWord.maxWidth = prefs.screenWidth - Converter.dp2px(120f, this)
        panel.loadingView.visibility = View.VISIBLE
        panel.meanLayout.visibility = View.INVISIBLE
        panel.divider.visibility = View.GONE
        when (searchMode) {
            DictQuickSearchType.CNEN, DictQuickSearchType.CNCN -> {
                // CNCN searches with "cn" and CNEN with "en".
                val lang = if (searchMode != DictQuickSearchType.CNEN) "cn" else "en"
                dictionaryRepository?.searchWord(searchText, lang, 1, 5, null, handleZhuYin)?.let { source ->
                    subscribeTo(source, onError = {
                        setSearchResultFromCallback("error")
                        wordResult?.let { showResultFromCallback(it) }
                    }, onNext = { result ->
                        run {
                            // Keeps the first entry whose word equals the selection ignoring case,
                            // so selecting "Ni" matches "ni". If none matches, a not-found result
                            // is built instead. Errors produce the same not-found result.
                            for (item in result.result ?: emptyList()) {
                                if (item.word.lowercase() == searchText.lowercase()) {
                                    wordResult = item
                                    return@run
                                }
                            }
                            setSearchResultFromCallback("error")
                        }
                        wordResult?.let { showResultFromCallback(it) }
                    })
                }
            }
            else -> {
                // wordResult is assigned even when the lookup returns null, so a failed search
                // clears the previous result.
                val result = searchViewModel?.getWordHelper?.getWordByWord(searchText)
                wordResult = result
                if (result != null) {
                    showResultFromCallback(result)
                    // Only local dictionary hits are written to search history.
                    recordSearchHistory(searchText)
                    return
                }
                val lang = pref?.language ?: "en"
                // Any earlier translation still in flight is disposed before a new one starts.
                translateHelper?.clearDisposable()
                translateHelper?.translate("zh-CN", lang, searchText)
            }
        }
    }

    /**
     * Hides the loading view. If the result has no contents, the meaning layout stays invisible.
     * The phonetic line is built first, then one HTML block per definition, separated by blank
     * lines.
     */
    private fun showResultFromCallback(result: Word) {
        val panel = binding.layoutQuickSearch
        panel.loadingView.visibility = View.GONE

        val list = result.contents

        if (!list.isNullOrEmpty()) {
            val html = StringBuilder()
            // Zhuyin mode converts the word itself. Otherwise pinyin is shown in corner brackets
            // unless it already has them, so "nǐ" becomes "「nǐ」". A displayPhoneticMode of 3
            // leaves the line empty.
            var examples: String? = if (handleZhuYin != null && prefHelper.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN) {
                "「" + handleZhuYin?.convertToZhuYin(result.word) + "」"
            } else if (!result.pinyin.isNullOrEmpty()) {
                if (prefHelper.displayPhoneticMode != 3) {
                    if (result.pinyin?.contains("「") == true) result.pinyin
                    else "「" + result.pinyin + "」"
                } else ""
            } else ""
            list.forEach { definition ->
                if (html.isNotEmpty()) html.append("<br><br>")
                html.append(buildDefinitionHtml(definition))
            }
            if (pref?.isShowHanViet() == true) {
                val hanViet = MiniKanjiHelper.initDB(this).getMiniKanji(result.word)
                // A non-empty reading from MiniKanjiHelper is appended in its own brackets after
                // the phonetic text.
                if (hanViet != "") examples = examples + "「" + hanViet + "」"
            }
            panel.tvPinyin.text = examples
            // The phonetic view collapses when there is nothing to show.
            panel.tvPinyin.visibility = if (examples.isNullOrEmpty()) View.GONE else View.VISIBLE
            // API 24 and later need an explicit flag for Html.fromHtml; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                panel.tvMean.text = Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_COMPACT)
            } else {
                panel.tvMean.text = Html.fromHtml(html.toString())
            }
            panel.meanLayout.visibility = View.VISIBLE; panel.divider.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an empty string when the definition has no meanings. Otherwise it writes a bold
     * bulleted kind title, then each meaning on its own line.
     */
    private fun buildDefinitionHtml(definition: Word.Content): String {
        val senses = definition.means
        if (senses == null || senses.isEmpty()) return ""

        val html = StringBuilder()
        val title = definition.kind ?: ""
        val lang = pref?.language

        var vietnameseTitle = ""
        // A compound kind such as "n,v" is split on commas and semicolons. Each part is looked up
        // in kindsMap for the user's language, and the results are joined with ", ".
        if (title.contains(",") || title.contains(";")) {
            val parts = title.split("[,;]".toRegex())
            for (part in parts) {
                vietnameseTitle = if (vietnameseTitle == "") {
                    GlobalHelper.kindsMap[part.trim()]?.get(lang) ?: ""
                } else {
                    vietnameseTitle + ", " + (GlobalHelper.kindsMap[part.trim()]?.get(lang) ?: "")
                }
            }
        } else {
            vietnameseTitle = GlobalHelper.kindsMap[title]?.get(lang) ?: ""
        }
        // When no part maps to a label, the raw kind text is shown instead.
        val displayTitle = vietnameseTitle.ifEmpty { title }

        if (displayTitle.isNotEmpty()) {
            val prefix = if (html.isEmpty()) "· " else "<br><br>· "
            html.append(String.format("<b>%s</b>", "$prefix$displayTitle"))
        }

        senses.forEach { sense ->
            val meaning = sense.mean
            if (html.isNotEmpty()) html.append("<br>$meaning") else html.append(meaning)
        }
        return html.toString()
    }

    // Builds a one-definition result from a translation, or a "not found" text
    private fun setSearchResultFromCallback(text: String) {
        // The synthetic entry has id 0, no kind, and a single meaning, so the panel shows only
        // that one line.
        wordResult = Word(0, searchText, null)
        val definitions = ArrayList<Word.Content>()
        val definition = Word.Content()
        val means = ArrayList<Word.Mean>()
        val mean = Word.Mean()
        // The marker "error" and an empty text both produce the formatted no-result message for
        // the current selection.
        if (text != "error" && text.isNotEmpty()) {
            mean.mean = text
        } else {
            mean.mean = String.format(getString(R.string.no_result_for), searchText)
        }
        means.add(mean)
        definition.means = means
        definitions.add(definition)
        wordResult?.contentObj = definitions
    }

    /**
     * Stops and hides any current player before the new one is prepared. When offline, no player
     * is created and the controls stay hidden.
     */
    private fun playAudio(url: String) {
        stopAudio(); updateAutoPlayIcon()
        val isConnected = NetworkHelper.isConnected(this)
        if (url.isEmpty()) return
        if (isConnected) setAudioSource(url)
    }

    /**
     * Stops only a playing player; IllegalStateException is caught because the player may be in a
     * state where these calls are not allowed.
     */
    private fun stopAudio() {
        binding.layoutAudio.playerLayout.visibility = View.GONE; audioUrl = ""
        try {
            mediaPlayer?.takeIf { it.isPlaying }?.stop()
        } catch (e: IllegalStateException) { e.printStackTrace() }
    }

    /**
     * Preparation is asynchronous, and onPrepared reveals the controls. Seek bar changes seek the
     * player only when they come from the user, so the progress updater's own updates do not feed
     * back into seeking.
     */
    private fun prepareMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setDataSource(audioUrl)
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer?.prepareAsync()
        // When a track ends, finishPlayback rewinds it and may repeat it.
        mediaPlayer?.setOnCompletionListener { finishPlayback() }

        binding.layoutAudio.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && mediaPlayer != null) mediaPlayer?.seekTo(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Copies the selection and confirms with a snackbar only when the clipboard service is
     * available.
     */
    private fun copyToClipboard() {
        if (searchText.isEmpty()) return
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Copied text", searchText)
        clipboard?.let {
            it.setPrimaryClip(clip)
            CustomSnackbar.make(binding.root, resources.getString(R.string.copied), Snackbar.LENGTH_SHORT)?.setIcon(
                R.drawable.ic_copied, R.color.snackbar_icon)?.show()
        }
    }

    private fun openDetailSearch(query: String) {
        DetailSearchActivity.launch(this, query, 0)
    }

    /**
     * Stores the query with the current time in milliseconds and the tag "w".
     */
    private fun recordSearchHistory(query: String) {
        historyDb?.handleHistory?.insertHistory(History(query, System.currentTimeMillis(), "w"))
    }

    /**
     * Moves back 10 seconds, clamped at zero: 7000 ms goes to 0, and 25000 ms goes to 15000. The
     * seek bar is updated at once, without waiting for the updater.
     */
    private fun skipBackward() = mediaPlayer?.run { val pos = currentPosition; val n = if (pos >= 10000) pos - 10_000 else 0
        seekTo(n); binding.layoutAudio.seekBar.progress = n
    }

    /**
     * Moves forward 10 seconds, clamped at the end: with a 60000 ms track, 55000 ms goes to 60000.
     */
    private fun skipForward() = mediaPlayer?.run { val pos = currentPosition
        val n = if (pos <= duration - 10000) pos + 10_000 else duration
        seekTo(n); binding.layoutAudio.seekBar.progress = n
    }

    private fun updateAutoPlayIcon() = with(binding.layoutAudio) {
        repeatBtn.setImageResource(if (learningShared.isAutoRepeatAudio) {
                R.drawable.ic_repeat_selected_news } else { R.drawable.ic_repeat_news })
    }

    /**
     * Applies only to a playing player. The stored speed is in tenths, so 10 means 1.0x and 15
     * means 1.5x. A missing value falls back to 10.
     */
    private fun applyPlaybackSpeed() {
        if (pref == null) return
        val player = mediaPlayer ?: return
        if (!player.isPlaying) return
        try { val realSpeed = (pref?.getAudioSpeed() ?: 10) / 10f
            player.playbackParams = player.playbackParams.setSpeed(realSpeed)
        } catch (e: IllegalStateException) { e.printStackTrace() }
    }

    private fun showSpeedDialog() {
        // The voice and speed sheet: the speed chosen there applies when it closes.
        val speaker = translator ?: return
        // The sheet's close callback reapplies the speed. BadTokenException is caught for when the
        // window can no longer show the sheet.
        try { BottomSheetHelper.showSelectVoice(this, null, null, prefHelper, speaker) { applyPlaybackSpeed() } }
        catch (e: WindowManager.BadTokenException) { e.printStackTrace() }
    }

    /**
     * isConverted keeps the traditional conversion to a single pass. The keyword is HTML-encoded
     * before matching, because the body is HTML; for example, "A&B" is searched as "A&amp;B".
     * Every match in the body and title is wrapped in a red span.
     */
    private fun loadNewsContent(isConverted: Boolean) {
        if (!isConverted && prefHelper.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) {
            word = StringHelper.convertChineseTraditional(this, word); contentHtml = StringHelper.convertChineseTraditional(this, contentHtml)
            newsTitle = StringHelper.convertChineseTraditional(this, newsTitle ?: "")
        }

        val encodedWord = TextUtils.htmlEncode(word)
        contentHtml = contentHtml.replace(encodedWord, "<span class='red'>$encodedWord</span>")
        val title = newsTitle?.replace(encodedWord, "<span class='red'>$encodedWord</span>")
        newsTitle = title

        val builder = newsHtmlBuilder ?: return
        val htmlResult = builder.stringContentNews(title ?: "", contentHtml, newsTime ?: "", news?.value?.image, news?.value?.video, newsSource, news?.value?.link)
        // No base URL is given, so relative references in the generated HTML have no origin to
        // resolve against.
        binding.newsWv.loadDataWithBaseURL(null, htmlResult, "text/html", "utf-8", null)
    }

    /**
     * Errors from setting the source or preparing are swallowed, and the player controls stay
     * hidden.
     */
    private fun setAudioSource(url: String) {
        audioUrl = url
        try { prepareMediaPlayer() } catch (e: IOException) { } catch (e: IllegalStateException) { }
    }

    /**
     * Starting playback first pauses any active page video through JavaScript. Speed is applied
     * after start because applyPlaybackSpeed skips a paused player, and the progress updater is
     * posted again.
     */
    private fun togglePlayback() {
        if (mediaPlayer == null) return
        val btn = binding.layoutAudio
        if (mediaPlayer?.isPlaying == false) {
            if (videoActive) binding.newsWv.loadUrl("javascript:playOrPauseVideo()")
            mediaPlayer?.start(); applyPlaybackSpeed(); btn.playPauseBtn.setImageResource(R.drawable.ic_pause_news)
            btn.seekBar.postDelayed(progressUpdater, 1000)
            return
        }
        mediaPlayer?.pause(); btn.playPauseBtn.setImageResource(R.drawable.ic_play_news)
    }

    /**
     * A zero duration releases the player and nulls it, which disables every control. Otherwise
     * the track rewinds and, one second later, restarts if auto-repeat is on. The flag is read
     * when the delay ends, so turning repeat off during that second cancels the replay.
     */
    private fun finishPlayback() {
        if (mediaPlayer == null) return
        val duration = mediaPlayer?.duration ?: 0
        if (duration == 0) { mediaPlayer?.release(); mediaPlayer = null; return }
        binding.layoutAudio.seekBar.progress = 0
        mediaPlayer?.seekTo(0)
        binding.layoutAudio.playPauseBtn.setImageResource(R.drawable.ic_play_news)
        // Replays after a short pause when auto-repeat is on
        scope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                if (learningShared.isAutoRepeatAudio && duration > 0) togglePlayback()
            }
        }
    }

    /**
     * Subscribes on the IO scheduler and delivers to the main thread. The disposable joins
     * resultHolder, so onDestroy can drop it.
     */
    private fun <T : Any> subscribeTo(
        source: Single<T>,
        onError: (Throwable) -> Unit = {},
        onNext: (T) -> Unit = {},
        composite: CompositeDisposable = resultHolder
    ) {
        composite.add(source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item -> onNext(item) }, { throwable -> onError(throwable) }))
    }

    /**
     * Converts page coordinates to screen pixels by multiplying by the WebView scale, subtracting
     * scroll, and adding the WebView's top on screen. It then compares the midpoint with half the
     * display height. For example, top 200, scale 2, startY 100, endY 120 and scroll 0 give a
     * midpoint of 420, which is less than 1200 on a 2400px display, so the result is true.
     */
    private fun isSelectionInUpperHalf(webView: WebView, startY: Float, endY: Float): Boolean { val scale = webView.scale
        val scrollY = webView.scrollY.toFloat()
        val webViewLocation = IntArray(2).apply { webView.getLocationOnScreen(this) }
        val topScreenY = webViewLocation[1] + ((startY * scale) - scrollY).toInt()
        val bottomScreenY = webViewLocation[1] + ((endY * scale) - scrollY).toInt()
        val middleY = (topScreenY + bottomScreenY) / 2
        return middleY < Resources.getSystem().displayMetrics.heightPixels / 2
    }

    // Places the lookup panel above or below the selected text
    private fun showQuickSearchAsync(text: String?, yPosition: String?, textSize: String?, lineHeight: String?) {
        // Runs on the UI thread because selections arrive through the JavaScript bridge. An empty
        // selection hides the panel. Re-selecting the same text while the panel is visible does
        // nothing, so no new lookup is made.
        runOnUiThread { binding.layoutQuickSearch.run {
            val cleanText = text!!.trim().toString()
            if (cleanText.isEmpty()) { quickSearch.visibility = View.GONE; return@runOnUiThread }
            if (searchText == cleanText && quickSearch.visibility == View.VISIBLE) return@runOnUiThread
            searchText = cleanText
            val params = quickSearch.layoutParams as RelativeLayout.LayoutParams
            // For a selection in the upper half, the panel is pinned to the top, textSize plus
            // 216dp down. Otherwise it is pinned to the bottom and lifted by lineHeight minus
            // yPosition plus 8dp.
            if (isSelectionInUpperHalf(binding.newsWv, yPosition!!.toFloat(), textSize!!.toFloat())) {
                val margin = Converter.dp2px(textSize.toFloat() + 216, this@NewsDetailActivity)
                params.setMargins(0, margin, 0, 0); params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM); quickSearch.translationY = 0f
            } else {
                params.setMargins(0, 0, 0, 0); params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                val yOffset = Converter.dp2px(lineHeight!!.toFloat() - yPosition.toFloat() + 8, this@NewsDetailActivity)
                quickSearch.translationY = -yOffset.toFloat()
            }
            quickSearch.layoutParams = params; quickSearch.requestLayout(); quickSearch.visibility = View.VISIBLE
            showWordResult()
        }}
    }

    // Speech finished: resume the news audio if it was paused for it
    private fun onSpeakDone() {
        // The flag is cleared even when audio is already playing, so a later speech end does not
        // restart it.
        if (resumePending) {
            if (mediaPlayer?.isPlaying != true) togglePlayback()
            resumePending = false
        }
    }

    /**
     * Back closes the screen; the other button opens a store listing for a fixed package.
     */
    override fun onClick(v: View?) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v?.id) {
                    R.id.btnBack -> finish()
                    R.id.imgTodai -> launchOtherApp()
                }
            }
        }, 0.96f)
    }

    private fun launchOtherApp() = openPlayStore(this, "com.example.chinesenews")

    /**
     * Formats the length as m:ss: 125000 ms shows 2:05. Minutes wrap at 60. The seek bar works in
     * milliseconds. Playback does not start until the user presses play.
     */
    override fun onPrepared(mp: MediaPlayer) {
        val duration = mp.duration
        val seconds = duration / 1000 % 60
        val minutes = duration / 60000 % 60
        val audio = binding.layoutAudio
        audio.tvDuration.text = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
        audio.seekBar.max = duration
        audio.playPauseBtn.setImageResource(R.drawable.ic_play_news)
        audio.playerLayout.visibility = View.VISIBLE
    }

    /**
     * Pausing and resuming the WebView along with the activity stops and restarts its page media
     * and timers.
     */
    override fun onPause() {
        binding.newsWv.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.newsWv.onResume()
        super.onResume()
    }

    /**
     * The coroutine scope and subscriptions are stopped, and the updater removed, before the
     * player is released, so none of them can touch it afterwards.
     */
    override fun onDestroy() {
        scope.cancel(); resultHolder.clear()
        binding.layoutAudio.seekBar.removeCallbacks(progressUpdater)
        mediaPlayer?.release(); mediaPlayer = null
        super.onDestroy()
    }

    companion object {
        /**
         * The keys NEWS and WORD must match the ones initConfig reads.
         */
        fun newIntent(context: Context, word: String, news: News): Intent {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("NEWS", Gson().toJson(news))
            intent.putExtra("WORD", word)
            return intent
        }

        // Non-premium users spend one of their remaining news views
        fun start(context: Context, word: String, news: News) {
            val intent = newIntent(context, word, news)
            // Starting an activity from a non-activity context needs the new-task flag.
            if (context.findActivity() == null) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val (prefHelper, shared) = AppPreferences(context, "PREF_ZENDEVO") to LearningShared(context)
            // Premium users always open the article without spending a view.
            if (prefHelper.getProfile()?.isPremium == true) {
                context.startActivity(intent)
                return
            }
            // The count is reduced before launch; at zero, the premium sheet is shown, but only if
            // the context resolves to a FragmentActivity.
            if (shared.newsViewsLeft > 0) {
                shared.newsViewsLeft = shared.newsViewsLeft - 1
                context.startActivity(intent)
                return
            }
            (context.findActivity() as? FragmentActivity)?.let { PremiumBSDF.show(it.supportFragmentManager) }
        }
    }
}
