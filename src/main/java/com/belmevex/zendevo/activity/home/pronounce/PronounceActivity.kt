/*
 * Lets the user practise pronouncing words from a word list shared through PronounceViewModel's
 * companion. It plays reference audio through SpeakTextHelper or AudioService, records the user
 * through the view model, and shows the returned score and feedback. The view model drives the
 * screen through LiveData wired in initObservers: recording state, current word, remaining count,
 * amplitude, other recordings and results each map to a handler that switches layout groups with
 * the show*State methods. Most playback actions first call setRecordingFlag(true), so a running
 * recording is stopped before any audio plays. Callers must store the words with newIntent before
 * starting the activity, because onWordChanged reads that shared list.
 */
package com.belmevex.zendevo.activity.home.pronounce

import com.belmevex.zendevo.adapter.FeedbackItem
import com.belmevex.zendevo.adapter.OtherAdapter
import com.belmevex.zendevo.google.admob.AdsBanner
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.audio.AudioService
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.activity.home.YouGlishActivity
import com.belmevex.zendevo.core.base.base.data.Source
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.belmevex.zendevo.data.pronounce.datasource.model.OtherPronunciationResponse
import com.belmevex.zendevo.data.pronounce.datasource.model.PronunciationResult
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import com.belmevex.zendevo.databinding.ActivityPronounceBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.setClick
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.extensions.show
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.coroutines.launch
import com.belmevex.zendevo.premium.PremiumNavigator
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.viewmodel.WordViewModel
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.view.custom.CustomSnackbar
import app.study.schema.TaskType
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.viewmodel.PronounceViewModel
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.google.android.material.snackbar.Snackbar

/**
 * Hilt entry point that also acts as the click listener for every button wired with setClick, so
 * those taps all arrive in onClick.
 */
@AndroidEntryPoint
class PronounceActivity : BaseActivity<ActivityPronounceBinding>(), View.OnClickListener {

    private val viewModel: PronounceViewModel by viewModels()
    /**
     * Lazily built on first use in setupList; it holds the feedback rows as one Section that
     * submitFeedback replaces on each result.
     */
    private val practiceAdapter: GroupieAdapter by lazy { createFeedbackAdapter() }
    private val otherAdapter: OtherAdapter by lazy { createOtherAdapter() }
    /**
     * Tracks a practice session: startTrack runs when a recording starts and stopTrack runs after
     * a score is shown.
     */
    private val practiceViewModel: WordViewModel by viewModels()
    private var speechHelper: SpeakTextHelper? = null
    /**
     * Time in milliseconds at which the last recording was stopped, later handed to stopTrack
     * through setStartTime; it stays 0 until the first stop.
     */
    private var speakStartTime: Long = 0
    private var onResult: (token: String) -> Unit = {}
    /**
     * Mirror of viewModel.currentWord, set in onWordChanged; it is null while the shared word list
     * yields no word.
     */
    private var currentWord: Word? = null

    @Inject
    lateinit var audioService: AudioService

    @Inject
    lateinit var shared: AppPreferences

    override fun getViewBinding(): ActivityPronounceBinding =
        ActivityPronounceBinding.inflate(layoutInflater)

    /**
     * Setup order matters: the services and the helper are assigned before the list, the click
     * handlers and the banner that depend on them.
     */
    override fun ActivityPronounceBinding.initConfig(savedInstanceState: Bundle?) {
        // The app has no generated injector, so the injected fields are set here.
        audioService = AudioService()
        // The !! throws if the base class has no preferences object at this point.
        shared = pref!!
        speechHelper = SpeakTextHelper.getInstance(this@PronounceActivity)
        setupBlurView()
        setupList()
        setupClicks()
        initAds()
    }

    /**
     * Each LiveData maps to one handler; the remainingCount observer rebuilds the whole action
     * card on every change.
     */
    override fun initObservers() {
        viewModel.pronounceResult.observe(this, ::onPronounceResult)
        viewModel.amplitude.observe(this) { animateRipple(it) }
        viewModel.otherSpeech.observe(this, ::onOtherSpeechUpdate)
        viewModel.isRecording.observe(this) { onSpeakingChanged(it) }
        viewModel.currentWord.observe(this) { onWordChanged(it) }
        viewModel.remainingCount.observe(this) { updateActionBadge(it) }
    }

    /**
     * Every tap first plays a scale animation to 0.96, and the action runs in its callback; a null
     * view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v?.id) {
                    IdRes.btn_back -> finish()
                    IdRes.btn_speak -> {
                        // Stops any active recording first; otherwise the recording would keep
                        // running while the reference audio plays.
                        setRecordingFlag(true)
                        // Speech runs only when both the preferences and the helper exist; the
                        // word and its pinyin go to speakText with language "zh", and a null word
                        // is passed on unchanged.
                        if (pref != null && speechHelper != null) {
                            val word = currentWord?.word
                            val reading = currentWord?.pinyin
                            speechHelper?.speakText(
                                word,
                                null,
                                binding.btnSpeak,
                                "zh",
                                pinyin = reading
                            )
                        }
                    }

                    IdRes.btn_speak_slow -> {
                        setRecordingFlag(true)
                        if (pref != null && speechHelper != null) {
                            val word = currentWord?.word
                            val reading = currentWord?.pinyin
                            speechHelper?.speakText(
                                word,
                                null,
                                binding.btnSpeakSlow,
                                "zh",
                                pinyin = reading,
                                isSlow = true
                            )
                        }
                    }

                    IdRes.img_mic -> {
                        // The return leaves execute, so nothing is recorded once the daily limit
                        // is reached.
                        if (viewModel.isRecordLimitReached()) {
                            binding.root.showSnackbar(getString(StringRes.desc_limit_record_voice))
                            return
                        }
                        // Old feedback is hidden before the permission check, so it also
                        // disappears when the permission is still missing.
                        binding.constraintFeedback.hide()
                        // Without RECORD_AUDIO the system prompt is launched and this tap ends;
                        // onPermissionResult starts the recording if the user grants it.
                        if (ContextCompat.checkSelfPermission(
                                this@PronounceActivity,
                                Manifest.permission.RECORD_AUDIO
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            requestPermission.launch(Manifest.permission.RECORD_AUDIO)
                            return
                        }

                        // A tap during a recording stops it, so the stop time is stored; otherwise
                        // the tap starts a recording and a SPEECH track begins, but only when the
                        // word has an entryConverted.
                        if (viewModel.isRecording.value == true) {
                            speakStartTime = System.currentTimeMillis()
                        } else {
                            currentWord?.entryConverted?.let {
                                practiceViewModel.startTrack(it, TaskType.SPEECH)
                            }
                        }
                        viewModel.toggleRecording()
                    }

                    // Opens YouGlishActivity with the word under the "WORD" extra, or an empty
                    // string when no word is loaded.
                    IdRes.btn_video -> {
                        setRecordingFlag(true)
                        val intent = Intent(this@PronounceActivity, YouGlishActivity::class.java)
                        intent.putExtra("WORD", currentWord?.word ?: "")
                        startActivity(intent)
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * Blurs the whole decor view behind blurView at radius 6, redrawing automatically; the window
     * background is used to clear each frame.
     */
    private fun setupBlurView() {
        val rootView = window.decorView.rootView
        val windowBackground = window.decorView.background

        binding.blurView.setupWith(rootView as ViewGroup, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupClicks() = with(binding) {
        btnBack.setClick(this@PronounceActivity)
        btnSpeak.setClick(this@PronounceActivity)
        imgMic.setClick(this@PronounceActivity)
        btnVideo.setClick(this@PronounceActivity)
        btnSpeakSlow.setClick(this@PronounceActivity)
        // Next, previous and history use setSafeClick and skip the scale animation that onClick
        // adds.
        btnNext.setSafeClick { goNext() }
        btnPrevious.setSafeClick { goPrevious() }
        btnHistory.setSafeClick { openHistory() }
    }

    private fun initAds() {
        // Premium profiles get no banner, and adsBanner is then never assigned here.
        if (pref?.getProfile()?.isPremium() == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adsLayout, false)
    }

    private fun setupList() = with(binding) {
        // The placeholder stays in Loading until the first onWordChanged either hides it or
        // switches it to the empty state.
        placeHolderView.setupView(ViewPlaceHolder.State.Loading)
        rvResult.apply {
            layoutManager = LinearLayoutManager(this@PronounceActivity)
            adapter = practiceAdapter
        }
    }

    private fun createFeedbackAdapter() = GroupieAdapter()

    private fun createOtherAdapter(): OtherAdapter {
        return OtherAdapter(::onOtherItemClicked)
    }

    /**
     * Plays one entry from the other-recordings list. Clearing the state listener keeps btnPlay's
     * icon from following this playback; the icon is reset to play, and completion clears the
     * adapter's playing marker.
     */
    private fun onOtherItemClicked(position: Int, rank: OtherPronunciationResponse.Rank) {
        setRecordingFlag(true)
        audioService.setOnStateChanged(null)
        audioService.play(rank.url, context = this)
        binding.btnPlay.setImageResource(DrawableRes.ic_play)
        audioService.setOnCompletion {
            otherAdapter.resetPlayingState()
        }
    }

    /**
     * On Success the first item's url becomes btnPlay's target; an empty list, a null or empty
     * url, or any non-Success source hides the button. The adapter receives every source
     * regardless.
     */
    private fun onOtherSpeechUpdate(source: Source) {
        if (source is Source.Success) {
            val url =
                (source.data as OtherPronunciationResponse).items.firstOrNull()?.url

            if (url.isNullOrEmpty()) binding.btnPlay.hide()
            else {
                binding.btnPlay.setSafeClick {
                    playAudio(url)
                }
                binding.btnPlay.show()
            }
        } else binding.btnPlay.hide()

        otherAdapter.updateSource(source)
    }

    /**
     * Toggles the header audio. If the same url is already playing and no list item holds the
     * playing marker, it pauses; in every other case it plays the url. Example: the first tap
     * plays, a second tap pauses; if a list item was playing, the tap plays the header url
     * instead. The list marker is cleared afterwards in both cases.
     */
    private fun playAudio(url: String) {
        setRecordingFlag(true)
        audioService.setOnStateChanged { updatePlayIcon(it) }
        if (audioService.getCurrentUrl() == url && audioService.isPlaying() && !otherAdapter.isPlayingItem()) {
            audioService.pause()
        } else {
            audioService.play(url, context = this)
        }
        otherAdapter.resetPlayingState()
    }

    private fun goNext() {
        viewModel.next()
    }

    private fun goPrevious() {
        viewModel.previous()
    }

    private fun openHistory() {
        startActivity(
            PronounceHistoryActivity.newIntent(
                this,
                currentWord?.word ?: binding.tvWord.text.toString()
            )
        )
    }

    /**
     * A count of 0 or more shows the badge with that number; a negative count hides it and uses
     * the last branch. Examples: 3 shows "3" and the button starts AI analysis; 0 for a premium
     * profile shows the limit text with a button that does nothing; 0 for others opens the premium
     * talk feature.
     */
    private fun updateActionBadge(count: Int) {
        binding.tvActionBadge.visibility =
            if (count >= 0) View.VISIBLE else View.GONE
        binding.tvActionBadge.text = count.toString()
        if (count == 0) {
            if (shared.getProfile()?.isPremium() == true) {
                binding.btnAction.text = "AI"
                binding.tvActionTitle.text = getString(StringRes.sentence_all_topic_get_star)
                // Fills desc_maximum_allowed with MAX_RECORDS_PER_DAY.
                binding.tvActionSubtitle.text = String.format(
                    getString(StringRes.desc_maximum_allowed),
                    PronounceViewModel.MAX_RECORDS_PER_DAY
                )
                // The empty handler replaces any earlier one, so the button stops doing anything.
                binding.btnAction.setSafeClick { }
            } else {
                binding.btnAction.text = "AI"
                binding.tvActionTitle.text = getString(StringRes.title_learn_topic_by_talk)
                binding.tvActionSubtitle.text = getString(StringRes.desc_learn_topic_by_talk)
                binding.btnAction.setSafeClick { startTalk() }
            }
        } else {
            binding.btnAction.text = "AI"
            binding.tvActionTitle.text = getString(StringRes.title_learn_topic_by_talk)
            binding.tvActionSubtitle.text = getString(StringRes.desc_learn_topic_by_talk)
            binding.btnAction.setSafeClick { startAiAnalysis() }
        }
    }

    private fun startTalk() {
        PremiumNavigator.open(this, PremiumNavigator.Feature.TALK)
    }

    /**
     * Shows the loading state first; the result comes back through pronounceResult and
     * onPronounceResult.
     */
    private fun startAiAnalysis() {
        showLoadingState()
        viewModel.requestAiAnalysis()
    }

    // Switches the play icon once the activity is resumed.
    private fun updatePlayIcon(playing: Boolean) {
        // withResumed suspends until the activity is RESUMED, so state changes reported while
        // paused are applied on resume; lifecycleScope cancels the job on destroy.
        lifecycleScope.launch {
            withResumed {
                binding.btnPlay.setImageResource(
                    if (playing) DrawableRes.ic_no_loop
                    else DrawableRes.ic_play
                )
            }
        }
    }

    private fun animateRipple(value: Float) {
        // Maps amplitude to a scale of value/3000 + 1, capped at 2.5. Example: 1500 gives 1.5,
        // 4500 gives exactly 2.5, and 9000 would give 4 but is capped at 2.5.
        val scale = min(2.5f, value / 3000f + 1f)
        // Cancels the view's current animation, then animates to the new scale over 50 ms from
        // wherever the view is now.
        binding.viewRipple.clearAnimation()
        binding.viewRipple.animate().scaleX(scale).scaleY(scale).setDuration(50L).start()
    }

    /**
     * When recording ends, the score panel in its "???" form is shown if the view model already
     * has a result; otherwise the idle prompt is shown.
     */
    private fun onSpeakingChanged(speaking: Boolean) {
        when (speaking) {
            true -> showListeningState()
            else -> if (viewModel.hasResult()) showErrorState() else showIdleState()
        }
    }

    private fun onWordChanged(word: Word?) {
        currentWord = word

        // The navigation buttons appear only when the shared list holds more than one word.
        if (PronounceViewModel.getWords().size > 1) {
            binding.btnNext.show()
            binding.btnPrevious.show()
        } else {
            binding.btnNext.hide()
            binding.btnPrevious.hide()
        }

        // A null word swaps the content for the empty placeholder.
        if (word != null) {
            binding.placeHolderView.hide()
            binding.constraintContent.show()
            bindWordInfo()
        } else {
            binding.placeHolderView.setupView(binding.placeHolderView.createEmptyPlaceHolder())
            binding.placeHolderView.show()
            binding.constraintContent.hide()
        }
    }

    /**
     * Success with null data, Error without messageRes, and any other Source all show
     * desc_no_result_error_score.
     */
    private fun onPronounceResult(source: Source) {
        when (source) {
            is Source.Success -> {
                val result = source.data as PronunciationResult?
                if (result == null) {
                    showError(getString(StringRes.desc_no_result_error_score))
                } else {
                    showResult(result)
                }
            }

            is Source.Error -> showError(getString(source.messageRes ?: StringRes.desc_no_result_error_score))
            else -> showError(getString(StringRes.desc_no_result_error_score))
        }
    }

    private fun showError(message: String) {
        showErrorState()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the plain word with the view model's highlighted HTML; flag 0 is HtmlCompat's
     * legacy mode.
     */
    private fun showResult(result: PronunciationResult) = with(binding) {
        tvWord.text = HtmlCompat.fromHtml(viewModel.buildResultHtml(result.assessment), 0)
        showResultViews()

        val score = result.assessment.overallScore
        // Locale.US keeps a dot as the decimal separator; for example 91.46 is shown as "91.5".
        tvScore.text = String.format(Locale.US, "%.1f", score)
        cpbScore.progress = score
        val color = getColorCompat(OtherPronunciationResponse.getScoreColor(score))
        cpbScore.progressBarColor = color
        cpbScore.setProgressWithAnimation(score)
        tvScore.setTextColor(color)
        // Bands: 95 or more sets mode 3, 85 up to 95 sets mode 2, and anything lower sets mode 1.
        // Example: 88.0 shows the "very good" texts and mode 2.
        when {
            score >= 95f -> {
                tvResult.text = getString(StringRes.desc_result_perfect)
                tvDescribe.text = getString(StringRes.desc_campliment)
                practiceViewModel.forceUpdateEntry { setMode(3) }
            }

            score >= 85f -> {
                tvResult.text = getString(StringRes.desc_very_good)
                tvDescribe.text = getString(StringRes.desc_result_good)
                practiceViewModel.forceUpdateEntry { setMode(2) }
            }

            else -> {
                tvResult.text = getString(StringRes.desc_result_nice)
                tvDescribe.text = getString(StringRes.desc_result_no_bad)
                practiceViewModel.forceUpdateEntry { setMode(1) }
            }
        }

        // Closes the track using the time the recording was last stopped.
        practiceViewModel.stopTrack {
            setStartTime(speakStartTime)
        }

        tip2.score = result.assessment.accuracyScore
        tip3.score = result.assessment.fluencyScore
        tip4.score = result.assessment.completenessScore
        tip5.score = result.assessment.prosodyScore

        // A null feedback leaves constraintFeedback as the mic tap left it; enabled feedback with
        // null groups submits an empty list.
        result.assessment.feedback?.let { feedback ->
            if (feedback.isEnabled) {
                binding.constraintFeedback.show()
                submitFeedback(feedback.groups ?: emptyList())
            }
            else binding.constraintFeedback.hide()
        }
    }

    /**
     * Flattens every group's pairs into FeedbackItem rows; update replaces the adapter's whole
     * content with this single section.
     */
    private fun submitFeedback(list: List<PronunciationResult.Group>) {
        val section = Section()
        list.forEach { group ->
            group.items.forEach { example ->
                section.add(FeedbackItem(example.first, example.second))
            }
        }
        practiceAdapter.update(listOf(section))
    }

    /**
     * Idle and listening differ only in the prompt text and the mic icon.
     */
    private fun showIdleState() = with(binding) {
        tvLevel.text = getString(StringRes.desc_btn_to_try_talk)
        constraintPlaceholderIdle.show()
        constraintResult.hide()
        imgMic.setImageResource(DrawableRes.ic_start_talk)
    }

    private fun showListeningState() = with(binding) {
        constraintPlaceholderIdle.show()
        tvLevel.text = getString(StringRes.question_listening)
        constraintResult.hide()
        imgMic.setImageResource(DrawableRes.ic_stop_talk)
    }

    /**
     * Resets the score panel to progress 0 and "???"; the badge is shown unless remainingCount is
     * negative, and a null value counts as 0.
     */
    private fun showErrorState() = with(binding) {
        constraintPlaceholderIdle.hide()
        constraintScore.hide()
        constraintResult.show()
        constraintPlaceholder.show()
        btnAction.show()
        tvActionBadge.visibility =
            if ((viewModel.remainingCount.value ?: 0) >= 0) View.VISIBLE else View.GONE
        pgLoading.hide()
        cpbScore.progress = 0f
        tvScore.text = "???"
        tvScore.setTextColor(getColorCompat(ColorRes.D500))
        imgMic.setImageResource(DrawableRes.ic_start_talk)
        constraintTextReview.hide()
    }

    /**
     * btnAction is made invisible, which keeps its layout space, while the badge is hidden.
     */
    private fun showLoadingState() = with(binding) {
        constraintPlaceholder.show()
        constraintResult.show()
        constraintPlaceholderIdle.hide()
        constraintScore.hide()
        pgLoading.show()
        btnAction.invisible()
        tvActionBadge.hide()
        constraintTextReview.hide()
    }

    private fun showResultViews() = with(binding) {
        constraintPlaceholderIdle.hide()
        constraintPlaceholder.hide()
        constraintResult.show()
        constraintScore.show()
        constraintTextReview.show()
    }

    private fun bindWordInfo() = with(binding) {
        tvTitle.text = getString(StringRes.suggestion_pinyin)
        // Mode 0 shows both readings, mode 2 only the phonetic one, mode 1 only pinyin.
        val zhuyin =
            if (pref?.getTranscriptionMode() == GlobalHelper.PhoneticMode.BOTH || pref?.getTranscriptionMode() == GlobalHelper.PhoneticMode.ZHUYIN) currentWord?.zhuyin ?: "" else ""
        val pinyin =
            if (pref?.getTranscriptionMode() == GlobalHelper.PhoneticMode.BOTH || pref?.getTranscriptionMode() == GlobalHelper.PhoneticMode.PINYIN) currentWord?.pinyin ?: "" else ""
        // Example: pinyin "a" and zhuyin "b" give "[a] [b]"; zhuyin alone gives " [b]", which trim
        // turns into "[b]"; neither gives an empty string.
        val readings = (if (pinyin.isNotEmpty()) "[$pinyin]" else "") + (if (zhuyin.isNotEmpty()) " [$zhuyin]" else "")
        tvPinyin.text = readings.trim()
        tvWord.text = currentWord?.word
        tvViet.text = currentWord?.getShortMeanLimit()
        tvTitleRecognize.text = getString(StringRes.character_recognized)
        // The other-recordings adapter is attached again each time a word is bound.
        rv2.adapter = this@PronounceActivity.otherAdapter
    }

    // Stops an active recording and remembers when it was stopped.
    private fun setRecordingFlag(flag: Boolean) {
        // Does nothing when no recording is active; the flag is passed unchanged to stopRecording.
        if (viewModel.isRecording.value == true) {
            speakStartTime = System.currentTimeMillis()
            viewModel.stopRecording(flag)
        }
    }

    companion object {
        /**
         * The words are stored in PronounceViewModel's shared list as soon as the intent is built,
         * even if it is never started.
         */
        fun newIntent(context: Context, vararg words: Word) =
            Intent(context, PronounceActivity::class.java)
                .also {
                    // Runs while the intent is being built, replacing the shared word list with
                    // these words.
                    PronounceViewModel.setWords(*words)
                }
    }

    // permission launcher
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    /**
     * A granted permission starts recording at once, completing the tap that asked for it.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) viewModel.toggleRecording()
        else showPermissionDeniedInfo()
    }

    private fun showPermissionDeniedInfo() {
        // make may return null, and in that case nothing is shown.
        CustomSnackbar.make(binding.root, StringRes.title_error, Snackbar.LENGTH_SHORT)?.apply {
            val txtNotificationPermission = getString(StringRes.dialog_enabling)
            setAction(txtNotificationPermission) { openAppSettings() }
            setActionStyle(DrawableRes.bg_snackbar_sub_action, ColorRes.white)
            show()
        }
    }

    private fun openAppSettings() {
        // Opens this app's system detail settings page, addressed through a package: URI.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        })
    }

    override fun onDestroy() {
        // The helper is nulled after shutdown, so the null check in onClick skips any further
        // speech.
        speechHelper?.shutdown()
        speechHelper = null
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        // The two-argument restore override finishes the activity instead of rebuilding its state.
        finish()
    }

    override fun onResume() {
        // Connects before super.onResume; once connected, any ongoing playback is stopped.
        audioService.connect { onResumeReady() }
        super.onResume()
    }

    private fun onResumeReady() {
        audioService.stopPlayback()
    }
}
