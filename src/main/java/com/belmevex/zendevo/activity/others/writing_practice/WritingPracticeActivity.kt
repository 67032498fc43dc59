/*
 * Runs a Chinese character writing practice screen. It reads a word list, a selected word and an
 * optional query from the launching intent, and asks WritingViewModel to load the stroke records
 * for the selected word. Each load result refills the shared characters list and resets
 * currentIndex. showCharacter then picks the character to display and chooses either the web view
 * quiz, when the stroke data mentions "strokes", or the stroke view. Word rows, the search box and
 * character chips all lead back into loadWord or showCharacter. The practice mode preference picks
 * simplified or traditional script and decides whether chips appear.
 */
package com.belmevex.zendevo.activity.others.writing_practice

import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.viewmodel.WritingViewModel
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.base.getPref
import com.belmevex.zendevo.databinding.ActivityWritingPracticeBinding
import com.belmevex.zendevo.utils.app.UtilsHelper
import com.belmevex.zendevo.fragment.dialog.SvgBSDF
import app.study.schema.TaskType
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.gone
import androidx.core.view.updateLayoutParams
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.extensions.showSnackbar
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.adapter.matchlist.CharacterItem
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.viewmodel.WordViewModel
import com.belmevex.zendevo.adapter.wordlist.WordSelectItem
import com.belmevex.zendevo.R
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.ArrayList
import java.util.Locale

/**
 * Serves as the click listener for the seven toolbar buttons registered in setupClicks; onClick
 * dispatches on the view id.
 */
class WritingPracticeActivity : BaseActivity<ActivityWritingPracticeBinding>(), View.OnClickListener {

    /**
     * Replaced in loadIntentData, so every later read sees the filtered or converted copy, not the
     * raw intent extra.
     */
    private var wordList: ArrayList<String> = arrayListOf()
    val viewModel: WritingViewModel by viewModels()
    private val handWriteViewModel: WordViewModel by viewModels()
    /**
     * Set from the intent and by onItemSelectListener, and compared with each loaded character to
     * pick the index to show and the list row to mark.
     */
    private var word = ""
    /**
     * Passed to loadHanzi as fixedWidth: the landscape container width divided by screen density,
     * or 0 when not in landscape.
     */
    private var itemSize = 0
    private var wordItemAdapter = Section()
    /**
     * Reset to 0 on every load; the hide, settings and tracking handlers read it through getOrNull
     * or a bounds check.
     */
    private var currentIndex = 0
    private var speechHelper: SpeakTextHelper? = null
    private var query = ""
    private var wordAdapter = GroupieAdapter()
    private val characters = mutableListOf<Svg>()
    /**
     * Given to every CharacterItem so that tapping a chip redisplays that index without loading
     * words again.
     */
    private val onIndexSelected: (Int) -> Unit = {
        showCharacter(it)
    }
    private val matchAdapter = GroupieAdapter()
    private var matchItemAdapter = Section()
    private var isTranslationVisible: Boolean = true
    override fun getViewBinding(): ActivityWritingPracticeBinding {
        return ActivityWritingPracticeBinding.inflate(layoutInflater)
    }

    private fun onWordsLoaded(items: List<Svg>) {
        // The same list instance is refilled and the index reset, so an index left over from the
        // previous word cannot point past the new list.
        characters.clear()
        characters.addAll(items)
        currentIndex = 0
        val practiceMode = getPref()?.getPracticeMode() ?: 1
        wordItemAdapter.update(
            wordList.map { word ->
                var match = word == this.word
                // in mode 2 a word also counts as matched when one of the loaded characters is that word
                if (practiceMode == 2 && !match) {
                    match = characters.any { it.word == word }
                }
                WordSelectItem(word, match) {
                    onItemSelectListener(it)
                }
            }
        )
        // No index is passed, so the character equal to the selected word is shown if there is
        // one; otherwise index 0 is shown.
        showCharacter()
        // Chips are only worth showing when the loaded word has more than one character.
        binding.layoutMatches.visibility = if (characters.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Saves the switch state, then shows or hides the stroke view to match it.
     */
    private fun onTranslationToggled(buttonView: CompoundButton, isChecked: Boolean) {
        getPref()?.setOutlineEnabled(isChecked)
        setDrawingVisible(isChecked)
    }

    private fun loadIntentData() {
        speechHelper = SpeakTextHelper.getInstance(this)
        wordList = intent.getStringArrayListExtra("LIST_WORD") ?: arrayListOf()
        word = intent.getStringExtra("WORD") ?: ""
        query = intent.getStringExtra("QUERY") ?: ""

        // With a query, only list entries equal to a single character of the converted query are
        // kept, in their original order. The list entries themselves are not converted in this
        // case. Without a query, each word is converted and duplicates are removed, so two
        // spellings that convert to the same text become one row.
        if (query.isNotBlank()) {
            val script = convertToScript(query)
            val queryCharacters = script.map { it.toString() }
            wordList = ArrayList(wordList.filter { queryCharacters.contains(it) })
        } else {
            wordList = ArrayList(wordList.map { convertToScript(it) }.distinct())
        }
    }

    private fun setupLists() {
        // Chips are attached only in practice mode 2; in other modes the recycler is hidden.
        if (getPracticeMode() == 2) {
            matchAdapter.add(matchItemAdapter)
            binding.rvMatches.adapter = matchAdapter
            binding.rvMatches.show()
        } else {
            binding.rvMatches.hide()
        }
        // A list of one word is hidden because there is nothing to switch to.
        binding.layoutWordList.visibility =
            if (wordList.size > 1) View.VISIBLE else View.GONE
        binding.rvWords.adapter = wordAdapter
        wordAdapter.add(wordItemAdapter)
    }


    private fun setupSearch() {
        binding.searchView.findViewById<ImageView>(R.id.search_close_btn)?.setColorFilter(
            resources.getColor(R.color.c_black)
        )

        val searchText = binding.searchView.findViewById<EditText>(R.id.search_src_text)
        searchText?.setHintTextColor(getColorCompat(R.color.c_gray_9B9FA5))
        searchText?.setTextColor(getColorCompat(R.color.c_white))

        val pref = getPref()
        // Preference 0 picks the sans face. Any other value, including missing preferences, picks
        // the serif face.
        val font = if (pref?.getFontFamily() == 0) {
            ResourcesCompat.getFont(this, R.font.noto_sans_sc_regular)
        } else {
            ResourcesCompat.getFont(this, R.font.noto_serif_sc_regular)
        }
        searchText?.typeface = font

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard; selection already happened while typing.
            override fun onQueryTextSubmit(query: String?): Boolean {
                binding.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val layoutManager = binding.rvWords.layoutManager as LinearLayoutManager
                // Clearing the box keeps the current selection instead of resetting it.
                if (newText.isNullOrEmpty()) {
                    return true
                }
                // For example, "Ni Hao" becomes "nihao". Only the first row whose word equals that
                // text exactly is scrolled to the top and selected, and partial matches are
                // ignored.
                val searchQuery = newText.lowercase(Locale.ROOT).replace(" ", "").trim()
                for (i in 0 until wordItemAdapter.getItemCount()) {
                    val item = wordItemAdapter.getItem(i)
                    if (item is WordSelectItem && item.word == searchQuery) {
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        onItemSelectListener(item.word)
                        break
                    }
                }
                return true
            }
        })
    }

    private fun showCharacter(showIndex: Int? = null) {
        if (showIndex != null) {
            currentIndex = showIndex
        } else {
            val idx = indexOfWord()
            // If the selected word is not among the characters, currentIndex keeps its value,
            // which is 0 right after a load.
            if (idx >= 0) currentIndex = idx
        }
        // A new chip section is built on every call so that the highlighted chip follows
        // currentIndex; characters without a word get no chip.
        val section = Section()
        characters.forEachIndexed { index, item ->
            item.word?.let { word ->
                section.add(CharacterItem(currentIndex == index, word, onIndexSelected))
            }
        }
        matchItemAdapter.update(listOf(section))
        if(characters.isNotEmpty()) {
            val character = characters[currentIndex]
            handWriteViewModel.setCharacter(character.id, TaskType.HAND_WRITE)
            // Stroke data counts as quiz data only if it contains the text "strokes". Anything
            // else, including null, becomes an empty string and selects the flash card path.
            val svgData = character.strokes?.takeIf {
                it.contains("strokes")
            } ?: ""
            val isFlashCard = svgData == ""
            setPracticeMode(!isFlashCard)
            binding.switchOutline.visibility = if (!isFlashCard) View.VISIBLE else View.GONE
            binding.tvWord.text = character.word
            // Pinyin is only written when it is non-empty, so an empty value leaves the previous
            // label in place.
            character.pinyin?.takeIf { it.isNotEmpty() }?.let {pinyin ->
                binding.tvPinyin.text = "[$pinyin]"
            }
            if (!isFlashCard) {
                // Each display resets the switch from the saved preference and then attaches the
                // toggle listener again.
                binding.switchOutline.isChecked = getPref()?.isOutlineEnabled() ?: false
                binding.switchOutline.setOnCheckedChangeListener { buttonView, isChecked ->
                    onTranslationToggled(buttonView, isChecked)
                }
                character.word?.let {
                    // In portrait itemSize is 0, so fixedWidth is 0 there.
                    binding.webView.loadHanzi(
                        hanzi = it,
                        json = svgData,
                        animate = true,
                        fixedWidth = itemSize
                    )
                    setDrawingVisible(getPref()?.isOutlineEnabled() ?: false)
                }
            } else {
                // The flash card path hands the raw stroke text to strokeView; null strokes leave
                // the view untouched.
                character.strokes?.let { binding.strokeView.init(it) }
            }
        } else {
            // A word with no stroke data shows itself and says so, not a blank screen.
            binding.tvWord.text = word
            binding.root.showSnackbar(getString(R.string.writing_no_result))
        }
    }

    private fun initAds() {
        // The banner is tied to the activity lifecycle, and the interval ad is requested as soon
        // as ads are set up.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.showIntervalAds()
    }
    private fun setupBlurView() {
        // The blur samples the window's root view and clears each frame with the window
        // background, using radius 6 and automatic updates.
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.setClickListener(this)
        binding.btnClear.setClickListener(this)
        binding.btnUndo.setClickListener(this)
        binding.btnHide.setClickListener(this)
        binding.btnSpeak.setClickListener(this)
        binding.btnSearch.setClickListener(this)
        binding.btnSettings.setClickListener(this)
        binding.strokeView.setFragmaneManager(supportFragmentManager)
    }

    /**
     * Runs each time the web view reports a finished quiz with its result code, and registers both
     * view model callbacks again on every call.
     */
    private fun setupHandWriteCallbacks(mode: Int) {
        handWriteViewModel.forceUpdateEntry {
            // completion result 0 maps to 3, 1 to 2, anything else to 1
            val flashCardMode = when (mode) {
                0 -> 3
                1 -> 2
                else -> 1
            }
            setMode(flashCardMode)
        }
        handWriteViewModel.stopTrack {
            // getOrNull skips tracking when no characters are loaded or the index is out of range.
            characters.getOrNull(currentIndex)?.let { trackEntry(it.entryConverted) }
        }
    }

    /**
     * Used by word rows and the search box. It triggers a full reload, not just a redisplay.
     */
    fun onItemSelectListener(selectedWord: String) {
        word = selectedWord
        loadCurrentWord()
    }

    private fun loadCurrentWord() {
        viewModel.loadWord(word)
    }

    private fun observeWords() {
        // Registered after loadCurrentWord has started the load. A LiveData observer still
        // receives the latest value once active, so the first result is not lost.
        viewModel.words.observe(this) { onWordsLoaded(it) }
    }

    override fun ActivityWritingPracticeBinding.initConfig(savedInstanceState: Bundle?) {
        // Tablets get the landscape writing container at start, whatever the current orientation.
        if(UtilsHelper.isTablet(this@WritingPracticeActivity)) {
            applyOrientation(true)
        }
        // loadIntentData must run before loadCurrentWord and setupLists, because both read the
        // word and list it sets.
        loadIntentData()
        loadCurrentWord()
        observeWords()
        setupLists()
        setupBlurView()
        setupClicks()
        updateSwitchThumb()
        setupSearch()
        // Missing preferences count as not premium, so ads are set up.
        if(getPref()?.getPrefSettings()?.isPremium() != true) {
            initAds()
        }
    }

    override fun ActivityWritingPracticeBinding.initListener() {
        webView.onHandWriteComplete = { mode ->
            setupHandWriteCallbacks(mode)
        }
    }

    override fun onClick(view: View?) {
        // The button action is handed as a callback to AnimationHelper.scaleAnimation with scale
        // 0.96f, so when it runs depends on that helper.
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    R.id.btn_back -> {
                        finish()
                    }

                    R.id.btn_hide -> {
                        // Any running stroke view playback is stopped first, even when the web
                        // view is hidden.
                        if (!binding.strokeView.isStop()) binding.strokeView.setStop(true)
                        if (binding.webView.visibility == View.VISIBLE) {
                            binding.tvWord.text = characters.getOrNull(currentIndex)?.word
                            // Each press toggles the outline and restarts the quiz. It then shows
                            // or blanks the word label depending on the flipped flag.
                            binding.webView.showOutline = !binding.webView.showOutline
                            binding.webView.retryQuiz()
                            isTranslationVisible = !isTranslationVisible
                            if (isTranslationVisible) {
                                binding.tvWord.text =
                                    characters.getOrNull(currentIndex)?.word
                            } else {
                                binding.tvWord.text = ""
                            }
                        }
                    }

                    R.id.btn_clear -> {
                        // Only the views currently visible are cleared.
                        if (binding.strokeView.visibility == View.VISIBLE) {
                            binding.strokeView.clearCanvas()
                        }
                        if (binding.webView.visibility == View.VISIBLE) {
                            binding.webView.retryQuiz()
                        }
                    }

                    R.id.btn_search -> {
                        binding.searchView.clearFocus()
                    }

                    R.id.btn_speak -> {
                        // Speaks the selected word, which may hold several characters, not only
                        // the one on screen.
                        speechHelper?.speakText(
                            word,
                            null,
                            binding.btnSpeak
                        )
                    }

                    R.id.btn_settings -> {
                        val strokes: String
                        val itemWord: String?
                        val item = if(currentIndex in characters.indices) {
                            characters[currentIndex]
                        } else null
                        strokes = item?.strokes.orEmpty()
                        itemWord = item?.word

                        if(item != null && itemWord != null) {
                            SvgBSDF.newInstance(
                                strokes = strokes,
                                word = itemWord
                            ).show(supportFragmentManager, "SVG_DIALOG")
                        }
                    }

                    R.id.btn_undo -> {
                        // Undo acts on whichever view is visible: a repaint for the stroke view, a
                        // reload for the web view.
                        if (binding.strokeView.visibility == View.VISIBLE) {
                            binding.strokeView.rePaint()
                        }
                        if (binding.webView.visibility == View.VISIBLE) {
                            binding.webView.reloadSvg()
                        }
                    }
                }
            }
        }, 0.96f)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The container size is recomputed first, so the following redisplay passes the new
        // fixedWidth to loadHanzi.
        applyOrientation(isLandscape)
        showCharacter()
    }

    fun applyOrientation(isLandscape: Boolean) {
        val container = binding.layoutWriting
        if (isLandscape) {
            val padding = DensityUtils.dpToPx(32f, container.context)
            // For example, a screen 2000 px wide with padding of 64 px gives (1936 / 3.5) = 553
            // px; at density 2 itemSize becomes 276.
            val itemSize =
                ((container.context.resources.displayMetrics.widthPixels - padding) / 3.5).toInt()
            container.updateLayoutParams { width = itemSize; height = itemSize }
            container.show()
            this.itemSize = (itemSize / container.context.resources.displayMetrics.density).toInt()
        } else {
            // Outside landscape the writing container is removed and itemSize is reset to 0.
            container.gone()
            itemSize = 0
        }
    }

    fun updateSwitchThumb() {
        val pref = getPref()
        // The dark theme gets the night thumb drawable; any other value, including missing
        // preferences, gets the other one.
        binding.switchOutline.thumbDrawable = if (pref?.isDarkTheme() == true) {
            ContextCompat.getDrawable(this, R.drawable.sl_switch_night)
        } else {
            ContextCompat.getDrawable(this, R.drawable.sl_switch_engligntment)
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // A profile event destroys the banner for premium users; otherwise it builds new ads and
        // requests another interval ad.
        if (event == EventType.EVENT_PROFILE) {
            if(getPref()?.getPrefSettings()?.isPremium() == true) {
                adsBanner?.destroy()
            } else {
                initAds()
            }
        }
    }

    override fun onDestroy() {
        // Shut down before super, and cleared so that getSpeechHelper returns null afterwards.
        speechHelper?.shutdown()
        speechHelper = null
        super.onDestroy()
    }

    /**
     * Defaults to 0, which convertToScript treats as simplified script.
     */
    fun getPracticeMode() = getPref()?.getPracticeMode() ?: 0

    fun setPracticeMode(isHandWrite: Boolean) {
        // When isHandWrite is false, the stroke view and its top and bottom bars are shown and the
        // web view is hidden. When it is true, the web view is shown and the other three are
        // hidden.
        binding.strokeView.visibility = if (!isHandWrite) View.VISIBLE else View.GONE
        binding.layoutStrokeTop.visibility = binding.strokeView.visibility
        binding.layoutStrokeBottom.visibility = binding.strokeView.visibility
        binding.webView.visibility = if (isHandWrite) View.VISIBLE else View.GONE
    }

    fun setDrawingVisible(isVisible: Boolean) {
        // The stroke view is reset with empty data before it becomes visible.
        if (isVisible) binding.strokeView.init("")
        binding.strokeView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    /**
     * Returns the first character equal to the selected word, or -1 when none matches.
     */
    fun indexOfWord(): Int {
        characters.forEachIndexed { index, wordItem ->
            if (wordItem.word == word) {
                return index
            }
        }
        return -1
    }
    fun getWordItemAdapter() = wordItemAdapter

    fun convertToScript(text: String): String {
        // Mode 0 converts to simplified script; any other mode, including 1 and 2, converts to
        // traditional.
        return if (getPracticeMode() == 0) StringHelper.convertChineseSimple(this, text)
        else StringHelper.convertChineseTraditional(this, text)
    }


    fun getSpeechHelper() = speechHelper

    fun getWord() = word

}
