/*
 * Lets the user enter a Hanzi word with its pinyin, meaning and example, then stores it as an
 * OpenWord, a new flash card or an edit of an existing card, depending on the mode passed in the
 * intent. start() packs the mode, category and entry into extras, and initConfig unpacks them
 * before any view setup reads them. Typing in the word field loads a thumbnail, copies stored
 * OpenWord output into the output fields and schedules a debounced pinyin lookup. That lookup
 * tries the local dictionary, then the converter, then the network service. The flags
 * pinyinLocked, settingPinyin and settingEntry are shared by the text watchers and the lookup so
 * that text set in code is told apart from user typing. The submit button is styled from the three
 * required fields, and saveWord checks them again before writing.
 */
package com.belmevex.zendevo.activity.others

import com.xwray.groupie.GroupieAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.ActionCallback
import com.belmevex.zendevo.listener.DialogCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import eightbitlab.com.blurview.RenderScriptBlur
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.KeyboardUtils
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.Gson
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.OpenWordBinding
import com.belmevex.zendevo.view.dialog.InputDialog
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import dictionary.PinyinConverter
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import handwriting.HandwritingDialog
import helper.deleteText
import com.belmevex.zendevo.extensions.findActivity
import helper.insertText
import helper.launchSafely
import helper.runOnMain
import helper.setCursor
import helper.withIo
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.AbstractCallback
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_database.model.OpenWord
import com.belmevex.zendevo.databases.history_database.model.example
import com.belmevex.zendevo.databases.history_database.model.toFlashCard
import model.WordCardModel
import org.greenrobot.eventbus.EventBus
import repository.ProfileRepository
import com.belmevex.zendevo.R
import searchresult.SearchResultItem
import shimmer.ShimmerHelper
import translate.TranslateHelper
import utils.AppConfig
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.utils.DensityUtils
import viewext.doOnClose
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.setClickListener
import viewext.setMarginTop
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.viewmodel.SearchViewModel
import widget.setTextImage
import com.belmevex.zendevo.extensions.showError
import com.belmevex.zendevo.extensions.showSuccess

/**
 * Add/edit screen for a flash card word, with the mode taken from FROM_KEY: 0 saves only an OpenWord
 * and posts it, 1 adds cards picked from search or typed in, 2 edits an existing entry.
 */
class OpenWordActivity : BaseActivity<OpenWordBinding>(), View.OnClickListener {

    companion object {
        /**
         * Category and entry travel as Gson JSON strings under "CATEGORY" and "ENTRY"; a null
         * argument adds no extra, and initConfig then leaves the matching field null.
         */
        fun start(
            context: Context,
            category: CardCategory?,
            entry: FlashCard?,
            from: Int
        ) {
            val intent = Intent(context, OpenWordActivity::class.java).apply {
                putExtra("FROM_KEY", from)

                category?.let {
                    putExtra("CATEGORY", Gson().toJson(it))
                }

                entry?.let {
                    putExtra("ENTRY", Gson().toJson(it))
                }

                // Started from a non-activity context
                if (context.findActivity() == null) {
                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                    // that is not an Activity. The assignment replaces any flags set before it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }

            context.startActivity(intent)
        }
    }

    /**
     * These four are assigned in initConfig, and every use goes through a safe call, so each call
     * is skipped while its field is null.
     */
    private var wordRepository: ProfileRepository? = null
    private var dataManager: HistoryDb? = null
    private var viewModel: SearchViewModel? = null
    private var adHelper: AppHelper? = null

    /**
     * Read by setupModeUi, where 0, 1 and 2 choose the UI. saveWord treats any value other than 0
     * as card mode.
     */
    private var fromSource = 0
    /**
     * When non-null, saveWord edits this card in place and closes the screen after the update.
     * When null, it inserts a new card into category, if category is set.
     */
    private var entry: FlashCard? = null
    private var category: CardCategory? = null

    /**
     * Holds the single pending debounced lookup. scheduleLookUp cancels it on every new keystroke,
     * so only the latest word text can finish.
     */
    private var searchJob: Job? = null
    /**
     * A scope not tied to the lifecycle, passed to fetchImageUrl for every keystroke, which is why
     * onDestroy cancels it by hand.
     */
    private var scope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds the network pinyin subscription from lookUpWord. It is cleared at the start of every
     * new lookup and in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private val resultAdapter by lazy { GroupieAdapter() }

    /**
     * Built lazily, so the helper is only created once the first network pinyin lookup happens.
     */
    private val wordService: TranslateHelper by lazy {
        TranslateHelper(null, pref, this)
    }

    /**
     * True only while fillPinyinIfMatch writes the pinyin field, so the pinyin watcher does not
     * treat that write as user typing.
     */
    private var pinyinLocked = false
    /**
     * True when the pinyin field holds auto-filled text. It lets canAutoFillPinyin overwrite that
     * text, and any user edit of the pinyin clears it.
     */
    private var settingPinyin = false
    /**
     * True only inside fillInputs, so the word watcher skips scheduling a lookup for a word set in
     * code.
     */
    private var settingEntry = false

    /**
     * Forwards each list emitted by the view model's search results to showSearchResults.
     */
    private val resultsObserver = Observer<List<Word>> {
        showSearchResults(it)
    }

    override fun getViewBinding(): OpenWordBinding = OpenWordBinding.inflate(layoutInflater)

    /**
     * The extras must be parsed before setupInputs, because setupModeUi reads fromSource and
     * fillInputs reads entry. A missing extra defaults to an empty string, which leaves the field
     * null.
     */
    override fun OpenWordBinding.initConfig(savedInstanceState: Bundle?) {
        wordRepository = ProfileRepository.getInstance(this@OpenWordActivity)
        dataManager = HistoryDb.getInstance(this@OpenWordActivity)
        adHelper = AppHelper.getInstance(this@OpenWordActivity)

        fromSource = intent.getIntExtra("FROM_KEY", 0)
        val entryJson = intent.getStringExtra("ENTRY") ?: ""
        if (entryJson.isNotEmpty())
            entry = Gson().fromJson(entryJson, FlashCard::class.java)
        val categoryJson = intent.getStringExtra("CATEGORY") ?: ""
        if (categoryJson.isNotEmpty())
            category = Gson().fromJson(categoryJson, CardCategory::class.java)

        setupViewModel()
        setupInputs()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btnBack.setClickListener(this)
        binding.btnPen.setClickListener(this)
        binding.tvSubmit.setClickListener(this)
        binding.btnImageLink.setClickListener(this)
    }

    /**
     * A non-empty query change switches the placeholder to loading until the observer gets
     * results. Closing the search view restores the form and hides the keyboard.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        viewModel?.bindSearchView(binding.searchView)
        viewModel?.getSearchResults()?.observe(this, resultsObserver)
        viewModel?.setOnQueryChangeCallback(
            object : DialogCallback {
                override fun onResult(str: String) {
                    if (str.isNotEmpty()) showLoadingPlaceholder()
                }
            }
        )

        binding.searchView.doOnClose {
            binding.searchView.clearFocus()
            binding.bodyLayout.visible()
            binding.bottomContainer.visible()
            binding.emptyLayout.root.gone()
            KeyboardUtils.hideKeyboard(this@OpenWordActivity)
        }
    }

    /**
     * Every watcher ends in updateSubmitButton. fillInputs runs last so that a passed-in entry
     * goes through the watchers and sets the button state.
     */
    private fun setupInputs() = with(binding) {
        setupBlurView()
        setupModeUi()

        // The trailing asterisk marks the three fields that updateSubmitButton and saveWord
        // require.
        tvWordTitle.text = "${getString(R.string.word)}*"
        tvSubmitLabel.text = "${getString(R.string.pinyin)}*"
        tvMeanLabel.text = "${getString(R.string.meaning)}*"

        tvWordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including each character the user types, so each keystroke
                // starts a thumbnail URL fetch below.
                val hanz: String = s.toString()

                wordRepository?.wordImages()?.fetchImageUrl(scope, hanz) { url ->
                    loadThumbnail(hanz, url)
                }

                // Copies the first item of the first definition of a stored OpenWord into the output
                // fields; with no stored OpenWord the outputs keep their previous text.
                dataManager?.lineDao()?.getLine(hanz)?.let { line ->
                    line.mean.firstOrNull()?.examples?.firstOrNull()?.let {
                        tvSubmitOutput.setText(
                            StringUtils.formatText(it.example, this@OpenWordActivity.pref),
                            TextView.BufferType.EDITABLE
                        )
                        tvPinyinOutput.setText(it.mean, TextView.BufferType.EDITABLE)
                    }
                }

                // A word placed by fillInputs, from an entry or a picked search result, already
                // carries its pinyin, so no lookup is scheduled for it.
                if (!settingEntry) scheduleLookUp(hanz)
                updateSubmitButton()
            }
        })

        tvPinyinInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Pinyin typed by the user no longer counts as auto-filled
                if (!pinyinLocked) {
                    // Skipped while pinyinLocked is set, so only edits not made by
                    // fillPinyinIfMatch mark the pinyin as the user's own.
                    settingPinyin = false
                }
                updateSubmitButton()
            }
        })

        tvMeanInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val mean = s.toString()
                updateSubmitButton()
            }
        })

        // With a null entry this empties all four inputs.
        fillInputs(entry)
    }

    private fun setupModeUi() {
        when (fromSource) {
            0 -> {
                setSearchMode(false)
                binding.tvSubmit.text = getString(R.string.save)
                binding.tvTitle.text = getString(R.string.add_word)
            }

            // Search mode: the title is left as the layout sets it, and the blur view gets an 8dp
            // top margin.
            1 -> {
                setSearchMode(true)
                binding.tvSubmit.text = getString(R.string.add)
                binding.blurView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = DensityUtils.dpToPx(8f, this@OpenWordActivity)
                }
            }

            2 -> {
                setSearchMode(false)
                binding.tvTitle.text = getString(R.string.edit_word)
                binding.tvSubmit.text = getString(R.string.update)
            }
        }
    }

    /**
     * Called once from setupModeUi. The search branch wires the result list and sets the button's
     * starting state; the other branch hides the search views and gives the header a solid
     * background.
     */
    private fun setSearchMode(search: Boolean) {
        binding.emptyLayout.root.gone()

        if (search) {
            binding.btnPen.visible()
            binding.searchLayout.visible()
            binding.headerLayout.setBackgroundResource(0)
            binding.tvWordTitle.setMarginTop(DensityUtils.dpToPx(12f, this))
            setupRecyclerView()
            updateSubmitButton()
        } else {
            binding.searchLayout.gone()
            binding.btnPen.gone()
            binding.recyclerView.gone()
            binding.headerLayout.setBackgroundColor(
                ContextCompat.getColor(this, R.color.background_main)
            )
        }
    }

    /**
     * Any scroll state change, even a settle to idle, hides the keyboard so the results are not
     * covered.
     */
    private fun setupRecyclerView() = with(binding.recyclerView) {
        layoutManager = LinearLayoutManager(this@OpenWordActivity)
        adapter = resultAdapter

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                KeyboardUtils.hideKeyboard(this@OpenWordActivity)
            }
        })
    }

    /**
     * Blurs the window content behind blurView with a 6 radius and redraws it as that content
     * changes; the window background fills the frame before each blur.
     */
    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val background = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(background)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    /**
     * Resets the placeholder views to the "no result" look first, because showLoadingPlaceholder
     * changes the same views. When empty, the body is made invisible, which keeps its layout
     * space, while the bottom container is removed.
     */
    private fun showEmptyPlaceholder(empty: Boolean) = with(binding) {
        emptyLayout.ivPlaceholder.visibility = View.VISIBLE
        emptyLayout.tvPlaceholderDesc.visibility = View.GONE
        emptyLayout.tvPlaceholderTitle.text = getString(R.string.no_result)
        emptyLayout.lottieLoading.visibility = View.GONE
        emptyLayout.btnPlaceholderAction.visibility = View.GONE

        if (empty) {
            emptyLayout.root.visible()
            bodyLayout.invisible()
            bottomContainer.gone()
        } else {
            emptyLayout.root.gone()
            bodyLayout.visible()
            bottomContainer.visible()
        }

        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun showLoadingPlaceholder() {
        // The query callback can arrive after the activity is destroyed, when touching the binding
        // is pointless.
        if (isDestroyed) return

        binding.emptyLayout.ivPlaceholder.visibility = View.INVISIBLE
        binding.emptyLayout.btnPlaceholderAction.visibility = View.GONE
        binding.emptyLayout.tvPlaceholderDesc.visibility = View.GONE
        binding.emptyLayout.tvPlaceholderTitle.text = getString(R.string.loading)
        binding.emptyLayout.lottieLoading.visibility = View.VISIBLE
        binding.emptyLayout.lottieLoading.playAnimation()

        binding.emptyLayout.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * A blank query hides the results even when the list is not empty, so results that arrive
     * after the query was cleared are dropped. Each Word is wrapped with onItemSearchWordListener
     * as its pick handler.
     */
    private fun showSearchResults(words: List<Word>) = with(binding) {
        val query = searchView.query.toString()
        if (query.isNotBlank()) {
            val results = words.map {
                SearchResultItem(
                    query,
                    it,
                    this@OpenWordActivity::onItemSearchWordListener,
                    adHelper
                )
            }
            resultAdapter.update(results)
            showEmptyPlaceholder(results.isEmpty())
        } else hideResultViews()
    }

    private fun hideResultViews() = with(binding) {
        emptyLayout.root.visibility = View.GONE
        recyclerView.visibility = View.GONE
        bodyLayout.visible()
        bottomContainer.visible()
    }

    /**
     * A null card clears all four inputs. The two output fields are left as they are; resetFields
     * clears those itself.
     */
    private fun fillInputs(card: FlashCard?) = with(binding) {
        settingEntry = true
        tvWordInput.setText(
            StringUtils.formatText(card?.word, this@OpenWordActivity.pref)
        )
        tvPinyinInput.setText(card?.pinyin)
        tvMeanInput.setText(card?.mean)
        tvExampleInput.setText(card?.example)
        settingEntry = false
    }

    /**
     * Drops stale results: if a lookup started for "你好" and the field now reads "你好吗", the trimmed
     * texts differ and nothing is written.
     */
    private fun fillPinyinIfMatch(text: String, pinyin: String): Unit = with(binding) {
        val current = tvWordInput.text?.toString()?.trim()
        if (current != text) return
        // only fill if the user hasn't typed pinyin
        if (!canAutoFillPinyin()) return
        // The lock covers only the setText call, so the watcher leaves settingPinyin alone.
        // Setting settingPinyin afterwards marks the value as auto-filled, so a later lookup may
        // replace it.
        pinyinLocked = true
        tvPinyinInput.setText(pinyin.trim())
        pinyinLocked = false
        settingPinyin = true
        updateSubmitButton()
    }

    /**
     * Example: a field the user typed "ni3" into is non-empty with settingPinyin false, so this
     * returns false and lookups stop; an empty field or an auto-filled one returns true.
     */
    private fun canAutoFillPinyin(): Boolean {
        val current = binding.tvPinyinInput.text?.toString()?.trim().orEmpty()
        return current.isEmpty() || settingPinyin
    }

    /**
     * Earlier lookups are cancelled before the early returns, so typing a non-Hanzi word or
     * clearing the field also stops a pending result. Sources are tried in order: dictionary DB,
     * then the converter, then the network through lookUpWord only if both give blank.
     */
    private fun scheduleLookUp(text: String) {
        searchJob?.cancel()
        disposables.clear()
        val key = text.trim()
        if (key.isEmpty()) return
        if (!StringUtils.isHanzi(key) || !canAutoFillPinyin()) return

        searchJob = lifecycleScope.launch {
            // Waits for typing to pause before looking up
            delay(350)
            val pinyin = withIo {
                // The converter is only asked when the dictionary returns null or blank pinyin.
                DictionaryDatabase.getInstance()?.wordDao()?.getPinyin(key)?.takeIf { it.isNotBlank() }
                    ?: PinyinConverter.getInstance(this@OpenWordActivity).toPinyin(key)
                        .takeIf { it.isNotBlank() }
            }
            if (!pinyin.isNullOrBlank()) {
                fillPinyinIfMatch(key, pinyin)
            } else {
                lookUpWord(key)
            }
        }
    }

    /**
     * Errors are ignored, and a result still goes through fillPinyinIfMatch, so an answer for text
     * that is no longer in the word field is dropped.
     */
    private fun lookUpWord(text: String) {
        disposables.add(
            wordService.fetchPinyin(text)
                .subscribe(
                    { pinyin -> if (!pinyin.isNullOrBlank()) fillPinyinIfMatch(text, pinyin) },
                    { })
        )
    }

    /**
     * No trimming is done, so a field holding only spaces counts as filled. The example field is
     * optional.
     */
    private fun updateSubmitButton() {
        val hanz = binding.tvWordInput.text.toString()
        val pinyin = binding.tvPinyinInput.text.toString()
        val mean = binding.tvMeanInput.text.toString()

        val enabled = hanz.isNotEmpty() && pinyin.isNotEmpty() && mean.isNotEmpty()
        setSubmitEnabled(enabled)
    }

    /**
     * Only clickability and styling change here; saveWord still checks the fields itself when it
     * runs.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        binding.tvSubmit.isClickable = enabled
        if (enabled) {
            binding.tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_button_enabled))
            binding.tvSubmit.setBackgroundResource(R.drawable.bg_button_enabled)
        } else {
            binding.tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_button_disabled))
            binding.tvSubmit.setBackgroundResource(R.drawable.bg_button_disabled)
        }
    }

    private fun loadThumbnail(word: String, imageUrl: String?) {
        if (this.isDestroyed) return

        // When no URL is known, one is built from the AppConfig format with the word URL-encoded.
        val url = imageUrl ?: String.format(
            AppConfig.thumbnailUrlFormat(),
            StringUtils.urlEncode(word)
        )
        // 20dp in pixels, truncated; for example, a density of 2.75 gives 55 px.
        val radius = (20 * resources.displayMetrics.density).toInt()
        if (!isFinishing && !isDestroyed) {
            // The shimmer starts before the request and is stopped in both listener callbacks.
            ShimmerHelper(this).start(binding.ivImageThumb)
            Glide.with(this)
                .load(url)
                .transform(CenterCrop(), RoundedCorners(radius))
                .placeholder(R.drawable.img_thumb_placeholder)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ShimmerHelper.stop(binding.ivImageThumb)
                        runOnMain {
                            // On failure the thumbnail shows the word itself in place of an image.
                            binding.ivImageThumb.setTextImage(word)
                        }
                        // Returning false lets Glide go on with its default handling of the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        ShimmerHelper.stop(binding.ivImageThumb)
                        return false
                    }
                })
                .into(binding.ivImageThumb)
        }
    }

    private fun isFieldEmpty(editText: EditText): Boolean = editText.text.toString().isEmpty()

    /**
     * Fields are checked in the order word, pinyin, meaning, and focus moves to the first empty
     * one. The example and the two output fields may be empty.
     */
    private fun saveWord(): Unit = with(binding) {
        if (isFieldEmpty(tvWordInput)) {
            root.showError(getString(R.string.please_fill_all_fields))
            tvWordInput.requestFocus()
            return
        }

        if (isFieldEmpty(tvPinyinInput)) {
            root.showError(getString(R.string.please_fill_all_fields))
            tvPinyinInput.requestFocus()
            return
        }

        if (isFieldEmpty(tvMeanInput)) {
            root.showError(getString(R.string.please_fill_all_fields))
            tvMeanInput.requestFocus()
            return
        }

        val vocab = tvWordInput.text.toString()
        val pinyin = tvPinyinInput.text.toString()
        val mean = tvMeanInput.text.toString()
        val sino = tvExampleInput.text.toString()
        val hanjaMean = tvSubmitOutput.text.toString()
        val hanjaLocal = tvPinyinOutput.text.toString()

        // In mode 0 an OpenWord is always stored, even with empty output fields; in other modes only
        // when the first output field has text. It holds one group with the meaning and one item
        // built from the two output fields.
        val line = if (hanjaMean.isEmpty() && fromSource != 0) null else OpenWord(
            vocab,
            pinyin,
            mutableListOf(
                OpenWord.Mean(mean, arrayListOf(OpenWord.Example(hanjaMean, "", hanjaLocal)))
            )
        ).also {
            // The OpenWord is written before any flash card work, so it stays stored even if the
            // card insert later reports an error.
            dataManager?.lineDao()?.insertLine(it)
        }

        // Mode 0 writes no flash card; the OpenWord (never null here) is posted on the EventBus and
        // the screen closes.
        if (fromSource == 0) {
            root.showSuccess(getString(R.string.saved))
            EventBus.getDefault().post(
                EventMessage(EventType.EVENT_OPEN_WORD, line!!)
            )
            finish()
            return
        }

        // The saved card argument is ignored. withResumed holds the UI work until the activity is
        // resumed; then an edit closes the screen, and a new card clears the form for the next
        // word.
        val onSaved: (FlashCard?, String) -> Unit = { _, message ->
            lifecycleScope.launchSafely {
                withResumed {
                    binding.root.showSuccess(message)
                    if (entry != null) {
                        finish()
                    } else
                        resetFields()
                }
            }
        }
        // Only the insert path passes this handler; updateFlashCard is given no error callback.
        val onError: (String) -> Unit = { message ->
            lifecycleScope.launchSafely {
                withResumed {
                    binding.root.showError(message)
                }
            }
        }

        // If both entry and category are null in card mode, no card is written and no message is
        // shown.
        if (entry != null) {
            // The deserialized entry is changed in place and then passed to the update, so it
            // keeps its stored identity fields.
            entry?.word = vocab
            entry?.pinyin = pinyin
            entry?.mean = mean
            entry?.example = sino
            dataManager?.flashCardDao()?.updateFlashCard(entry!!, onSaved)
        } else if (category != null) {
            val now = System.currentTimeMillis()
            val card = FlashCard(-1, now, mean, sino, pinyin, 0, 0, "w", vocab, 0)
            dataManager?.flashCardDao()?.insertFlashCard(card, category!!, false, onSaved, onError)
        }
    }

    /**
     * A confirmed link is ignored while the word field is empty. Otherwise it is shown right away
     * and stored against the current word.
     */
    private fun showImageLinkDialog() {
        InputDialog.Builder(this)
            .setTitle(getString(R.string.image_link))
            .setHint(getString(R.string.enter_image_link))
            .setOnConfirm(
                object : DialogCallback {
                    override fun onResult(str: String) {
                        val word = binding.tvWordInput.text.toString()
                        if (word.isNotEmpty()) {
                            loadThumbnail(word, str)
                            wordRepository?.wordImages()?.saveImageUrl(word, str)
                        }
                    }
                },
            )
            .build()
            .show()
    }

    /**
     * Clears the inputs through fillInputs(null), then the two outputs that fillInputs leaves,
     * then the query without submitting it.
     */
    private fun resetFields() = with(binding) {
        fillInputs(null)
        tvSubmitOutput.text = ""
        tvPinyinOutput.text = ""
        searchView.setQuery("", false)
    }

    /**
     * Called when a word is picked from the search results.
     * Fills the input form with the word's data and hides the results.
     */
    private fun onItemSearchWordListener(word: Word) = with(binding) {
        // settingEntry is set during this fill, so picking a result uses its own pinyin and starts
        // no lookup.
        fillInputs(word.toFlashCard())
        searchView.setQuery("", false)
        searchView.clearFocus()
        hideResultViews()
    }

    /**
     * Removes both the two-character text backslash-r and real carriage returns before setting the
     * query.
     */
    fun setSearchQuery(text: String, submit: Boolean) {
        binding.searchView.setQuery(text.replace("\\r", "").replace("\r", ""), submit)
    }

    /**
     * The action runs in the animation's callback, after the click animation; ids not listed are
     * ignored.
     */
    override fun onClick(view: View?) {
        Animations.animateClick(
            view,
            object : ActionCallback {
                override fun onAction() {
                    when (view?.id) {
                        R.id.btnBack -> {
                            finish()
                        }

                        R.id.btnPen -> {
                            showHandwritingPicker()
                        }

                        R.id.tvSubmit -> {
                            saveWord()
                        }

                        R.id.btnImageLink -> {
                            showImageLinkDialog()
                        }
                    }
                }
            },
            0.96f
        )
    }

    /**
     * lifecycleScope stops on its own, but the IO scope and the Rx subscriptions do not, so they
     * are cancelled here before super.
     */
    override fun onDestroy() {
        searchJob?.cancel()
        disposables.clear()
        scope.cancel()
        adHelper?.release()
        super.onDestroy()
    }

    /**
     * Handwriting edits go through insertText and deleteText, which return the new text and
     * cursor; the query is set without submitting and the cursor is put back.
     */
    private fun showHandwritingPicker() {
        val searchView = binding.searchView
        searchView.clearFocus()
        val picker = HandwritingDialog()
        picker.setListener(object : AbstractCallback {
            override fun onWordSelected(word: String, index: Int) {
                val edit = binding.searchView.insertText(word)
                setSearchQuery(edit.text, false)
                binding.searchView.setCursor(edit.cursor)
            }

            override fun onDelete() {
                val edit = binding.searchView.deleteText()
                setSearchQuery(edit.text, false)
                binding.searchView.setCursor(edit.cursor)
            }
        })
        picker.setOnSearchCallback(object : ActionCallback {
            override fun onAction() {
                val query = searchView.query.toString().trim()
                // Falls back to "vi" when pref is null or gives no code; the history entry's dict
                // is "cn" followed by this code.
                val lang = pref?.languageCode() ?: "vi"

                // Only a non-blank query is recorded in search history.
                if (query.isNotEmpty()) {
                    dataManager?.searchHistoryDao()
                        ?.insert(
                            WordCardModel(
                                query,
                                System.currentTimeMillis(),
                                "w",
                                id = 0L,
                                dict = "cn$lang",
                                syncStatus = 0
                            )
                        )
                }
            }
        })
        // FragmentManager throws IllegalStateException when showing a dialog after the state is
        // saved; the picker is then skipped without a message.
        try {
            picker.show(supportFragmentManager, picker.tag)
        } catch (_: IllegalStateException) {
        }
    }
}
