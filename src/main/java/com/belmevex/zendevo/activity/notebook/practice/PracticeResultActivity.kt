/*
 * Shows the outcome of a finished practice session and lets the user go back, share a snapshot of
 * the screen, or start another session. Callers use one of three companion starters: each writes
 * the card lists as JSON into a cache file and passes that file's path, along with the counts, as
 * intent extras. readIntentData rebuilds the lists from the file, and onDestroy deletes the file
 * once the screen is finishing. When no entries arrive, the view model loads them and the observer
 * in initObservers stores them. The two retry buttons hand off to PracticeActivity through
 * finishWithResults, which checks the type first, then the category, then the raw entries, the
 * same order the loading step uses.
 */
package com.belmevex.zendevo.activity.notebook.practice

import eightbitlab.com.blurview.RenderScriptBlur

import com.belmevex.zendevo.databinding.ActivityPracticeResultBinding

import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType

import dialog.RetryChoiceDialog

import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.viewmodel.PracticeViewModel

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmevex.zendevo.utils.ScreenUtils

import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import com.belmevex.zendevo.extensions.setOnClick

import com.xwray.groupie.GroupieAdapter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.utils.DensityUtils

import com.belmevex.zendevo.listener.DialogCallback

import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_database.model.userProfile

import com.belmevex.zendevo.item.ResultItem

/**
 * Implements View.OnClickListener so the four buttons share one onClick. Its inputs come from the
 * extras written by the starters; with no such extras, the counters stay at zero and the lists
 * stay empty.
 */
class PracticeResultActivity : BaseActivity<ActivityPracticeResultBinding>(), View.OnClickListener {
    companion object {
        /**
         * The only starter that sets TYPE_REMEMBER, so only its sessions have a testType above -1.
         * It saves no entries, which makes readIntentData load them through loadEntriesByType.
         */
        fun startWithResults(
            context: Context, testType: Int, results: List<FlashCard>, doingTime: Long, testName: String, totalCount: Int, correctCount: Int, questions: List<PracticeQuestion>? = null
        ) {
            val gson = Gson()
            // An empty question list is stored as an empty string, which readIntentData skips, so
            // practiceQuestions stays empty.
            val dataFile = saveDataFile(
                context, "PRACTICE_RESULTS" to gson.toJson(results),
                "PRACTICE_QUESTIONS" to if (questions.isNullOrEmpty()) "" else gson.toJson(questions)
            )
            context.startActivity(Intent(context, PracticeResultActivity::class.java).apply {
                putExtra("TYPE_REMEMBER", testType)
                putExtra("DATA_FILE", dataFile)
                putExtra("TEST_NAME", testName)
                putExtra("DOING_TIME", doingTime)
                putExtra("TOTAL_COUNT", totalCount)
                putExtra("CORRECT_COUNT", correctCount)
            })
        }

        /**
         * Carries the full entry list but no type or category, so a retry falls through to the
         * entries branch of finishWithResults.
         */
        fun startWithEntries(
            context: Context, listEntry: List<FlashCard>, results: List<FlashCard>, doingTime: Long, testName: String, totalCount: Int, correctCount: Int, questions: List<PracticeQuestion>? = null
        ) {
            val gson = Gson()
            val dataFile = saveDataFile(
                context, "ENTRIES" to gson.toJson(listEntry),
                "PRACTICE_RESULTS" to gson.toJson(results),
                "PRACTICE_QUESTIONS" to if (questions.isNullOrEmpty()) "" else gson.toJson(questions)
            )
            context.startActivity(Intent(context, PracticeResultActivity::class.java).apply {
                putExtra("DATA_FILE", dataFile)
                putExtra("TEST_NAME", testName)
                putExtra("DOING_TIME", doingTime)
                putExtra("TOTAL_COUNT", totalCount)
                putExtra("CORRECT_COUNT", correctCount)
            })
        }

        /**
         * Saves the category but no entries, so readIntentData asks the view model for that
         * category's cards.
         */
        fun startWithCategory(
            context: Context, category: CardCategory, results: List<FlashCard>, doingTime: Long, testName: String, totalCount: Int, correctCount: Int, questions: List<PracticeQuestion>? = null
        ) {
            val gson = Gson()
            val dataFile = saveDataFile(
                context,
                "CATEGORY" to gson.toJson(category),
                "PRACTICE_RESULTS" to gson.toJson(results),
                "PRACTICE_QUESTIONS" to if (questions.isNullOrEmpty()) "" else gson.toJson(questions)
            )
            context.startActivity(Intent(context, PracticeResultActivity::class.java).apply {
                putExtra("DATA_FILE", dataFile)
                putExtra("TEST_NAME", testName)
                putExtra("DOING_TIME", doingTime)
                putExtra("TOTAL_COUNT", totalCount)
                putExtra("CORRECT_COUNT", correctCount)
            })
        }

        // Large payloads go through a cache file; only its path is put into the intent
        private fun saveDataFile(context: Context, vararg pairs: Pair<String, String>): String {
            // Each value is already a JSON string, so the file holds a flat object of strings that
            // matches the Map<String, String> type readIntentData parses.
            val json = Gson().toJson(mapOf(*pairs))
            val file = File(context.cacheDir, "practice_result_${System.currentTimeMillis()}.json")
            file.writeText(json)
            return file.absolutePath
        }
    }

    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes.
     */
    private val viewModel: PracticeViewModel by viewModels()
    private var appHelper: AppHelper? = null
    /**
     * -1 means no type; the checks use > -1, so 0 is a valid type.
     */
    private var testType: Int = -1
    /**
     * Filled from the file or later by the observer. It is what RetryChoiceDialog offers and what
     * the entries branch of finishWithResults relaunches with.
     */
    private var entries: MutableList<FlashCard> = mutableListOf()
    private var practiceResults: MutableList<FlashCard> = mutableListOf()
    private var practiceQuestions: MutableList<PracticeQuestion> = mutableListOf()
    private val resultAdapter: GroupieAdapter by lazy {
        GroupieAdapter()
    }

    private var testName = ""
    private var doingTime = 0L
    private var totalCount = 0
    private var correctCount = 0
    private var category: CardCategory? = null

    override fun getViewBinding(): ActivityPracticeResultBinding {
        return ActivityPracticeResultBinding.inflate(layoutInflater)
    }

    override fun ActivityPracticeResultBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews(savedInstanceState)
    }

    override fun initObservers() {
        // Each emission replaces the field with a mutable copy. Loading starts only when the file
        // gave no entries, so this fills the list the retry dialog shows.
        viewModel.getEntries().observe(this) { list ->
            entries = list.toMutableList()
        }
    }

    /**
     * readIntentData must run before setupResultView, because it fills the fields that view
     * prints. Premium users return before any ads are created.
     */
    private fun ActivityPracticeResultBinding.setupViews(bundle: Bundle?) {
        appHelper = AppHelper.getInstance(this@PracticeResultActivity)
        readIntentData()
        setupResultView()
        setupClickListeners()
        if (pref?.userProfile?.isPremium() == true) return
        initAds()
    }

    private fun readIntentData() {
        testType = intent.getIntExtra("TYPE_REMEMBER", -1)

        // Read medium large data from temp JSON file
        val dataFile = intent.getStringExtra("DATA_FILE")
        // Any failure to read or parse the file yields an empty map. The file is kept until the
        // screen finishes, so reading the same intent again finds the same data; a missing file
        // makes every value fall back to the intent extra of the same key.
        val dataMap: Map<String, String> = if (!dataFile.isNullOrEmpty()) {
            runCatching<Map<String, String>> {
                val json = java.io.File(dataFile).let { f ->
                    f.readText()
                }
                // Gson returns null for an empty file; the elvis turns that into an empty map.
                Gson().fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type)
                    ?: emptyMap()
            }.getOrDefault(emptyMap())
        } else emptyMap()

        // If parsing fails, category stays null, so the category branches here and in
        // finishWithResults are skipped.
        val categoryStr = dataMap["CATEGORY"] ?: intent.getStringExtra("CATEGORY")
        if (!categoryStr.isNullOrEmpty()) {
            try {
                category = Gson().fromJson(categoryStr, CardCategory::class.java)
            } catch (e: JsonParseException) {
            } catch (e: NullPointerException) {
            }
        }

        val entriesStr = dataMap["ENTRIES"] ?: intent.getStringExtra("ENTRIES")
        if (!entriesStr.isNullOrEmpty()) {
            try {
                // If parsing fails, entries keeps its empty list, so the load at the end of this
                // method still runs.
                entries = Gson().fromJson(entriesStr, object : TypeToken<List<FlashCard>>() {}.type)
            } catch (e: JsonParseException) {
            } catch (e: NullPointerException) {
            }
        }

        val resultsStr = dataMap["PRACTICE_RESULTS"] ?: intent.getStringExtra("PRACTICE_RESULTS")
        if (!resultsStr.isNullOrEmpty()) {
            try {
                // One row per card in this list is shown in the result list.
                practiceResults = Gson().fromJson(resultsStr, object : TypeToken<List<FlashCard>>() {}.type)
            } catch (e: JsonParseException) {
            } catch (e: NullPointerException) {
            }
        }

        val questionsStr = dataMap["PRACTICE_QUESTIONS"] ?: intent.getStringExtra("PRACTICE_QUESTIONS")
        if (!questionsStr.isNullOrEmpty()) {
            try {
                // The restart button reuses these questions to replay the same test.
                practiceQuestions = Gson().fromJson(questionsStr, object : TypeToken<List<PracticeQuestion>>() {}.type)
            } catch (e: JsonParseException) {
            } catch (e: NullPointerException) {
            }
        }

        // These scalars always come from the intent extras, never from the file.
        testName = intent.getStringExtra("TEST_NAME") ?: ""
        doingTime = intent.getLongExtra("DOING_TIME", 0)
        totalCount = intent.getIntExtra("TOTAL_COUNT", 0)
        correctCount = intent.getIntExtra("CORRECT_COUNT", 0)

        // Entries are fetched only when none came with the data. A type of 0 or above takes
        // precedence over a category, and the result arrives through the observer set up in
        // initObservers.
        if (entries.isEmpty()) {
            when {
                testType > -1 -> viewModel.loadEntriesByType(testType)
                category != null -> viewModel.loadEntriesByCategory(category!!)
            }
        }
    }

    private fun initAds() {
        // Called during setup and again when a profile event finds a non-premium user; each call
        // builds a new banner and a new interstitial loader.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adsContainer.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.loadAds()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only when the activity handles the rotation itself; on recreation, setupResultView
        // applies the height instead.
        setResultViewHeight(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroy() {
        appHelper?.release()
        appHelper = null
        // isFinishing separates a real exit from a recreation, so a recreated screen can still
        // reread the same file.
        if (isFinishing) intent.getStringExtra("DATA_FILE")?.let { File(it).delete() }
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            // A profile event works both ways: becoming premium removes the banner, and otherwise
            // ads are set up again.
            if (pref?.userProfile?.isPremium() == true) adsBanner?.removeBanner()
            else initAds()
        }
    }

    private fun ActivityPracticeResultBinding.setupClickListeners() {
        btnBack.setOnClick(this@PracticeResultActivity)
        ibShare.setOnClick(this@PracticeResultActivity)
        tvContinue.setOnClick(this@PracticeResultActivity)
        tvRestart.setOnClick(this@PracticeResultActivity)
    }

    private fun ActivityPracticeResultBinding.setupResultView() {
        setResultViewHeight(ScreenUtils.isLandscape(this@PracticeResultActivity))
        resultView.apply {
            tvName.text = testName
            // Shows the time the screen is built, not the time the session ended.
            tvDate.text = formatDate(System.currentTimeMillis())
            tvTotalValue.text = totalCount.toString()
            tvTimeValue.text = StringUtils.formatTime(doingTime)

            // Float math keeps fractions: 8 correct of 10 gives 80.0, which counts as passed,
            // while 7 of 10 gives 70.0, which does not.
            val score = (correctCount.toFloat() * 100) / totalCount
            updateResult(score, score >= 80f)
        }
        setupBlurView()
        setupResultList()
    }

    private fun ActivityPracticeResultBinding.setupResultList() {
        resultAdapter.update(practiceResults.map {
            // Every row shares the activity's appHelper, which onDestroy releases.
            ResultItem(this@PracticeResultActivity, it, appHelper)
        })
        resultList.apply {
            layoutManager = LinearLayoutManager(this@PracticeResultActivity)
            adapter = resultAdapter
        }

        // Keep the last rows clear of the bottom buttons
        tvContinue.post {
            // Inside post the button has been laid out, so its height is measured; before layout
            // it would read 0. Example: a 96px button plus 24dp at density 2 (48px) gives 144px of
            // bottom padding.
            val dp24 = DensityUtils.dpToPx(24f, binding.resultList.context)
            val extraPadding = binding.tvContinue.height + dp24
            resultList.setPadding(
                resultList.paddingLeft,
                resultList.paddingTop,
                resultList.paddingRight,
                extraPadding
            )
        }

    }

    override fun onClick(v: View?) {
        // The action runs in the callback after the press animation (scaled to 0.96), not on
        // touch.
        Animations.animateClick(v, object : DialogCallback {
            override fun execute() {
                when (v) {
                    binding.btnBack -> finish()
                    binding.ibShare -> ScreenUtils.shareView(
                        binding.ibShare.context, binding.root, "Practice results...", false
                    )

                    // Continue opens a choice dialog over the entries, while Restart replays the
                    // same questions.
                    binding.tvContinue -> onRetryChoice(false)
                    binding.tvRestart -> onRetryChoice(true)
                }
            }
        }, 0.96f)
    }

    private fun onRetryChoice(isSameTest: Boolean) {
        if (isSameTest) {
            // An empty question list is passed as null, so PracticeActivity gets no preset
            // questions.
            finishWithResults(practiceQuestions.ifEmpty { null }, null)
        } else {
            // entries is read when the button is pressed, so the dialog holds whatever the
            // observer has delivered by then.
            RetryChoiceDialog.newInstance(entries) { items ->
                finishWithResults(null, items)
            }.show(supportFragmentManager, null)
        }
    }


    private fun formatDate(timestamp: Long): String {
        // With no locale given, SimpleDateFormat uses the device's default locale.
        return SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(timestamp))
    }

    private fun ActivityPracticeResultBinding.setupBlurView() {
        val radius = 6f
        // The blur samples the whole decor view and, with auto update on, redraws as it changes.
        // The window background fills transparent areas before blurring.
        blurView.setupWith(window.decorView.rootView as ViewGroup, RenderScriptBlur(this@PracticeResultActivity))
            .setFrameClearDrawable(window.decorView.background)
            .setBlurRadius(radius)
            .setBlurAutoUpdate(true)
    }

    private fun setResultViewHeight(isLandscape: Boolean) {
        binding.resultView.let { rv ->
            rv.layoutParams = rv.layoutParams.apply {
                // Landscape gets a fixed 350dp height; portrait wraps its content.
                height =
                    if (isLandscape) DensityUtils.dpToPx(350f, this@PracticeResultActivity) else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun finishWithResults(
        detailPracticeItem: List<PracticeQuestion>?,
        detailEntries: List<FlashCard>?
    ) {
        // Same order as the loading step: a type wins over a category, and with neither set the
        // raw entries are relaunched.
        when {
            testType > -1 -> PracticeActivity.startByType(
                context = this,
                testName = testName,
                testType = testType,
                detailPracticeItem = detailPracticeItem,
                resultDetails = detailEntries,
            )

            category != null -> PracticeActivity.startByCategory(
                context = this,
                testName = testName,
                category = category!!,
                detailPracticeItem = detailPracticeItem,
                resultDetails = detailEntries
            )

            else -> PracticeActivity.startWithEntries(
                context = this,
                testName = testName,
                entries = entries,
                detailPracticeItem = detailPracticeItem,
                resultDetails = detailEntries
            )
        }
        // Finishing removes this screen, so going back from the new session skips it, and
        // onDestroy then sees isFinishing and deletes the cache file.
        finish()
    }
}
