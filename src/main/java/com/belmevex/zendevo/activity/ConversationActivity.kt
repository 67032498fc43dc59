/*
 * Runs a turn-by-turn translated conversation between the app's language and Chinese, spoken or
 * typed. A speech result or typed text goes to getTranslate, whose single GetTranslateHelper
 * callback builds a Conversation row, speaks it, and inserts it into the conversation store or
 * edits a row there. The screen never adds rows itself: the store's data-change callback replaces
 * list and refreshes the adapter. Scrolling near the oldest row asks the store for the next page.
 * isChineseSide, isEdit, currentPosition and orgText are set before a request and read in its
 * callback, so they must not change in between.
 */
package com.belmevex.zendevo.activity

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ConversationAdapter
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ActivityConversationBinding
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.SpeechCallBack
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * Conversation translation, opened from the translate tab's conversation button: each side speaks
 * (or types) in turn, the words are translated into the other side's language, spoken and kept in
 * the conversation history (the full-screen form of the quick panel's conversation sheet).
 */
class ConversationActivity : BaseActivity<ActivityConversationBinding>() {
    /**
     * The rows as last delivered by the store, with index 0 the newest, because the layout is
     * reversed.
     */
    private val list = ArrayList<Conversation>()
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var adapter: ConversationAdapter? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var listener: CustomRecognitionListener? = null
    private var translateHelper: GetTranslateHelper? = null
    private var speakTextHelper: SpeakTextHelper? = null
    /**
     * The app's language code, e.g. "vi". It picks the flag image and is the non-Chinese side of
     * every translation.
     */
    private var orgLangCode = ""
    /**
     * zh-TW in traditional display mode, zh-CN otherwise.
     */
    private var desLangCode = ""
    /**
     * The text last sent for translation. The callback stores it on the new row beside the
     * translation.
     */
    private var orgText = ""
    /** True when the Chinese side speaks (or, typing unswapped, Chinese text is sent). */
    private var isChineseSide = false
    /**
     * Read only by sendTyped: when set, typed text counts as the app's language instead of
     * Chinese.
     */
    private var isSwap = false
    /** While set, the next translation replaces the row at currentPosition, in that row's own language. */
    private var isEdit = false
    /**
     * Index in list of the row being edited; it is read only while isEdit is set.
     */
    private var currentPosition = 0
    /** Offset of the last page of turns asked for (10 a page, newest first): the rows loaded when it was asked. */
    private var currentOffsetItem = 0

    override fun getViewBinding() = ActivityConversationBinding.inflate(layoutInflater)

    override fun ActivityConversationBinding.initConfig(savedInstanceState: Bundle?) {
        val pref = PrefHelper(this@ConversationActivity, "PREF_ZENDEVO")
        orgLangCode = pref.dbLanguage
        desLangCode = if (pref.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) "zh-TW" else "zh-CN"
        speakTextHelper = SpeakTextHelper.newInstance(this@ConversationActivity)
        imgDes.setImageResource(
            when (orgLangCode) {
                "vi" -> R.drawable.ic_vn
                "ko" -> R.drawable.ic_south_korea
                "ja" -> R.drawable.ic_japan
                else -> R.drawable.ic_uk
            }
        )
        imgLang1.setImageDrawable(imgDes.drawable)
        imgLoading.visibility = View.INVISIBLE
        // The screen opens in speaking mode: the two speak buttons show and the typing views hide.
        setSpeakMode(true)

        adapter = ConversationAdapter(this@ConversationActivity, list).apply {
            speechCallBack = object : SpeechCallBack {
                override fun onSpeechCallBack(position: Int) {
                    val conversation = list[position]
                    // A row is replayed in the language its type says, the same rule the
                    // translation callback uses.
                    speakTextHelper?.speakText(conversation.content, null, null,
                        if (conversation.type == 0) orgLangCode else desLangCode)
                }
            }
            // Editing loads the row's text into the field and switches to typing. isChineseSide is
            // taken from the row so that sendTyped keeps the row's direction instead of the swap
            // setting.
            onEdit = {
                edtConversation.setText(list[it].mean); setSpeakMode(false)
                isEdit = true; currentPosition = it; isChineseSide = list[it].type == 0
            }
        }
        rvConversation.adapter = adapter
        // With the layout reversed, index 0, the newest row, sits at the bottom.
        val llm = WrapLinearLayoutManager(this@ConversationActivity).apply { reverseLayout = true }
        rvConversation.layoutManager = llm
        // Near the top (the oldest turn loaded), the next 10 older turns are asked for from the rows loaded, once for
        // each offset: a page that came back empty (or is still loading) leaves the offset as it is.
        rvConversation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // E.g. with 10 rows loaded and offset 0, showing row 7 or later sets the offset to
                // 10 and asks for rows 10 to 19. Until the store delivers more, list.size stays 10
                // and equals the offset, so the request is not repeated.
                if (llm.findLastVisibleItemPosition() >= list.size - 3 && list.size != currentOffsetItem) {
                    currentOffsetItem = list.size
                    historyDatabase?.handleConversation?.getPagingConversation(currentOffsetItem, 10)
                }
            }
        })

        historyDatabase = HistorySQLiteDatabase.getInstance(this@ConversationActivity).also { db ->
            db.handleConversation.setOnDataChange {
                list.clear()
                list.addAll(it)
                adapter?.notifyDataSetChanged()
                cvConversationTutorial.root.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
            }
            // First page: the 10 newest rows.
            db.handleConversation.getPagingConversation(0, 10)
        }

        setupRecognition()
        // The side is set before listening starts, so the final result is translated in that
        // direction.
        rippleDes.setOnClickListener { isChineseSide = false; handleSpeech(orgLangCode) }
        rippleChinese.setOnClickListener { isChineseSide = true; handleSpeech(desLangCode) }
        imgKeyBoard.setOnClickListener { setSpeakMode(false) }
        // Going back to speaking drops any pending edit.
        imgMic.setOnClickListener { isEdit = false; setSpeakMode(true) }
        lnChangeLang.setOnClickListener {
            isSwap = !isSwap
            imgSwap.rotation = if (isSwap) 180f else 0f
        }
        imgSend.setOnClickListener { sendTyped() }
        edtConversation.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) sendTyped() }
        }
        imgHistory.setOnClickListener {
            tvResult.visibility = View.GONE
            isEdit = false
            // Clears the whole stored history; with no rows loaded, the store is not asked.
            if (list.isNotEmpty()) historyDatabase?.handleConversation?.deleteAllConversation()
        }
        imgBack.setOnClickListener { finish() }
    }

    private fun setSpeakMode(speak: Boolean) = with(binding) {
        val speakViews = if (speak) View.VISIBLE else View.GONE
        val typeViews = if (speak) View.GONE else View.VISIBLE
        rippleChinese.visibility = speakViews
        rippleDes.visibility = speakViews
        imgKeyBoard.visibility = speakViews
        imgMic.visibility = typeViews
        lnChangeLang.visibility = typeViews
        edtConversation.visibility = typeViews
        imgSend.visibility = typeViews
    }

    private fun setupRecognition() {
        listener = CustomRecognitionListener(this).apply {
            // Final recognized text: Chinese speech is translated into the app's language, the
            // other side's speech into Chinese.
            onTextResult = {
                orgText = it
                binding.tvResult.visibility = View.GONE
                if (isChineseSide) getTranslate(it, desLangCode, orgLangCode) else getTranslate(it, orgLangCode, desLangCode)
            }
            // Partial results show live in tvResult until the final one hides it.
            onUpdate = { binding.tvResult.visibility = View.VISIBLE; binding.tvResult.text = it }
            // Each sound-level update pulses the speaking side's button.
            onRms = { if (isChineseSide) binding.rippleChinese.newRipple() else binding.rippleDes.newRipple() }
            onErrorCallBack = { binding.tvResult.visibility = View.VISIBLE; binding.tvResult.setText(R.string.an_error_has_occurred_please_try_again) }
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this).apply { setRecognitionListener(listener) }
    }

    private fun handleSpeech(langCode: String) {
        // A second tap while listening stops the recognizer instead of starting a new session.
        if (listener?.isListening == true) {
            speechRecognizer?.stopListening()
            return
        }
        // Partial results are asked for so that onUpdate can show text while the user speaks.
        // EXTRA_LANGUAGE is the speaking side's language.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, orgLangCode)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizer?.startListening(intent)
    }

    /** Typed text is Chinese unless swapped, then it is in the app's language. */
    private fun sendTyped() {
        val text = binding.edtConversation.text.toString()
        if (text.isEmpty()) return
        orgText = text
        binding.tvResult.visibility = View.GONE
        // During an edit, the side set in onEdit is kept.
        if (!isEdit) isChineseSide = !isSwap
        if (isChineseSide) getTranslate(text, desLangCode, orgLangCode) else getTranslate(text, orgLangCode, desLangCode)
    }

    private fun getTranslate(query: String, orgCode: String, desCode: String) {
        if (query.isEmpty()) return
        binding.imgLoading.visibility = View.VISIBLE
        // The helper is created once, with one callback that reads the shared fields, and is
        // reused after that. Later calls clear its disposables before translating again.
        translateHelper?.clearDisposable() ?: run {
            translateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(query: String, pinyin: String?, mean: String?) {
                    // Type 0 rows are in the app's language (left), type 1 rows in Chinese (right).
                    val conversation = Conversation(if (!isChineseSide) 1 else 0, mean ?: "", orgText,
                        if (isEdit) list[currentPosition].time else System.currentTimeMillis())
                    speakTextHelper?.speakText(conversation.content, null, null,
                        if (conversation.type == 0) orgLangCode else desLangCode)
                    // An edit keeps the row's uid and time and replaces it at currentPosition. A
                    // new row is inserted instead, and the list scrolls to the newest row.
                    if (isEdit) {
                        conversation.uid = list[currentPosition].uid
                        historyDatabase?.handleConversation?.editConversation(conversation, currentPosition)
                        // Cleared here, so only the one answer after an edit replaces a row; the
                        // next answer adds a new one.
                        isEdit = false
                    } else {
                        historyDatabase?.handleConversation?.insertConversation(conversation)
                        binding.rvConversation.smoothScrollToPosition(0)
                    }
                    binding.imgLoading.visibility = View.INVISIBLE
                    // The field is emptied after every answer, whether the text was typed or
                    // spoken.
                    binding.edtConversation.setText("")
                }
            }, true)
        }
        translateHelper?.translate(orgCode, desCode, query)
    }

    override fun onDestroy() {
        // The recognizer is released here; it was created in setupRecognition.
        speechRecognizer?.destroy()
        translateHelper?.clearDisposable()
        // The store comes from getInstance and keeps its callback, so it is swapped for a no-op
        // that no longer touches this screen's list or views.
        historyDatabase?.handleConversation?.setOnDataChange { }
        super.onDestroy()
    }
}
