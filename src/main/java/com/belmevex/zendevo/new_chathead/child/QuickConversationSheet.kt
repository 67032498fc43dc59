/*
 * Runs a full-height bottom sheet, drawn as an overlay window, where the user converses between
 * the stored app language (orgLangCode) and a Chinese variant (desLangCode), either by speech or
 * by typing. Construction binds the views, sets up the UI listeners, the two TextToSpeech engines,
 * the SpeechRecognizer and the history listener, in that order, and then shows the dialog. A tap
 * on a ripple button animates it to the middle and starts recognition in that button's language.
 * The recognized or typed text goes to getTranslate, whose callback inserts or edits a
 * Conversation row in historyDatabase, and the database's data-change listener refills list and
 * the RecyclerView. The input handlers set the shared flags isChineseSide, isSwap and isEdit, and
 * the later asynchronous callbacks read them; onDestroy releases the speech engines and the
 * recognizer.
 */
package com.belmevex.zendevo.new_chathead.child

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ConversationAdapter
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.custom.RippleView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.SpeechCallBack
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

import java.util.Locale
import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * All work happens in init, so constructing an instance shows the sheet at once; the caller keeps
 * the instance to reach mDialog, the public views and onDestroy.
 */
class QuickConversationSheet (private val context : Context, val historyDatabase: HistorySQLiteDatabase) {
    /**
     * Lets the anonymous callback in getTranslate refer to this object's orgLangCode and
     * desLangCode explicitly.
     */
    private val instance: QuickConversationSheet = this
    private val TAG = "ConversationWindow"
    private var rvConversation: RecyclerView? = null
    private var adapter: ConversationAdapter? = null
    private var lnChangeLang: LinearLayout? = null
    private var constraintTranslate: ConstraintLayout? = null
    var edtConversation: EditText? = null
    private var imgMic: ImageView? = null
    private var imgSend: ImageView? = null
    private var imgKeyBoard: ImageView? = null
    internal var imgSwap: ImageView? = null
    private var rippleChinese: RippleView? = null
    private var rippleDes: RippleView? = null
    private var imgChinese: ImageView? = null
    private var imgDes: ImageView? = null
    var imgLoading: ImageView? = null
    private var tvResult: TextView? = null
    private var tvPosition: TextView? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var customRecognitionListener: CustomRecognitionListener? = null
    private var cv_conversation_tutorial: ConstraintLayout? = null
    private var imgHistory: ImageView? = null
    private var imgBack: ImageView? = null

    private var pref: PrefHelper?= null

    /**
     * The backing list handed to ConversationAdapter. The data-change listener replaces its whole
     * contents, and the positions passed back by the adapter's speech and edit callbacks index
     * into it.
     */
    internal val list : ArrayList<Conversation> = ArrayList()
    private var sourceSpeech: TextToSpeech? = null
    private var chineseSpeech: TextToSpeech? = null
    /**
     * True when the current input runs from desLangCode to orgLangCode. When the translation
     * arrives, true gives a row of type 0 and false a row of type 1.
     */
    internal var isChineseSide = false
    internal var orgLangCode : String = ""
    internal var desLangCode : String = ""
    /**
     * The untranslated input, recognized or typed, kept until the translation callback stores it
     * in the new or edited row.
     */
    internal var orgText : String = ""
    /**
     * Height of constraintTranslate before any expansion. 0 means it has not been captured yet;
     * getLocation fills it in, and the back animations shrink the bar to it.
     */
    private var originalBottomBarSize = 0
    /**
     * Window coordinates filled by getLocation: middlePosition comes from imgKeyBoard and
     * leftPosition from rippleChinese, with x at index 0.
     */
    private var middlePosition = IntArray(2)
    private var leftPosition = IntArray(2)
    /**
     * True while the ripple buttons are shown and false while the text input row is shown; only
     * changeConversationMode flips it.
     */
    private var isSpeakMode = true
    /**
     * Flipped by the language bar and read only by the two send paths, which use it to choose the
     * translation direction.
     */
    internal var isSwap = false
    /**
     * Offset of the last page of 10 rows that was requested; the scroll listener raises it by 10
     * for each new page.
     */
    internal var currentOffsetItem = 0
    /**
     * List index of the row being edited. handleEditConversation sets it, and the translation
     * callback reads it while isEdit is set.
     */
    private var currentPosition = 0
    private var isEdit = false
    /**
     * Created on the first translation and reused for every later one.
     */
    private var getTranslateHelper: GetTranslateHelper? = null
    /**
     * Set when either engine reports an init error and never cleared; while it is set, all
     * playback goes through audioHelper.
     */
    private var isErrorSpeech = false
    private val audioHelper : SpeakTextHelper

    val mDialog: BottomSheetDialog

    init {
        pref = PrefHelper(context, "PREF_ZENDEVO")
        audioHelper = SpeakTextHelper.newInstance(context)
        mDialog = BottomSheetDialog(context)
        // The overlay window type lets the sheet appear without an activity. API 26 and later
        // require TYPE_APPLICATION_OVERLAY, and older versions use TYPE_SYSTEM_ALERT; both need
        // the overlay permission.
        mDialog.window!!.setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.setContentView(R.layout.layout_quick_conversation)

        // The system display metrics give the full screen height. Setting it on
        // design_bottom_sheet, the container BottomSheetDialog wraps around the content, makes the
        // sheet fill the screen.
        val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
        val dialogView = mDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        dialogView?.layoutParams?.height = deviceHeight

        dialogView?.requestLayout()
        dialogView?.let {
            // Opens expanded with hiding by drag turned off, so the user can't swipe the sheet
            // away.
            BottomSheetBehavior.from(it).run {
                if(state != BottomSheetBehavior.STATE_EXPANDED) {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
                isHideable = false
            }
        }
        // The order matters. setupUI dereferences the bound views with !!, it sets orgLangCode
        // before the TTS init listener reads it, and it creates the adapter before initDatabase's
        // listener notifies it.
        bindView(mDialog)
        setupUI()
        setupTTS()
        setupRecognition()
        initDatabase()

        // show() throws BadTokenException when the window can't be added, for example without
        // overlay permission. The exception is only printed here, and the sheet then stays
        // unshown.
        try {
            mDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each view by id in the dialog's content. A missing id leaves its field null, and
     * the later !! uses would then throw.
     */
    private fun bindView(view: BottomSheetDialog) {
        imgBack = view.findViewById(R.id.imgBack)
        imgHistory = view.findViewById(R.id.imgHistory)
        imgLoading = view.findViewById(R.id.imgLoading)
        tvResult = view.findViewById(R.id.tvResult)
        imgKeyBoard = view.findViewById(R.id.imgKeyBoard)
        rippleChinese = view.findViewById(R.id.rippleChinese)
        imgChinese = view.findViewById(R.id.imgChinese)
        rippleDes = view.findViewById(R.id.rippleDes)
        imgDes = view.findViewById(R.id.imgDes)
        lnChangeLang = view.findViewById(R.id.lnChangeLang)
        imgLang0 = view.findViewById(R.id.imgLang0)
        imgSwap = view.findViewById(R.id.imgSwap)
        imgLang1 = view.findViewById(R.id.imgLang1)
        edtConversation = view.findViewById(R.id.edtConversation)
        imgSend = view.findViewById(R.id.imgSend)
        tvPosition = view.findViewById(R.id.tvPosition)
        imgMic = view.findViewById(R.id.imgMic)
        cv_conversation_tutorial = view.findViewById(R.id.cv_conversation_tutorial)
        rvConversation = view.findViewById(R.id.rvConversation)
        constraintTranslate = view.findViewById(R.id.constraintTranslate)
    }

    /**
     * Images in the language bar. setupUI sets only imgLang1, giving it the same flag as imgDes.
     */
    private var imgLang0: ImageView? = null
    private var imgLang1: ImageView? = null

    /**
     * The listener is registered before the first page is requested, so the result of
     * getPagingConversation(0, 10) arrives here. Each callback replaces list with the delivered
     * rows and shows the tutorial card only when there are none.
     */
    private fun initDatabase() {
        historyDatabase.handleConversation.setOnDataChange {
            list.clear()
            list.addAll(it)
            adapter?.notifyDataSetChanged()
            cv_conversation_tutorial?.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
        }
        historyDatabase.handleConversation.getPagingConversation(currentOffsetItem, 10)
    }

    private fun setupRecognition() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        customRecognitionListener = CustomRecognitionListener(context)
        customRecognitionListener?.onTextResult = {
            // isChineseSide means the Chinese button started this session, so speech in desLangCode is
            // translated into orgLangCode and that button is animated back. Otherwise the Des
            // button's speech goes from orgLangCode to desLangCode.
            if (isChineseSide) {
                getTranslate(it, desLangCode, orgLangCode)
                rippleChinese!!.isClickable = true
                setupAnimForOrgBack()
            } else {
                getTranslate(it, orgLangCode, desLangCode)
                rippleDes!!.isClickable = true
                setupAnimForDesBack()
            }
            orgText = it
            imgLoading!!.visibility = View.VISIBLE
        }
        // Whatever the error, after logging it (or showing a snackbar for ERROR_AUDIO), the active
        // button returns to its resting place and becomes clickable again, just as it does after a
        // result.
        customRecognitionListener?.onErrorCallBack = {
            when (it) {
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> Log.e(TAG, "ERROR_NETWORK_TIMEOUT")
                SpeechRecognizer.ERROR_NETWORK -> Log.e(TAG, "ERROR_NETWORK")
                SpeechRecognizer.ERROR_AUDIO -> {
                    Snackbar.make(rvConversation!!, R.string.feature_not_supported, Snackbar.LENGTH_SHORT).show()
                }
                SpeechRecognizer.ERROR_SERVER -> Log.e(TAG, "ERROR_SERVER")
                SpeechRecognizer.ERROR_CLIENT -> Log.e(TAG, "ERROR_CLIENT")
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> Log.e(TAG, "ERROR_SPEECH_TIMEOUT")
                SpeechRecognizer.ERROR_NO_MATCH -> Log.e(TAG, "ERROR_NO_MATCH")
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> Log.e(TAG, "ERROR_RECOGNIZER_BUSY")
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> Log.e(TAG, "ERROR_INSUFFICIENT_PERMISSIONS")
                else -> Log.e(TAG, "onError")
            }
            if (isChineseSide) {
                setupAnimForOrgBack()
                rippleChinese!!.isClickable = true
            } else {
                setupAnimForDesBack()
                rippleDes!!.isClickable = true
            }
        }
        // Each RMS update draws one ripple on the active button, so the ripple rate follows the
        // recognizer's RMS callbacks.
        customRecognitionListener?.onRms = {
            if (isChineseSide) {
                rippleChinese!!.newRipple()
            } else {
                rippleDes!!.newRipple()
            }
        }
        // The active button is enabled again once the recognizer is ready. A second tap then runs
        // the same click path, which ends in handleSpeech and stops listening if the listener
        // reports isListening.
        customRecognitionListener?.onReadyFoSpeechCallBack = {
            if (isChineseSide) {
                rippleChinese!!.isClickable = true
            } else {
                rippleDes!!.isClickable = true
            }
        }
        // tvResult shows this text; it is visible only while a button is expanded and is cleared
        // when the button returns.
        customRecognitionListener?.onUpdate = {
            tvResult!!.text = it
        }
        speechRecognizer?.setRecognitionListener(customRecognitionListener)
    }

    /**
     * Two engines: sourceSpeech speaks type 0 rows and chineseSpeech speaks type 1 rows. A status
     * of -1, which is TextToSpeech.ERROR, from either engine sets isErrorSpeech permanently.
     */
    private fun setupTTS() {
        sourceSpeech = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if(status == -1) isErrorSpeech = true
            if(status != -1) {
                // This runs once the engine is bound, after setupUI has already set orgLangCode,
                // whose locale it uses.
                sourceSpeech?.language = Locale.forLanguageTag(orgLangCode)
            }
        })

        chineseSpeech = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if(status == -1) isErrorSpeech = true
            if(status != -1) {
                chineseSpeech?.language = Locale.SIMPLIFIED_CHINESE
            }
        })
    }

    private fun setupUI() {
        // Reads the app language from the PREF_ZENDEVO preferences; this code becomes the speech
        // language of the Des button and of type 0 rows.
        orgLangCode = pref!!.dbLanguage
        // wordDisplayMode 0 selects zh-TW and any other value selects zh-CN. chineseSpeech still speaks
        // with the simplified Chinese locale either way.
        desLangCode = if (pref!!.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) "zh-TW" else "zh-CN"
        // Speak mode is the starting state, so the text-mode controls start hidden; imgMic is the
        // way back from text mode.
        imgMic?.visibility = View.GONE
        imgSend?.visibility = View.GONE

        // The loading gif stays in imgLoading, and only its visibility changes while a translation
        // is pending.
        Glide.with(context).load(R.drawable.gif_loading).into(imgLoading!!)

        // The flag for orgLangCode goes on imgDes, because the Des button listens in orgLangCode,
        // and also on imgLang1. Any code other than vi, ko or ja shows ic_uk.
        when(orgLangCode) {
            "vi" -> {
                imgDes?.setImageResource(R.drawable.ic_vn)
                imgLang1?.setImageResource(R.drawable.ic_vn)
            }
            "ko" -> {
                imgDes?.setImageResource(R.drawable.ic_south_korea)
                imgLang1?.setImageResource(R.drawable.ic_south_korea)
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

        rippleDes!!.setOnClickListener {
            rippleDes!!.isClickable = false
            // isChineseSide is read later by the recognition and translation callbacks to choose the
            // direction, the row type and which button to restore.
            isChineseSide = false
            setupAnimForDes()
        }

        // setupAnimForOrg only starts the animations. Recognition begins in their end listener, by
        // which time isChineseSide is already true.
        rippleChinese!!.setOnClickListener {
            rippleChinese!!.isClickable = false
            setupAnimForOrg()
            isChineseSide = true
        }

        // The adapter holds the same list instance, so the in-place changes made by the
        // data-change listener only need notifyDataSetChanged.
        adapter = ConversationAdapter(context, list)
        adapter!!.speechCallBack = object : SpeechCallBack {
            override fun onSpeechCallBack(position: Int) {
                val conversation = list[position]
                // While isErrorSpeech is set, playback goes through audioHelper with a language
                // code instead of the local engines. Type 0 rows use orgLangCode or sourceSpeech, and
                // type 1 rows use desLangCode or chineseSpeech.
                if(isErrorSpeech) {
                    audioHelper.speakText(conversation.content, null, null,
                        if (conversation.type == 0) orgLangCode else desLangCode)
                } else {
                    // QUEUE_FLUSH cuts off any utterance the engine is speaking and plays this row
                    // at once.
                    if (conversation.type == 0) sourceSpeech?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null) else chineseSpeech?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null)
                }
            }
        }

        // The adapter passes a position in list, and handleEditConversation turns it into an edit
        // of that row.
        adapter?.onEdit = { handleEditConversation(it) }

        rvConversation!!.adapter = adapter
        // With reverseLayout, index 0 sits at the bottom next to the input bar. The code scrolls
        // to position 0 after each insert, and scrolling up reveals higher indices, which is where
        // paging loads more.
        val llm = WrapLinearLayoutManager(rvConversation!!.context)
        llm.reverseLayout = true
        rvConversation!!.layoutManager = llm
        rvConversation!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page when close to the end and the loaded pages are full
                if (llm.findLastVisibleItemPosition() >= list.size - 3) {
                    // Example: with 10 rows and offset 0, reaching position 7 requests offset 10.
                    // While that page loads, a size of 10 is below 10 + 10, which blocks repeat
                    // requests. If the page brings 4 rows, a size of 14 isn't a multiple of 10, so
                    // no further page is requested.
                    if (list.size % 10 == 0 && list.size >= currentOffsetItem + 10) {
                        currentOffsetItem += 10
                        historyDatabase.handleConversation.getPagingConversation(currentOffsetItem, 10)
                    }
                }
            }
        })

        // Dismisses the sheet once the 0.96 press-scale animation ends.
        imgBack!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    mDialog.dismiss()
                }

            }, 0.96F)
        }

        // The text-mode controls start 500px below their place, the same offset
        // changeConversationMode moves them to when hiding them, so the first switch slides them
        // up from there.
        lnChangeLang!!.apply {
            translationX = 0f
            translationY = 500f
        }
        edtConversation!!.apply {
            translationX = 0f
            translationY = 500f
        }
        imgSend!!.apply {
            translationX = 0f
            translationY = 500f
        }

        // Both ripple buttons are disabled before the switch to text mode. The switch back
        // re-enables them at the end of its animation.
        imgKeyBoard!!.setOnClickListener {
            rippleChinese!!.isClickable = false
            rippleDes!!.isClickable = false
            changeConversationMode()
        }
        imgMic!!.setOnClickListener { changeConversationMode() }

        // Swapping changes only isSwap, which the send paths read, and rotates imgSwap by 180
        // degrees. The rotation goes 0, 180, 360, and it is reset to 0 at 360 so the value stays
        // within one turn.
        lnChangeLang!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    isSwap = !isSwap
                    val animator =
                        AnimationHelper.rotateView(imgSwap!!, imgSwap!!.rotation + 180.0F)
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            if (imgSwap!!.rotation == 360.0F) imgSwap!!.rotation = 0.0F
                        }
                    })
                    animator.start()
                }
            }, 0.96F)
        }

        // Returning true consumes a handled send. Empty text and other actions return false, so
        // the default IME handling runs for them.
        edtConversation!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (edtConversation!!.text.toString().isNotEmpty()) {
                    imgLoading!!.visibility = View.VISIBLE
                    orgText = edtConversation!!.text.toString()
                    // Without swap, the typed text is treated as desLangCode and translated into
                    // orgLangCode, and isChineseSide makes the saved row type 0. With swap, both the
                    // direction and the type are reversed.
                    isChineseSide = if (!isSwap) {
                        getTranslate(edtConversation!!.text.toString(), desLangCode, orgLangCode)
                        true
                    } else {
                        getTranslate(edtConversation!!.text.toString(), orgLangCode, desLangCode)
                        false
                    }
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        // Does the same as the IME send action, but only after the press animation. The early
        // return leaves only execute, so empty text does nothing.
        imgSend!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (edtConversation!!.text.toString().isEmpty()) return
                    imgLoading!!.visibility = View.VISIBLE
                    orgText = edtConversation!!.text.toString()
                    isChineseSide = if (!isSwap) {
                        getTranslate(edtConversation!!.text.toString(), desLangCode, orgLangCode)
                        true
                    } else {
                        getTranslate(edtConversation!!.text.toString(), orgLangCode, desLangCode)
                        false
                    }
                }
            }, 0.96F)
        }

        // With an empty list the tap does nothing, not even the press animation. Otherwise every
        // conversation row is deleted after the animation.
        imgHistory!!.setOnClickListener {
            if (list.size > 0) {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        historyDatabase.handleConversation.deleteAllConversation()
                    }
                }, 0.96F)
            }
        }
    }

    /**
     * Loads the row's mean into the input and marks edit mode. In speak mode it clicks the
     * keyboard button, which disables the ripples and switches to text mode. The next send then
     * replaces row currentPosition instead of inserting a new row.
     */
    private fun handleEditConversation(it: Int) {
        val conversation : Conversation = list[it]
        edtConversation!!.setText(conversation.mean)
        isEdit = true
        currentPosition = it
        if (isSpeakMode) {
            imgKeyBoard!!.performClick()
        }
    }

    /**
     * Each direction runs two layers in sequence. Going to text mode, the speak controls shrink or
     * slide up 500px and fade, and then the text controls slide to 0 and fade in. Going back runs
     * the reverse. Visibility flips between the layers, so incoming views are visible before they
     * animate in and outgoing ones are gone after they animate out.
     */
    private fun changeConversationMode() {
        val layerAnim : AnimatorSet

        if (isSpeakMode) {
            isSpeakMode = false
            val layer1Anim = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgKeyBoard as View, 0.0F))
                .with(AnimationHelper.moveView(rippleChinese as View, 0.0F, -500.0F))
                .with(AnimationHelper.moveView(rippleDes as View, 0.0F, -500.0F))
                .with(AnimationHelper.alphaAnimation(rippleDes as View, 0.0F))
                .with(AnimationHelper.alphaAnimation(rippleChinese as View, 0.0F))
                addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        imgKeyBoard!!.visibility = View.GONE
                        rippleDes!!.visibility = View.GONE
                        rippleChinese!!.visibility = View.GONE
                        imgMic!!.visibility = View.VISIBLE
                        lnChangeLang!!.visibility = View.VISIBLE
                        edtConversation!!.visibility = View.VISIBLE
                        imgSend!!.visibility = View.VISIBLE
                    }
                })
            }

            val layer2Anim = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgMic as View, 1.0F))
                    .with(AnimationHelper.moveView(lnChangeLang as View, 0.0F, 0.0F))
                    .with(AnimationHelper.moveView(edtConversation as View, 0.0F, 0.0F))
                    .with(AnimationHelper.moveView(imgSend as View, 0.0F, 0.0F))
                    .with(AnimationHelper.alphaAnimation(lnChangeLang as View, 1.0F))
                    .with(AnimationHelper.alphaAnimation(edtConversation as View, 1.0F))
                    .with(AnimationHelper.alphaAnimation(imgSend as View, 1.0F))
            }

            layerAnim = AnimatorSet().apply {
                play(layer1Anim).before(layer2Anim)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Focus goes to the input only after both layers finish, when it is
                        // visible and in place.
                        edtConversation!!.requestFocus()
                    }
                })
            }
        } else {
            isSpeakMode = true
            // Leaving text mode drops any pending edit, so the next translation inserts a new row.
            isEdit = false
            val layer1Anim = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgKeyBoard as View, 1.0F))
                    .with(AnimationHelper.moveView(rippleChinese as View, 0.0F, 0.0F))
                    .with(AnimationHelper.moveView(rippleDes as View, 0.0F, 0.0F))
                    .with(AnimationHelper.alphaAnimation(rippleDes as View, 1.0F))
                    .with(AnimationHelper.alphaAnimation(rippleChinese as View, 1.0F))
            }

            val layer2Anim = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgMic as View, 0.0F))
                    .with(AnimationHelper.moveView(lnChangeLang as View, 0.0F, 500.0F))
                    .with(AnimationHelper.moveView(edtConversation as View, 0.0F, 500.0F))
                    .with(AnimationHelper.moveView(imgSend as View, 0.0F, 500.0F))
                    .with(AnimationHelper.alphaAnimation(lnChangeLang as View, 0.0F))
                    .with(AnimationHelper.alphaAnimation(edtConversation as View, 0.0F))
                    .with(AnimationHelper.alphaAnimation(imgSend as View, 0.0F))

                addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        imgKeyBoard!!.visibility = View.VISIBLE
                        rippleDes!!.visibility = View.VISIBLE
                        rippleChinese!!.visibility = View.VISIBLE
                        imgMic!!.visibility = View.GONE
                        lnChangeLang!!.visibility = View.GONE
                        edtConversation!!.visibility = View.GONE
                        imgSend!!.visibility = View.GONE
                        // The input is cleared once it is hidden, so text left over from an edit
                        // or an unsent message doesn't reappear.
                        edtConversation!!.setText("")
                    }
                })
            }

            layerAnim = AnimatorSet().apply {
                play(layer2Anim).before(layer1Anim)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Hides the keyboard and re-enables the ripple buttons that the
                        // keyboard-button click disabled.
                        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        manager.hideSoftInputFromWindow(edtConversation!!.windowToken, 0)
                        rippleDes!!.isClickable = true
                        rippleChinese!!.isClickable = true
                    }
                })
            }
        }

        layerAnim.start()
    }

    /**
     * Captures the resting positions first. It then dims and disables the other button and the
     * keyboard button, grows the bar to 400, scales this button to 1.5 and shrinks the keyboard
     * button, and then slides this button sideways. Recognition in orgLangCode starts only after
     * both steps.
     */
    private fun setupAnimForDes() {
        getLocation()
        rippleChinese!!.isClickable = false
        rippleChinese!!.alpha = 0.6F
        imgKeyBoard!!.isClickable = false

        val setup1 = AnimatorSet().apply {
            // tvResult becomes visible at once while the set is built, not when the animation
            // starts.
            tvResult!!.visibility = View.VISIBLE
            play(AnimationHelper.scaleView(rippleDes as View, 1.5F))
                .with(AnimationHelper.increaseHeightAnimation(constraintTranslate as View, 400))
                .with(AnimationHelper.scaleView(imgKeyBoard as View, 0.0F))
        }

        val setup2 = AnimatorSet().apply {
            // Example: with a keyboard x of 500, a rippleChinese x of 100, a rippleChinese width
            // of 200 and an imgChinese width of 80, the offset is (500 − 100 − 100) + 40 = 340.
            // The Des button moves −340, mirroring the +340 the other button moves in
            // setupAnimForOrg.
            play(AnimationHelper.moveView(
                rippleDes as View,
                (-((middlePosition[0] - leftPosition[0] - rippleChinese!!.width / 2) + imgChinese!!.width / 2)).toFloat(),
                0.0F
            ))
        }

        val setup = AnimatorSet().apply {
            play(setup1).before(setup2)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    handleSpeech(orgLangCode)
                }
            })
        }

        setup.start()
    }

    /**
     * Runs everything in one parallel set: scale back to 1, bar back to originalBottomBarSize,
     * translation back to 0 and the keyboard button back to full size. tvResult hides at once, and
     * its text is cleared, together with re-enabling the other button, only at the end.
     */
    private fun setupAnimForDesBack() {
        val setup = AnimatorSet().apply {
            tvResult!!.visibility = View.GONE
            play(AnimationHelper.scaleView(rippleDes as View, 1.0F))
                .with(AnimationHelper.increaseHeightAnimation(constraintTranslate as View, originalBottomBarSize))
                .with(AnimationHelper.moveView(rippleDes as View, 0.0F, 0.0F))
                .with(AnimationHelper.scaleView(imgKeyBoard as View, 1.0F))

            addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.text = ""
                    rippleChinese!!.isClickable = true
                    rippleChinese!!.alpha = 1.0F
                    imgKeyBoard!!.isClickable = true
                }
            })
        }

        setup.start()
    }

    /**
     * Mirrors setupAnimForDes for the Chinese button: it dims the Des button, moves right by the
     * positive offset and listens in desLangCode.
     */
    private fun setupAnimForOrg() {
        getLocation()
        rippleDes!!.isClickable = false
        imgKeyBoard!!.isClickable = false
        rippleDes!!.alpha = 0.6F
        val setup1 = AnimatorSet().apply {
            tvResult!!.visibility = View.VISIBLE
            play(AnimationHelper.scaleView(rippleChinese as View, 1.5F))
                .with(AnimationHelper.increaseHeightAnimation(constraintTranslate as View, 400))
                .with(AnimationHelper.scaleView(imgKeyBoard as View, 0.0F))
        }

        val setup2 = AnimatorSet().apply {
            play(
                AnimationHelper.moveView(
                rippleChinese as View,
                ((middlePosition[0] - leftPosition[0] - rippleChinese!!.width / 2) + imgChinese!!.width / 2).toFloat(),
                0.0F
                )
            )
        }

        val setup = AnimatorSet().apply {
            play(setup1).before(setup2)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    handleSpeech(desLangCode)
                }
            })
        }

        setup.start()
    }

    /**
     * Mirrors setupAnimForDesBack and restores the Des button's alpha and clickability at the end.
     */
    private fun setupAnimForOrgBack() {
        val setup = AnimatorSet().apply {
            tvResult!!.visibility = View.GONE
            play(AnimationHelper.scaleView(rippleChinese as View, 1.0F))
                .with(AnimationHelper.increaseHeightAnimation(constraintTranslate as View, originalBottomBarSize))
                .with(AnimationHelper.moveView(rippleChinese as View, 0.0F, 0.0F))
                .with(AnimationHelper.scaleView(imgKeyBoard as View, 1.0F))

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.text = ""
                    rippleDes!!.isClickable = true
                    rippleDes!!.alpha = 1.0F
                    imgKeyBoard!!.isClickable = true
                }
            })
        }

        setup.start()
    }

    /** The buttons' resting places and the bar's height, read before a button leaves them. */
    private fun getLocation() {
        imgKeyBoard!!.getLocationInWindow(middlePosition)
        rippleChinese!!.getLocationInWindow(leftPosition)
        // The value is captured only once, so a call made while the bar is expanded can't
        // overwrite the resting height.
        if (originalBottomBarSize == 0) {
            originalBottomBarSize = constraintTranslate!!.measuredHeight
        }
    }

    /**
     * Acts as a toggle: it stops a running session, and otherwise starts one for langCode with the
     * free-form model, up to 5 results and partial results. The language preference extra is
     * always orgLangCode, whatever langCode is.
     */
    private fun handleSpeech(langCode: String) {
        val intentSpeech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, orgLangCode)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        intentSpeech.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        if (customRecognitionListener?.isListening == true) {
            speechRecognizer?.stopListening()
        } else {
            speechRecognizer?.startListening(intentSpeech)
        }
    }

    fun onDestroy() {
        // Stops any utterance in progress before shutting each engine down, and then destroys the
        // recognizer; the owner has to call this for these to be released.
        if (sourceSpeech?.isSpeaking == true) sourceSpeech?.stop()
        if (chineseSpeech?.isSpeaking == true) chineseSpeech?.stop()
        sourceSpeech?.shutdown()
        chineseSpeech?.shutdown()
        speechRecognizer?.destroy()
    }

    /**
     * An empty query returns at once. The helper and its callback are created once, and later
     * calls run clearDisposable on the existing helper before starting a new translate. The
     * callback reads isEdit, isChineseSide, orgText and currentPosition when the result arrives,
     * not when the request is made.
     */
    internal fun getTranslate(query: String, orgCode: String, desCode: String) {
        if (query.isEmpty()) return
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(query: String, pinyin: String?, mean: String?) {
                    // An edit builds a replacement row that keeps the original row's time and uid,
                    // so editConversation updates that row at currentPosition. Clearing isEdit
                    // makes the next send insert.
                    if(isEdit) {
                        val conversation = Conversation(if (!isChineseSide) 1 else 0, mean ?: "", orgText,
                            list[currentPosition].time)
                        conversation.uid = list[currentPosition].uid
                        historyDatabase.handleConversation.editConversation(
                            conversation,
                            currentPosition
                        )
                        isEdit = false
                    } else {
                        // A new row is stamped with the current time, spoken through audioHelper
                        // in its row language whatever isErrorSpeech is, and saved, and the list
                        // scrolls to position 0.
                        val conversation = Conversation(if (!isChineseSide) 1 else 0, mean ?: "", orgText,
                            System.currentTimeMillis())
                        audioHelper.speakText(conversation.content, null, null,
                            if (conversation.type == 0) instance.orgLangCode else instance.desLangCode)
                        historyDatabase.handleConversation.insertConversation(conversation)
                        rvConversation!!.smoothScrollToPosition(0)
                    }
                    if (list.size == 1) cv_conversation_tutorial!!.visibility = View.GONE
                    // INVISIBLE keeps the loading image's layout space, and clearing the input
                    // readies it for the next message.
                    imgLoading!!.visibility = View.INVISIBLE
                    edtConversation!!.setText("")
                }
            }, true)
        } else {
            getTranslateHelper!!.clearDisposable()
        }
        getTranslateHelper!!.translate(orgCode, desCode, query)
    }
}
