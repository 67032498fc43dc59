/*
 * Runs a character-writing practice screen for one word chosen from a list passed in the intent.
 * The word is looked up in the view model's hanzi database, and each result becomes a selectable
 * match. The selected entry's strokes go either to a web view, when its stroke data contains
 * "strokes", or to a drawing canvas. Taps in the word list and the match list call back into
 * loadWordEntries and selectEntry, which share currentWord, wordEntries and currentIndex. Toolbar
 * buttons act on whichever drawing view is visible, and banner ads are set up unless the stored
 * user is premium.
 */
package com.belmevex.zendevo.activity.others

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.base.BaseActivity
import callback.VoidCallback
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import common.AdController
import common.AdRequester
import common.BusEvent
import databinding.ActivityWritingPracticeBinding
import dialog.StrokeDialog
import eightbitlab.com.blurview.RenderScriptBlur
import helper.AnimationHelper
import helper.AppSettings
import matches.MatchItem
import model.WordEntry
import search.SearchQueryListener
import viewmodel.WritingViewModel
import wordlist.WordItem
import java.util.ArrayList

/**
 * Acts as the single click listener for the toolbar buttons wired in onCreate; onClick tells them
 * apart by view id.
 */
class WritingPracticeActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityWritingPracticeBinding
    /**
     * Nullable, but every use goes through safe calls, so a missing model or database gives an
     * empty entry list.
     */
    var viewModel: WritingViewModel? = null
    /**
     * Released and set to null in onDestroy, so the speak button does nothing after that.
     */
    var speechHelper: AppSettings? = null
    /**
     * Position in wordEntries of the selected entry; loadWordEntries resets it to 0 for each new
     * word.
     */
    private var currentIndex: Int = 0
    private val wordAdapter = GroupAdapter<GroupieViewHolder>()
    private val wordItems = Section()
    /**
     * Filled from the LIST_WORD extra; each word becomes a WordItem in the bottom list.
     */
    private var wordList: ArrayList<String> = ArrayList()
    private var currentWord: String = ""
    private var wordEntries: ArrayList<WordEntry> = ArrayList()
    private val matchesAdapter = GroupAdapter<GroupieViewHolder>()
    private val matchItems = Section()

    /**
     * Handed to every WordItem: a tap switches to that word and reloads its entries, matches and
     * drawing.
     */
    private val onWordSelected: (String) -> Unit = { mCurrentWord ->
        currentWord = mCurrentWord
        loadWordEntries()
    }

    /**
     * Handed to every MatchItem; the tapped entry's index becomes the new selection.
     */
    private val onIndexChanged: (Int) -> Unit = { mCurrentIndex ->
        selectEntry(mCurrentIndex)
    }

    /**
     * Replaces the entries for currentWord, rebuilds the word list with currentWord passed to each
     * item, and selects the first entry. The matches strip shows only for more than one result:
     * two entries show it, one hides it.
     */
    private fun loadWordEntries() {
        wordEntries = viewModel?.hanziDatabase?.searchHanzi(currentWord) ?: arrayListOf()
        currentIndex = 0
        wordItems.update(wordList.map { WordItem(it, currentWord, onWordSelected) })
        // Passing null keeps the 0 set just above instead of moving the selection again.
        selectEntry(null)
        binding.containerMatches.isVisible = wordEntries.size > 1
    }

    /**
     * Each call builds a new controller that shows a banner in adsView and a new requester that
     * starts a request.
     */
    private fun checkProfile() {
        adController = AdController(this, lifecycle).apply {
            showBanner(binding.adsView.root)
        }
        adRequester = AdRequester(this).apply { request() }
    }

    @SuppressLint("SetTextI18n")
    private fun selectEntry(index: Int?) {
        // A null index keeps the current selection, so a redraw does not move it.
        index?.let { currentIndex = it }

        // Entries with no word are skipped, but i still counts them. The highlight therefore
        // follows positions in wordEntries: if entry 0 has no word, the first shown item is index
        // 1.
        matchItems.update(wordEntries.mapIndexedNotNull { i, entry ->
            MatchItem(entry.word ?: return@mapIndexedNotNull null, onIndexChanged, currentIndex == i)
        })

        // With no entry at this index, for example an empty search, it stops after the match list
        // update and leaves the drawing views unchanged.
        val currentEntry = wordEntries.getOrNull(currentIndex) ?: return
        // Only stroke-animation data is shown in the web view; anything else goes to the canvas
        val svgData =
            currentEntry.strokes?.takeIf { it.contains("strokes") }?.let { currentEntry.strokes } ?: ""

        // Picks the view group: the canvas with its two guide lines for plain stroke data, or the
        // web view with the mode switch for animation data.
        val auth = svgData != ""
        binding.writingView.isVisible = !auth
        binding.line1.isVisible = binding.writingView.isVisible
        binding.line2.isVisible = binding.writingView.isVisible
        binding.webView.isVisible = auth
        binding.switchMode.isVisible = auth
        binding.tvWord.text = currentEntry.word

        if (!currentEntry.pinyin.isNullOrEmpty()) {
            binding.tvPinyin.text = "[${currentEntry.pinyin}]"
        }

        // The switch starts from the isWriteFreely preference. Toggling it only calls
        // setFreeWriteMode; this code never writes the preference back.
        if (auth) {
            binding.switchMode.apply {
                isChecked = prefStore?.preferences?.getBoolean("isWriteFreely", false) ?: false
                setOnCheckedChangeListener { _, isEnabled ->
                    setFreeWriteMode(isEnabled)
                }
            }
            // Loads the SVG first and then applies free write mode, which may show the canvas
            // again on top of the web view.
            currentEntry.word?.let {
                binding.webView.loadSvg(0, it, svgData, true)
                setFreeWriteMode(
                    prefStore?.preferences?.getBoolean("isWriteFreely", false) ?: false
                )
            }
        } else {
            currentEntry.strokes?.let {
                binding.writingView.drawStrokes(it)
            }
        }
    }

    /**
     * Turning it on clears the canvas by drawing empty strokes and then shows it. Turning it off
     * only hides the canvas, so the web view can be shown alone or together with the canvas.
     */
    private fun setFreeWriteMode(isEnabled: Boolean) {
        if (isEnabled)
            binding.writingView.drawStrokes("")
        binding.writingView.isVisible = isEnabled
    }

    /**
     * Each action runs after AnimationHelper.scaleClick with a 0.96 scale. Undo, clear and hide
     * act on every drawing view that is visible, so in free write mode both views respond.
     */
    override fun onClick(v: View?) {
        AnimationHelper.scaleClick(v, object : VoidCallback {
            override fun execute() {
                when (v?.id) {
                    R.id.btn_back -> {
                        finish()
                    }
                    R.id.btn_settings -> {
                        // With no selected entry, it uses the first database result for a fixed
                        // character. If that also fails, the dialog receives empty strings.
                        var entry = wordEntries.getOrNull(currentIndex)
                        if (entry == null) {
                            entry = viewModel?.hanziDatabase?.searchHanzi("你")?.firstOrNull()
                        }

                        val stroke = entry?.strokes ?: ""
                        val word = entry?.word ?: ""
                        val dialog = StrokeDialog()
                        val bundle = Bundle()
                        bundle.putString("STROKE_DATA", stroke)
                        bundle.putString("WORD_DATA", word)
                        dialog.arguments = bundle
                        dialog.show(supportFragmentManager, "SVG_DIALOG")
                    }
                    R.id.btn_undo -> {
                        binding.writingView.also { writingCanvasView ->
                            if (writingCanvasView.isVisible) {
                                writingCanvasView.clearCanvas()
                            }
                        }
                        binding.webView.also { svgWebView ->
                            if (svgWebView.isVisible) {
                                svgWebView.undo()
                            }
                        }
                    }
                    R.id.btn_clear -> {
                        binding.writingView.also { writingCanvasView ->
                            if (writingCanvasView.isVisible) {
                                writingCanvasView.clearPath()
                            }
                        }
                        binding.webView.also { svgWebView ->
                            if (svgWebView.isVisible) {
                                svgWebView.reloadSvg()
                            }
                        }
                    }
                    R.id.btn_hide -> {
                        binding.writingView.also { writingCanvasView ->
                            if (writingCanvasView.isVisible) {
                                writingCanvasView.toggleStrokes()
                            }
                        }
                        binding.webView.also { svgWebView ->
                            if (svgWebView.isVisible) {
                                svgWebView.toggleOutline()
                            }
                        }
                    }
                    R.id.btn_search -> {
                        binding.searchView.clearFocus()
                    }
                    // Speaks currentWord, the word that was searched, not the word of the selected
                    // match.
                    R.id.btn_speak -> {
                        speechHelper?.let {
                            it.speak(currentWord, null, binding.btnSpeak)
                        }
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * Binding must be inflated and the view model created before loadWordEntries, because it
     * searches the database and writes to binding views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWritingPracticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        speechHelper = AppSettings.getInstance(this, null)
        viewModel = ViewModelProvider(this)[WritingViewModel::class]

        wordList = intent.getStringArrayListExtra("LIST_WORD") ?: ArrayList()
        currentWord = intent.getStringExtra("WORD") ?: ""

        loadWordEntries()

        binding.apply {
            recyclerView.adapter = wordAdapter
            wordAdapter.add(wordItems)

            // The bottom word list shows only when the intent supplied more than one word.
            bottomView.isVisible = wordList.size > 1

            rvMatches.adapter = matchesAdapter
            matchesAdapter.add(matchItems)
        }
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.apply {
            // Blurs the window content behind blurView with radius 6 and keeps it updating, using
            // the window background to clear each frame.
            blurView.setupWith(
                rootView,
                RenderScriptBlur(this@WritingPracticeActivity)
            ).apply {
                setFrameClearDrawable(windowBackground)
                setBlurRadius(6f)
            }.setBlurAutoUpdate(true)
        }
        binding.apply {
            btnBack.setOnClickListener(this@WritingPracticeActivity)
            btnClear.setOnClickListener(this@WritingPracticeActivity)
            btnUndo.setOnClickListener(this@WritingPracticeActivity)
            btnHide.setOnClickListener(this@WritingPracticeActivity)
            btnSpeak.setOnClickListener(this@WritingPracticeActivity)
            btnSearch.setOnClickListener(this@WritingPracticeActivity)
            btnSettings.setOnClickListener(this@WritingPracticeActivity)
            writingView.setFragmaneManager(supportFragmentManager)
        }

        binding.apply {
            // The switch thumb follows the stored dark theme flag; any other value gets the light
            // thumb.
            val drawable = if (prefStore?.isDarkTheme == true) ContextCompat.getDrawable(
                this@WritingPracticeActivity, R.drawable.a_switch_thumb_dark

            ) else
                ContextCompat.getDrawable(
                    this@WritingPracticeActivity,
                    R.drawable.a_switch_thumb_light
                )
            switchMode.thumbDrawable = drawable

        }

        binding.searchView.apply {
            // Styles the SearchView's built-in close button and text field, found by their
            // appcompat ids; the safe calls skip either one if it is not found.
            val searchClose = findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            searchClose?.setColorFilter(resources.getColor(R.color.icon_primary))
            findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.apply {
                setHintTextColor(resources.getColor(R.color.text_small_secondary))
                setTextColor(resources.getColor(R.color.text_small_primary))
                // A fontIndex of 0 picks the first font, and any other value picks the second.
                typeface =
                    if (prefStore?.fontIndex == 0) {
                        ResourcesCompat.getFont(this@WritingPracticeActivity, R.font.chalkboardseregular)
                    } else {
                        ResourcesCompat.getFont(this@WritingPracticeActivity, R.font.wixmadefortextmedium)
                    }
            }
            // Query text handling is handed to SearchQueryListener together with the binding.
            val svQueryChange =
                SearchQueryListener(binding, this@WritingPracticeActivity)
            setOnQueryTextListener(svQueryChange)
        }

        // A null user or premium flag counts as not premium, so ads are set up.
        if (!(prefStore?.user?.isPremium ?: false)) {
            checkProfile()
        }
    }

    override fun onDestroy() {
        // The speech helper is released before the base class tears down.
        speechHelper?.release()
        speechHelper = null
        super.onDestroy()
    }

    override fun onEventBus(event: BusEvent) {
        super.onEventBus(event)
        // On a profile change, premium users have their ads removed and others get a fresh ad
        // setup through checkProfile.
        if (event == BusEvent.EVENT_PROFILE) {
            if (prefStore?.user?.isPremium ?: false) {
                adController?.removeAds()
            } else {
                checkProfile()
            }
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
