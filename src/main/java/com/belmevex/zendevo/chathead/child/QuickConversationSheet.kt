/*
 * Runs a bottom-sheet conversation translator between the user's language (orgLangCode, read from
 * preferences) and Chinese (desLangCode, simplified or traditional). In speak mode, tapping one of
 * two ripple buttons animates it to the centre, starts the shared SpeechRecognizer and sends the
 * recognized text to GetTranslateHelper. In keyboard mode, typed text goes the same way, with the
 * direction picked by isSwap. Each translation result becomes a Conversation that is inserted
 * into, or edited in, HistorySQLiteDatabase. The database's onDataChange callback then refills
 * list and redraws the adapter. Mutable fields such as isChineseSide, isEdit, currentPosition and
 * orgText carry a request's context to its asynchronous result. show must run after layout so
 * positions can be measured, and onDestroy releases the speech engines.
 */
package com.belmevex.zendevo.chathead.child

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ConversationAdapter
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.custom.RippleView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.AudioHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import java.util.Locale
import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * Every view comes from the passed view, so it must contain each id looked up in bindView, because
 * later steps dereference them with !!. context is used for the speech engines, Glide, the
 * adapter, toasts and the input method service.
 */
class QuickConversationSheet(
    private val context: Context,
    private val view: View,
    internal val historyDatabase: HistorySQLiteDatabase
) {
    /**
     * Reads type 0 entries aloud. Its language is set to orgLangCode only after its asynchronous
     * init reports success.
     */
    private var sourceSpeech: TextToSpeech? = null
    /**
     * Reads type 1 entries aloud in simplified Chinese, whichever Chinese script desLangCode
     * names.
     */
    private var chineseSpeech: TextToSpeech? = null
    private var customRecognitionListener: CustomRecognitionListener? = null
    /**
     * Offset of the last page requested from the database. initDatabase asks for offset 0, and the
     * scroll listener adds 10 before each further request.
     */
    internal var currentOffsetItem = 0
    private var constraintTranslate: ConstraintLayout? = null
    private var constraintSheet: ConstraintLayout? = null
    /**
     * Stays null when constraintSheet is not found. show and dismiss then throw on !!, and their
     * catch blocks swallow it.
     */
    private var bottomSheet: BottomSheetBehavior<ConstraintLayout>? = null
    private var adapter: ConversationAdapter? = null
    private var imgBack: ImageView? = null
    private var imgHistory: ImageView? = null
    /**
     * Shows a loading gif while a translation is pending. The result callback hides it again.
     */
    internal var imgLoading: ImageView? = null
    private var tvResult: TextView? = null
    private var imgKeyBoard: ImageView? = null
    private var rippleChinese: RippleView? = null
    private var imgChinese: ImageView? = null
    private var rippleDes: RippleView? = null
    private var imgDes: ImageView? = null
    private var lnChangeLang: LinearLayout? = null
    private var imgLang0: ImageView? = null
    private var imgSwap: ImageView? = null
    private var imgLang1: ImageView? = null
    private var edtConversation: EditText? = null
    private var imgSend: ImageView? = null
    private var tvPosition: TextView? = null
    private var imgMic: ImageView? = null
    private var cv_conversation_tutorial: ConstraintLayout? = null
    private var rvConversation: RecyclerView? = null
    /**
     * The same list instance is handed to the adapter, so replacing its contents and calling
     * notifyDataSetChanged is enough to redraw. The speech and edit callbacks index into it by
     * adapter position.
     */
    private val list: ArrayList<Conversation> = ArrayList()
    private val TAG = "ConversationWindow"
    /**
     * Height of constraintTranslate before any ripple animation enlarges it, captured once in
     * getLocation. The Back animations shrink the panel to this value. It stays 0 until show has
     * run.
     */
    private var originalBottomBarSize = 0
    private var speechRecognizer: SpeechRecognizer? = null
    private var isErrorSpeech = false
    /**
     * Guards getLocation so it runs on the first show only.
     */
    private var isCreated = false
    /**
     * Set by handleEditConversation. It is cleared after an edited result is saved and whenever
     * the sheet returns to speak mode.
     */
    private var isEdit = false
    /**
     * Index in list of the entry being edited. The result callback reads that entry's time and
     * uid.
     */
    private var currentPosition = 0
    /**
     * Holds the latest translation result and becomes the new entry's translated text.
     */
    private var mean = ""
    /**
     * Used inside the translate callback because getTranslate's parameters named orgLangCode and
     * desLangCode hide the fields there.
     */
    private val instance = this
    /**
     * Created on the first getTranslate call and reused afterwards, so its result callback is
     * built only once.
     */
    private var getTranslateHelper: GetTranslateHelper? = null
    /**
     * Toggled by lnChangeLang. False means typed text is treated as desLangCode; true means it is
     * treated as orgLangCode.
     */
    internal var isSwap = false
    internal var orgLangCode = ""
    internal var desLangCode = ""
    internal var orgText = ""
    internal var isChineseSide = false
    /**
     * Window coordinates [x, y] filled by getLocation. Only the x values of middlePosition and
     * leftPosition feed the slide distance of the ripple buttons.
     */
    private val middlePosition = IntArray(2)
    private val leftPosition = IntArray(2)
    private val rightPosition = IntArray(2)
    /**
     * True while the two ripple buttons are shown, false while the text field, send button and
     * language switch are shown.
     */
    private var isSpeakMode = true
    /**
     * Supplies dbLanguage and wordDisplayMode, which setupUI reads once to fix both language
     * codes.
     */
    private val preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
    private val audioHelper = AudioHelper(context)
    /**
     * Order matters. bindView must run first because later steps dereference the views with !!.
     * setupUI sets orgLangCode, which the sourceSpeech init callback reads, and it creates the adapter
     * before initDatabase asks for the first page.
     */
    init {
        bindView(view)
        setupSheet()
        setupUI()
        setupTTS()
        setupRecognition()
        initDatabase()
    }

    /**
     * findViewById returns null for an id missing from the layout. Most later uses dereference
     * with !!, so a missing view fails at that first use, not here.
     */
    private fun bindView(view: View) {
        imgBack = view.findViewById(R.id.img_back)
        imgHistory = view.findViewById(R.id.imgHistory)
        imgLoading = view.findViewById(R.id.img_loading)
        tvResult = view.findViewById(R.id.tv_mean)

        imgKeyBoard = view.findViewById(R.id.imgKeyboard)

        rippleChinese = view.findViewById(R.id.rippleChinese)
        imgChinese = view.findViewById(R.id.img_chinese)

        rippleDes = view.findViewById(R.id.rippleDes)
        imgDes = view.findViewById(R.id.img_des)

        lnChangeLang = view.findViewById(R.id.ln_change_lang)
        imgLang0 = view.findViewById(R.id.imgLang0)
        imgSwap = view.findViewById(R.id.imgSwap)
        imgLang1 = view.findViewById(R.id.imgLang1)

        edtConversation = view.findViewById(R.id.edtConversation)
        imgSend = view.findViewById(R.id.img_send)
        tvPosition = view.findViewById(R.id.tv_position)
        imgMic = view.findViewById(R.id.imb_microphone)

        cv_conversation_tutorial = view.findViewById(R.id.cv_conversation_tutorial)

        rvConversation = view.findViewById(R.id.rv_conversation)
        constraintTranslate = view.findViewById(R.id.constraint)
        constraintSheet = view.findViewById(R.id.constraintBottomSheet)
    }

    private fun setupSheet() {
        constraintSheet?.let {
            bottomSheet = BottomSheetBehavior.from(constraintSheet!!)
            // With a peek height of 0, the collapsed state used by dismiss hides the sheet
            // completely instead of leaving a strip visible.
            bottomSheet?.peekHeight = 0
        }

    }

    /**
     * Registers the change callback before requesting the first page, so the first result is not
     * missed.
     */
    private fun initDatabase() {
        // The delivered list replaces list wholesale, so each delivery must carry every entry to
        // show, not only the newest page.
        historyDatabase.handleConversation.onDataChange =
            {
                list.clear()
                list.addAll(it)
                adapter?.notifyDataSetChanged()
                // the tutorial card is shown only while there is no conversation yet
                cv_conversation_tutorial!!.isVisible = it.isEmpty()
            }

        // First page: up to 10 entries starting at offset 0.
        historyDatabase.handleConversation.getPagingConversation(currentOffsetItem, 10)
    }

    /**
     * Expands the sheet. Any exception, including a null bottomSheet, is printed and ignored.
     */
    fun show() {
        try {
            bottomSheet!!.state = BottomSheetBehavior.STATE_EXPANDED
            if (!isCreated) {
                // View positions and heights read here are meaningful only once the views are laid
                // out, so measuring waits for the first show instead of running in init.
                getLocation()
                isCreated = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collapsing, combined with the peek height of 0 set in setupSheet, hides the sheet. Failures
     * are printed and ignored.
     */
    fun dismiss() {
        try {
            bottomSheet!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupRecognition() {
        // One recognizer and one listener serve both ripple buttons. isChineseSide decides which
        // button each callback animates.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        customRecognitionListener = CustomRecognitionListener(context)

        customRecognitionListener?.setOnTextResult {
            // isChineseSide true means the Chinese button was used: the speech is in desLangCode and is
            // translated into orgLangCode. Otherwise the direction is reversed.
            if (isChineseSide) {
                getTranslate(it, desLangCode, orgLangCode)
                rippleChinese!!.isClickable = true
                setupAnimForOrgBack()
            } else {
                getTranslate(it, orgLangCode, desLangCode)
                rippleDes!!.isClickable = true
                setupAnimForDesBack()
            }
            // The result callback stores orgText as the source text of the new or edited entry,
            // next to the translation.
            orgText = it
            imgLoading!!.isVisible = true
        }

        // Only ERROR_AUDIO is shown to the user, as a snackbar anchored on the conversation list.
        // Every other code is just logged. In all cases the active button then animates back and
        // becomes tappable again.
        customRecognitionListener?.setOnErrorCallBack {
            when (it) {
                SpeechRecognizer.ERROR_AUDIO -> {
                    Snackbar.make(
                        rvConversation as View,
                        R.string.feature_not_supported,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                SpeechRecognizer.ERROR_CLIENT -> {
                    Log.e(TAG, "ERROR_CLIENT")
                }

                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> {
                    Log.e(TAG, "ERROR_SPEECH_TIMEOUT")
                }

                SpeechRecognizer.ERROR_NO_MATCH -> {
                    Log.e(TAG, "ERROR_NO_MATCH")
                }

                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> {
                    Log.e(TAG, "ERROR_RECOGNIZER_BUSY")
                }

                SpeechRecognizer.ERROR_SERVER -> {
                    Log.e(TAG, "ERROR_SERVER")
                }

                SpeechRecognizer.ERROR_NETWORK -> {
                    Log.e(TAG, "ERROR_NETWORK")
                }

                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> {
                    Log.e(TAG, "ERROR_NETWORK_TIMEOUT")
                }

                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> {
                    Log.e(TAG, "ERROR_INSUFFICIENT_PERMISSIONS")
                }

                else -> {
                    Log.e(TAG, "onError")
                }
            }
            if (isChineseSide) {
                setupAnimForOrgBack()
                rippleChinese!!.isClickable = true
            } else {
                setupAnimForDesBack()
                rippleDes!!.isClickable = true
            }
        }

        // Each RMS update from the recognizer starts a new ripple on whichever button is currently
        // listening.
        customRecognitionListener?.setOnRms {
            if (isChineseSide) {
                rippleChinese!!.newRipple()
            } else {
                rippleDes!!.newRipple()
            }
        }

        // Re-enables the active button once the recognizer is ready, so a second tap reaches
        // handleSpeech. That call then stops listening, because the listener reports it is
        // listening.
        customRecognitionListener?.setOnReadyFoSpeechCallBack {
            if (isChineseSide) {
                rippleChinese!!.isClickable = true
            } else {
                rippleDes!!.isClickable = true
            }
        }

        // Partial results are requested in handleSpeech, so tvResult shows the text as it is being
        // recognized.
        customRecognitionListener?.setOnUpdate {
            tvResult!!.text = it
        }

        speechRecognizer?.setRecognitionListener(customRecognitionListener)
    }

    private fun setupTTS() {
        // Both engines initialise asynchronously. Their callbacks run after setupUI has already
        // set orgLangCode.
        sourceSpeech =
            TextToSpeech(context) { i ->
                if (i == TextToSpeech.ERROR) {
                    // isErrorSpeech is shared by both engines, so a failure in either one sets it.
                    // While it is true, playback goes through audioHelper.
                    isErrorSpeech = true
                }
                if (i != TextToSpeech.ERROR) {
                    // sourceSpeech uses the locale of orgLangCode. chineseSpeech is always simplified
                    // Chinese.
                    sourceSpeech?.language = Locale.forLanguageTag(orgLangCode)
                }
            }
        chineseSpeech =
            TextToSpeech(context) {
                if (it == TextToSpeech.ERROR) {
                    isErrorSpeech = true
                }
                if (it != TextToSpeech.ERROR) {
                    chineseSpeech?.language = Locale.SIMPLIFIED_CHINESE
                }
            }
    }

    /**
     * Builds the initial UI state and wires every listener. For example, dbLanguage "vi" in
     * simplified mode gives orgLangCode "vi", desLangCode "zh-CN" and the Vietnamese flag.
     */
    private fun setupUI() {
        orgLangCode = preferenceHelper.dbLanguage
        // Only the TRADITIONAL_MODE preference selects "zh-TW". Every other value falls back to
        // "zh-CN".
        desLangCode = if (preferenceHelper.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) "zh-TW" else "zh-CN"

        imgMic?.isVisible = false
        imgSend?.isVisible = false

        Glide.with(context).load(R.drawable.gif_loading).into(imgLoading!!)

        // Picks the flag for the user's language on the rippleDes button and on the language
        // switch. Any code other than "ko", "vi" or "ja" shows the UK flag.
        when (orgLangCode) {
            "ko" -> {
                imgDes?.setImageResource(R.drawable.ic_south_korea)
                imgLang1?.setImageResource(R.drawable.ic_south_korea)
            }

            "vi" -> {
                imgDes?.setImageResource(R.drawable.ic_vn)
                imgLang1?.setImageResource(R.drawable.ic_vn)
            }

            "ja" -> {
                imgDes?.setImageResource(R.drawable.ic_japan)
                imgLang1?.setImageResource(R.drawable.ic_japan)
            }

            else -> {
                imgDes?.setImageResource(R.drawable.ic_uk)
                imgLang1?.setImageResource(R.drawable.ic_uk)
            }
        }

        // The user-language button: speech is recognized in orgLangCode and translated into
        // desLangCode. It disables itself until recognition is ready or ends.
        rippleDes!!.setOnClickListener {
            it.isClickable = false
            isChineseSide = false
            setupAnimForDes()
        }

        rippleChinese!!.setOnClickListener {
            it.isClickable = false
            setupAnimForOrg()
            // Setting isChineseSide after the animation has started is still in time, because
            // recognition begins only when that animation ends.
            isChineseSide = true
        }

        adapter = ConversationAdapter(context, list)
        // Receives the adapter position of the entry whose speaker icon was tapped.
        adapter?.setSpeechCallBack {

            val conversation = list[it]
            // Type 0 entries use sourceSpeech and type 1 entries use chineseSpeech. When an engine init has
            // failed, audioHelper reads the text instead.
            if (isErrorSpeech) {
                audioHelper.readText(
                    conversation.content,
                    if (conversation.type == 0) orgLangCode  else desLangCode
                )
            } else {
                if (conversation.type == 0) {
                    sourceSpeech?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null)
                } else {
                    chineseSpeech?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null)
                }
            }
        }

        // Receives the adapter position of the entry to edit.
        adapter?.setOnEdit {
            handleEditConversation(it)
        }
        rvConversation!!.adapter = adapter
        rvConversation!!.apply {
            val linearLayoutManager = WrapLinearLayoutManager(context)
            // Reverse layout places item 0 at the bottom edge, which is where
            // smoothScrollToPosition(0) in the result callback scrolls.
            linearLayoutManager.reverseLayout = true
            layoutManager = linearLayoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // load the next page when nearing the end of a full page
                    if (linearLayoutManager.findLastVisibleItemPosition() >= list.size - 3 && list.size % 10 == 0 && list.size >= currentOffsetItem + 10) {
                        // Example: with 20 items and offset 10, a last visible position of 17
                        // meets 17, 20 % 10 is 0, and 20 ≥ 20, so offset becomes 20 and items
                        // 20–29 are requested. Until more items arrive, size 20 < 30 blocks any
                        // repeat request. A short page makes size % 10 non-zero and stops all
                        // further loading.
                        currentOffsetItem += 10
                        historyDatabase.handleConversation.getPagingConversation(
                            currentOffsetItem, 10
                        )
                    }
                }
            })
        }

        // Plays a short press-scale on the back icon, then hides the sheet.
        imgBack!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                dismiss()
            }, 0.95f)
        }

        // The keyboard-mode controls start 500 px below their resting place.
        // changeConversationMode slides them to a translation of 0 and back to 500.
        lnChangeLang!!.translationX = 0f
        lnChangeLang!!.translationY = 500f
        edtConversation!!.translationX = 0f
        edtConversation!!.translationY = 500f
        imgSend!!.translationX = 0f
        imgSend!!.translationY = 500f
        // Both ripple buttons are disabled during the switch to keyboard mode. The switch back
        // re-enables them when its animation ends.
        imgKeyBoard!!.setOnClickListener {
            rippleChinese!!.isClickable = false
            rippleDes!!.isClickable = false
            changeConversationMode()
        }
        // The mic icon, visible only in keyboard mode, switches back to speak mode.
        imgMic!!.setOnClickListener {
            changeConversationMode()
        }

        lnChangeLang!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                // isSwap flips before the arrow turns. Each tap rotates imgSwap by 180°.
                isSwap = !isSwap
                AnimationHelper.rotateView(imgSwap!!, imgSwap!!.rotation + 180f).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // After two swaps the rotation reaches 360. Resetting it to 0 keeps
                            // the value at 0 or 180, so the next + 180 stays in range.
                            if (imgSwap!!.rotation == 360f) {
                                imgSwap!!.rotation = 0f
                            }
                        }
                    })
                }
                    .start()
            }, 0.95f)

        }

        // Handles only the IME send action. Returning true consumes it. Other actions and empty
        // text fall through to false.
        edtConversation!!.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                if (edtConversation!!.text.toString().isNotEmpty()) {
                    imgLoading!!.isVisible = true
                    orgText = edtConversation!!.text.toString()
                    // Without a swap, typed text is treated as Chinese and translated into
                    // orgLangCode. With a swap, it is treated as orgLangCode and translated into
                    // Chinese.
                    if (!isSwap) {
                        getTranslate(edtConversation!!.text.toString(), desLangCode, orgLangCode)
                        // isChineseSide tags the stored entry: true gives type 0, false gives type 1.
                        isChineseSide = true
                    } else {
                        getTranslate(edtConversation!!.text.toString(), orgLangCode, desLangCode)
                        isChineseSide = false
                    }
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        // Does the same as the IME send action, but after the press animation. An empty field does
        // nothing.
        imgSend!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                if (edtConversation!!.text.toString().isEmpty()) return@scaleAnimation
                imgLoading!!.isVisible = true
                orgText = edtConversation!!.text.toString()
                if (!isSwap) {
                    getTranslate(edtConversation!!.text.toString(), desLangCode, orgLangCode)
                    isChineseSide = true
                } else {
                    getTranslate(edtConversation!!.text.toString(), orgLangCode, desLangCode)
                    isChineseSide = false
                }
            }, 0.95f)
        }

        // Deletes all stored conversations, but only when the list has at least one entry.
        imgHistory!!.setOnClickListener {
            if (list.size > 0) {
                AnimationHelper.scaleAnimation(it, {
                    historyDatabase.handleConversation.deleteAllConversation()
                }, 0.95f)
            }
        }
    }

    /**
     * Loads the chosen entry's mean into the text field and marks the next translation as a
     * replacement at position. If the sheet is in speak mode, performClick runs imgKeyBoard's
     * listener, which disables the ripples and switches to keyboard mode.
     */
    private fun handleEditConversation(position: Int) {
        val model = list[position]
        edtConversation!!.setText(model.mean)
        isEdit = true
        currentPosition = position
        if (isSpeakMode) imgKeyBoard!!.performClick()
    }

    /**
     * Toggles between speak and keyboard mode. Each direction plays two AnimatorSets in sequence:
     * the first hides the current controls and flips visibility when it ends, and the second
     * brings in the other controls.
     */
    private fun changeConversationMode() {
        if (isSpeakMode) {
            isSpeakMode = false
            val keyBoardToSpeech =
                AnimatorSet().apply {
                    play(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
                        .with(AnimationHelper.moveView(rippleChinese!!, 0f, -500f))
                        .with(AnimationHelper.moveView(rippleDes!!, 0f, -500f))
                        .with(AnimationHelper.alphaAnimation(rippleDes!!, 0f))
                        .with(AnimationHelper.alphaAnimation(rippleChinese!!, 0f))

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            imgKeyBoard!!.isGone = true
                            rippleDes!!.isGone = true
                            rippleChinese!!.isGone = true

                            imgMic!!.isGone = false
                            lnChangeLang!!.isGone = false
                            edtConversation!!.isGone = false
                            imgSend!!.isGone = false
                        }
                    })
                }

            val speechToKeyboard =
                AnimatorSet().apply {
                    play(AnimationHelper.scaleView(imgMic!!, 1f))
                        .with(AnimationHelper.moveView(lnChangeLang!!, 0f, 0f))
                        .with(AnimationHelper.moveView(edtConversation!!, 0f, 0f))
                        .with(AnimationHelper.moveView(imgSend!!, 0f, 0f))
                        .with(AnimationHelper.alphaAnimation(lnChangeLang!!, 1f))
                        .with(AnimationHelper.alphaAnimation(edtConversation!!, 1f))
                        .with(AnimationHelper.alphaAnimation(imgSend!!, 1f))
                }

            // After switching to keyboard mode, the text field takes focus.
            AnimatorSet().apply {
                play(keyBoardToSpeech).before(speechToKeyboard)

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        edtConversation!!.requestFocus()
                    }
                })

                start()
            }
        } else {
            isSpeakMode = true
            // Leaving keyboard mode cancels a pending edit. The text field is also cleared when
            // its hide animation ends.
            isEdit = false
            val speechToKeyboard =
                AnimatorSet().apply {
                    play(AnimationHelper.scaleView(imgMic!!, 0f))
                        .with(AnimationHelper.moveView(lnChangeLang!!, 0f, 500f))
                        .with(AnimationHelper.moveView(edtConversation!!, 0f, 500f))
                        .with(AnimationHelper.moveView(imgSend!!, 0f, 500f))
                        .with(AnimationHelper.alphaAnimation(lnChangeLang!!, 0f))
                        .with(AnimationHelper.alphaAnimation(edtConversation!!, 0f))
                        .with(AnimationHelper.alphaAnimation(imgSend!!, 0f))

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            imgKeyBoard!!.isGone = false
                            rippleDes!!.isGone = false
                            rippleChinese!!.isGone = false

                            imgMic!!.isGone = true
                            lnChangeLang!!.isGone = true
                            edtConversation!!.isGone = true
                            imgSend!!.isGone = true
                            edtConversation!!.setText("")
                        }
                    })
                }

            val keyBoardToSpeech =
                AnimatorSet().apply {
                    play(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
                        .with(AnimationHelper.moveView(rippleChinese!!, 0f, 0f))
                        .with(AnimationHelper.moveView(rippleDes!!, 0f, 0f))
                        .with(AnimationHelper.alphaAnimation(rippleDes!!, 1f))
                        .with(AnimationHelper.alphaAnimation(rippleChinese!!, 1f))
                }

            AnimatorSet().apply {
                play(speechToKeyboard).before(keyBoardToSpeech)

                // When the switch back finishes, the soft keyboard is hidden and both ripple
                // buttons are tappable again.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        val imm =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(edtConversation!!.windowToken, 0)
                        rippleDes!!.isClickable = true
                        rippleChinese!!.isClickable = true
                    }
                })

                start()
            }
        }
    }

    /**
     * Dims and disables the Chinese button and the keyboard icon. It then grows rippleDes to 1.5×
     * while raising the panel to 400 and shrinking the keyboard icon, and next slides rippleDes
     * toward the centre. Recognition starts only after both steps end.
     */
    private fun setupAnimForDes() {
        rippleChinese!!.isClickable = false
        rippleChinese!!.alpha = 0.6f
        imgKeyBoard!!.isClickable = false
        val firstAnim =
            AnimatorSet().apply {
                tvResult!!.isVisible = true
                play(AnimationHelper.scaleView(rippleDes!!, 1.5f))
                    .with(
                        AnimationHelper.increaseHeightAnimation(
                            constraintTranslate!!,
                            400
                        )
                    )
                    .with(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
            }
        // Measured on the Chinese side and mirrored here. Example: keyboard icon x 540,
        // rippleChinese x 100 and width 200 give 540 − 100 − 100 = 340. With imgChinese width 80,
        // rippleDes moves by −(340 + 40) = −380.
        val secondStartWidth =
            (((middlePosition[0]) - (leftPosition[0])) - rippleChinese!!.width / 2)
        val secondAnim =
            AnimatorSet().apply {
                play(
                    AnimationHelper.moveView(
                        rippleDes!!,
                        -(secondStartWidth + imgChinese!!.width / 2).toFloat(),
                        0f
                    )
                )
            }
        AnimatorSet().apply {
            play(firstAnim).before(secondAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Speech on this button is in the user's language.
                    handleSpeech(orgLangCode)
                }
            })
            start()
        }
    }

    /**
     * Undoes setupAnimForDes by scaling and moving rippleDes back and returning the panel to
     * originalBottomBarSize. The partial text and the other button's state are restored only when
     * the animation ends.
     */
    private fun setupAnimForDesBack() {
        AnimatorSet().apply {
            tvResult!!.isGone = true
            play(AnimationHelper.scaleView(rippleDes!!, 1f))
                .with(
                    AnimationHelper.increaseHeightAnimation(
                        constraintTranslate!!,
                        (originalBottomBarSize)
                    )
                )
                .with(AnimationHelper.moveView(rippleDes!!, 0f, 0f))
                .with(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.text = ""
                    rippleChinese!!.isClickable = true
                    rippleChinese!!.alpha = 1f
                    imgKeyBoard!!.isClickable = true
                }
            })
            start()
        }
    }

    /**
     * Mirror of setupAnimForDes for the Chinese button. It slides right by the positive distance,
     * and recognition then runs in desLangCode.
     */
    private fun setupAnimForOrg() {
        rippleDes!!.isClickable = false
        imgKeyBoard!!.isClickable = false
        rippleDes!!.alpha = 0.6f
        val firstAnim =
            AnimatorSet().apply {
                tvResult!!.isVisible = true
                play(AnimationHelper.scaleView(rippleChinese!!, 1.5f))
                    .with(
                        AnimationHelper.increaseHeightAnimation(
                            constraintTranslate!!,
                            400
                        )
                    )
                    .with(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
            }
        // Same distance as in setupAnimForDes, used with a positive sign so the button moves
        // right, toward the keyboard icon.
        val secondStartWidth =
            (((middlePosition[0]) - (leftPosition[0])) - rippleChinese!!.width / 2)
        val secondAnim =
            AnimatorSet().apply {
                play(
                    AnimationHelper.moveView(
                        rippleChinese!!,
                        (secondStartWidth + imgChinese!!.width / 2).toFloat(),
                        0f
                    )
                )
            }
        AnimatorSet().apply {
            play(firstAnim).before(secondAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Speech on this button is recognized in desLangCode, so it matches the chosen
                    // Chinese script.
                    handleSpeech(desLangCode)
                }
            })
            start()
        }
    }

    /**
     * Undoes setupAnimForOrg and re-enables rippleDes and the keyboard icon when the animation
     * ends.
     */
    private fun setupAnimForOrgBack() {
        AnimatorSet().apply {
            tvResult!!.isGone = true
            play(AnimationHelper.scaleView(rippleChinese!!, 1f))
                .with(
                    AnimationHelper.increaseHeightAnimation(
                        constraintTranslate!!,
                        (originalBottomBarSize)
                    )
                )
                .with(AnimationHelper.moveView(rippleChinese!!, 0f, 0f))
                .with(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.text = ""
                    rippleDes!!.isClickable = true
                    rippleDes!!.alpha = 1f
                    imgKeyBoard!!.isClickable = true
                }
            })
            start()
        }
    }

    /**
     * Acts as a toggle. If the listener reports it is listening, the tap stops recognition;
     * otherwise a new session starts with this intent.
     */
    private fun handleSpeech(langCode: String) {
        val intent =
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )

                // The preference stays orgLangCode for both buttons, while EXTRA_LANGUAGE carries
                // the language of the button that was pressed.
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, orgLangCode)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
                putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
                // Partial results feed the live text that setOnUpdate writes into tvResult.
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            }

        if (customRecognitionListener?.isListening() == true) {
            speechRecognizer?.stopListening()
        } else {
            speechRecognizer?.startListening(intent)
        }
    }

    /**
     * Stops and shuts down both speech engines and destroys the recognizer. The instance should
     * not be used afterwards.
     */
    fun onDestroy() {
        if (sourceSpeech != null) {
            sourceSpeech?.stop()
            sourceSpeech?.shutdown()
        }
        if (chineseSpeech != null) {
            chineseSpeech?.stop()
            chineseSpeech?.shutdown()
        }
        speechRecognizer?.destroy()
    }

    /**
     * Sends one translation request. An empty query returns at once. The result callback is
     * created only on the first call and reads the class's current fields, so each later call
     * reuses it. Those later calls call clearDisposable on the existing helper before the new
     * request.
     */
    internal fun getTranslate(query: String, orgLangCode: String, desLangCode: String) {
        if (query.isEmpty()) return
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(
                object : StringCallback {
                    override fun execute(str: String) {
                        // An empty result is stored as an empty translation.
                        mean = if (str.isNotEmpty()) str else ""
                        // isEdit, isChineseSide and currentPosition are read when the result arrives,
                        // not when the request was sent. They must still describe this request at
                        // that point.
                        if (isEdit) {
                            // An edited entry keeps its original time and uid and is replaced at
                            // currentPosition instead of being inserted. The type is 1 when
                            // isChineseSide is false, else 0.
                            val conversation = Conversation(
                                if (!isChineseSide) 1 else 0,
                                mean,
                                orgText,
                                list[currentPosition].time
                            ).apply {
                                uid = list[currentPosition].uid
                            }
                            historyDatabase.handleConversation.editConversation(conversation, currentPosition)
                            isEdit = false
                        } else {
                            // A new entry is stamped with the current time when the result
                            // arrives, not when the request was sent.
                            val conversation = Conversation(
                                if (!isChineseSide) 1 else 0,
                                mean,
                                orgText,
                                System.currentTimeMillis()
                            )
                            // New entries are read aloud at once through audioHelper, whatever the
                            // speech engine state. Edited entries are not read.
                            audioHelper.readText(
                                conversation.content,
                                if (conversation.type == 0) instance.orgLangCode else instance.desLangCode
                            )
                            historyDatabase.handleConversation.insertConversation(conversation)
                            // Scrolls to item 0, which reverse layout places at the bottom.
                            rvConversation!!.smoothScrollToPosition(0)
                        }
                        // Hides the tutorial card once one entry exists. onDataChange also toggles
                        // it from the delivered list.
                        if (list.size == 1) {
                            cv_conversation_tutorial!!.isGone = true
                        }
                        // Runs for both the typed and the spoken path, so the loading gif is
                        // hidden and the input cleared in either case.
                        imgLoading!!.isInvisible = true
                        edtConversation!!.setText("")
                    }
                },
                object : StringCallback {
                    override fun execute(str: String) {}
                },
                object : StringCallback {
                    override fun execute(str: String) {}
                },
                true
            )
        } else {
            getTranslateHelper!!.clearDisposable()
        }
        getTranslateHelper!!.translate(orgLangCode, desLangCode, query)
    }

    /**
     * Records the window positions of the keyboard icon and both ripple buttons, which the slide
     * animations use.
     */
    private fun getLocation() {
        imgKeyBoard!!.getLocationInWindow(middlePosition)
        rippleChinese!!.getLocationInWindow(leftPosition)
        rippleDes!!.getLocationInWindow(rightPosition)
        // Only the first non-zero height is kept, so a later call cannot record the 400 px height
        // the ripple animations set.
        if (originalBottomBarSize == 0) {
            originalBottomBarSize = constraintTranslate!!.measuredHeight
        }
    }

    /**
     * Shows a short toast with the premium_only message.
     */
    private fun showAlertPremium() {
        Toast.makeText(context, R.string.premium_only, Toast.LENGTH_SHORT).show()
    }
}
