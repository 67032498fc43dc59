/*
 * Builds the quick-translate panel shown in a hover window: it inflates the layout, wires the
 * input field to a QuickTranslateHelper and reacts to three helper callbacks (translation, source
 * romanization, target romanization) by updating the result views. Trimmed input words are written
 * to a SQLite history on Done, swap, handwriting close or a language change, and an Rx
 * subscription shows that history in the bottom card while the view is attached. The two language
 * positions live in the helper and are persisted to PrefHelper after each change. The constructor
 * must bind views before the setup steps, since those steps read lateinit views and the helper.
 */
package com.belmevex.zendevo.chathead

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteException
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.HistoryTranslateAdapter
import com.belmevex.zendevo.chathead.child.QuickConversationSheet
import com.belmevex.zendevo.chathead.hover.Content
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.AdsNative
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale

class QuickTranslateContent : FrameLayout, Content, View.OnClickListener {

    /**
     * Romanization text of this many characters or more is cut to this length and given a "see
     * more" link by setShowMoreSpannable.
     */
    private val LENGTH_LIMIT = 120
    private var speakTextHelper: SpeakTextHelper? = null
    private lateinit var layoutSrcAction: RelativeLayout
    private lateinit var layoutTransAction: RelativeLayout
    private lateinit var adsContainer: LinearLayout
    private lateinit var cardLanguage: CardView
    private lateinit var cardInputText: CardView
    /**
     * History store opened on the "history.db" file; getHistory reads from it, insertHistory
     * writes to it, and onDestroy closes it.
     */
    private var historySQLiteDatabase: HistorySQLiteDatabase
    /**
     * Holds the history subscription; onDetachedFromWindow clears it and the next attach
     * subscribes again through getHistory.
     */
    private lateinit var disposable: CompositeDisposable
    private val preferenceHelper: PrefHelper
    private lateinit var ivConversation: LinearLayout
    private lateinit var ivPen: LinearLayout
    private lateinit var quickConversation: QuickConversationSheet
    private lateinit var layoutLanguage: LinearLayout
    private lateinit var layoutInputAction: LinearLayout
    private lateinit var relaHeader: RelativeLayout
    private lateinit var edtInputText: EditText
    private lateinit var tvSpeakSrc: CustomTextView
    lateinit var ivSpeakSrc: LinearLayout

    // result
    lateinit var cardTransResult: CardView
    /**
     * Shown when there is no translation and hidden while a result is on screen; getHistory also
     * hides it when the history list is empty.
     */
    lateinit var cardBottom: CardView
    private lateinit var ivSpeakDst: LinearLayout
    private lateinit var tvSpeakDst: CustomTextView
    private var ivAddNotebook: ImageView? = null
    private lateinit var ivCopy: ImageView
    private lateinit var ivFullScreen: ImageView
    private lateinit var inLeft: Animation
    private lateinit var inRight: Animation
    private lateinit var rotate: Animation
    lateinit var ivDelete: ImageView
    private lateinit var btnTranslate: CustomTextView
    private lateinit var historyAdapter: HistoryTranslateAdapter
    /**
     * Created in setupQuickTrans; owns the origin and destination language positions and the last
     * did-you-mean suggestion.
     */
    lateinit var quickTranslateHelper: QuickTranslateHelper

    // Database
    private lateinit var historyDatabase: HistorySQLiteDatabase

    private lateinit var tvOrgText: CustomTextView
    private lateinit var tvDesText: CustomTextView
    internal lateinit var tvAnsw: CustomTextView
    private lateinit var tvSourceRomaji: CustomTextView
    private lateinit var tvAnswRomaji: CustomTextView
    private lateinit var fabSwap: FloatingActionButton
    private lateinit var rvBottom: RecyclerView
    internal lateinit var tvDidYouMean: CustomTextView
    private var adsNative: AdsNative? = null

    /**
     * Handed to the helper so that it can run the same swap path as a tap on the swap button.
     */
    private val autoSwapCallback = object : VoidCallback {
        override fun execute() {
            onClick(fabSwap)
        }
    }

    /**
     * The context is wrapped in the app theme before inflation so that the inflated views resolve
     * AppTheme attributes.
     */
    constructor(context: Context) : super(ContextThemeWrapper(context, R.style.AppTheme)) {
        historySQLiteDatabase = HistorySQLiteDatabase(context, "history.db")
        disposable = CompositeDisposable()
        preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
        // A stored database language of "vi" (in any case) selects vi-VN, and any other value
        // selects en-US; both the process default locale and this view's resources are updated, so
        // later getString calls use it.
        val locale: Locale = if (preferenceHelper.dbLanguage.equals("vi", ignoreCase = true)) Locale("vi", "VN") else Locale("en", "US")
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, null)

        // With attachToRoot set to true, the returned view is this FrameLayout, which now holds
        // the inflated children.
        val view = LayoutInflater.from(this.context).inflate(R.layout.layout_quick_translate, this, true)
        historyDatabase = HistorySQLiteDatabase(this.context)
        quickConversation = QuickConversationSheet(context, view, historyDatabase)
        // Order matters: bindView fills the lateinit views, setupQuickTrans creates the helper,
        // and setupViews then calls bindText, which reads the helper's language positions.
        bindView(view)
        init(context)
        setupQuickTrans()
        setupViews()
        // The adapter is created here, before any attach, so the list is ready when getHistory
        // first delivers data.
        historyAdapter = HistoryTranslateAdapter(mutableListOf())
        historyAdapter.setOnItemClick(object : ItemClickCallback {
            override fun onItemClick(position: Int) {
                val item = historyAdapter.getData(position)
                item?.let {
                    // Tapping a history row puts its word back into the input field, with the
                    // cursor at the end.
                    setTextForEdtInput(it.word)
                }
            }
        })
        rvBottom.adapter = historyAdapter
        
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size)
        } else {
            display.getSize(size)
        }
    }

    override fun getView(): View = this

    /**
     * The clipboard check runs each time the panel is shown, not just once.
     */
    override fun onShown() {
        checkAutoSearchWhenOpen()
    }

    override fun onHidden() {
    }

    /**
     * Each attach subscribes to the history stream again; this pairs with the clear in
     * onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        getHistory()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        adsNative?.removeAds()
        disposable.clear()
        super.onDetachedFromWindow()
    }

    private fun bindView(view: View) {
        relaHeader = view.findViewById<RelativeLayout>(R.id.rela_header)
        layoutSrcAction = view.findViewById<RelativeLayout>(R.id.layout_src_action)
        layoutTransAction = view.findViewById<RelativeLayout>(R.id.layout_trans_action)
        adsContainer = view.findViewById<LinearLayout>(R.id.adsView)
        cardLanguage = view.findViewById<CardView>(R.id.card_language)
        cardInputText = view.findViewById<CardView>(R.id.card_input_text)
        cardTransResult = view.findViewById<CardView>(R.id.card_trans_result)
        cardBottom = view.findViewById<CardView>(R.id.card_bottom)
        layoutLanguage = view.findViewById<LinearLayout>(R.id.layout_language)
        layoutInputAction = view.findViewById<LinearLayout>(R.id.layout_input_action)
        ivPen = view.findViewById<LinearLayout>(R.id.iv_pen)
        ivConversation = view.findViewById<LinearLayout>(R.id.iv_conversation)
        ivSpeakSrc = view.findViewById<LinearLayout>(R.id.iv_speak_src)
        ivSpeakDst = view.findViewById<LinearLayout>(R.id.iv_speak_dst)
        ivAddNotebook = view.findViewById<ImageView>(R.id.iv_add_notebook)
        tvOrgText = view.findViewById<CustomTextView>(R.id.tv_org)
        tvDesText = view.findViewById<CustomTextView>(R.id.tv_des)
        tvDidYouMean = view.findViewById<CustomTextView>(R.id.tv_did_you_mean)
        tvSourceRomaji = view.findViewById<CustomTextView>(R.id.tv_source_romaji)
        btnTranslate = view.findViewById<CustomTextView>(R.id.btn_translate)
        tvSpeakSrc = view.findViewById<CustomTextView>(R.id.tv_speak_src)
        tvSpeakDst = view.findViewById<CustomTextView>(R.id.tv_speak_dst)
        tvAnsw = view.findViewById<CustomTextView>(R.id.tv_answ)
        tvAnswRomaji = view.findViewById<CustomTextView>(R.id.tv_answ_romaji)
        fabSwap = view.findViewById<FloatingActionButton>(R.id.fab_swap)
        edtInputText = view.findViewById<EditText>(R.id.edt_input_text)
        // The shared static reference always points at the input of the most recently built
        // instance; onDestroy releases it only if it still belongs to this one.
        currentEdtInputText = edtInputText
        ivDelete = view.findViewById<ImageView>(R.id.iv_delete)
        ivCopy = view.findViewById<ImageView>(R.id.iv_copy)
        ivFullScreen = view.findViewById<ImageView>(R.id.iv_full_screen)
        rvBottom = view.findViewById<RecyclerView>(R.id.rv_bottom)
    }

    private fun init(context: Context) {
        speakTextHelper = SpeakTextHelper(context)

        inLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate)
    }

    private fun setupQuickTrans() {
        // First callback, for the translated text. Null or empty input hides the result views and
        // shows the history card. The literal "error" shows a message chosen by connectivity. Any
        // other text is shown as the answer.
        quickTranslateHelper = QuickTranslateHelper(object : TranslateStringCallback {
            override fun execute(it: String?) {
                if (it == null || it.isEmpty()) {
                    ivDelete.show(false)
                    ivSpeakSrc.show(false)
                    cardTransResult.show(false)
                    tvDidYouMean.show(false)
                    cardBottom.show(true)
                } else {
                    ivDelete.show(true)
                    ivSpeakSrc.show(true)
                    cardTransResult.show(true)
                    cardBottom.show(false)
                    tvDidYouMean.show(false)
                    if (it == "error") {
                        tvAnsw.text = when {
                            NetworkHelper.isInternet(context) -> resources.getString(R.string.something_went_wrong)
                            else -> resources.getString(R.string.no_internet_connection)
                        }
                    } else {
                        // The suggestion is read from the helper when the callback runs; an empty
                        // suggestion leaves the did-you-mean line hidden, as set just above.
                        if (quickTranslateHelper.didYouMean.isNotEmpty()) {
                            tvDidYouMean.show(true)
                            tvDidYouMean.text = StringHelper.didYouMean(context, quickTranslateHelper.didYouMean, object : StringCallback {
                                override fun execute(text: String) {
                                    setTextForEdtInput(text)
                                }
                            })
                        }

                        // Newlines are turned into <br> before the text goes to
                        // StringHelper.formatSpannd.
                        tvAnsw.text = StringHelper.formatSpannd(it.replace("\n", "<br>"))
                    }
                }
            }
        }, object : TranslateStringCallback {
            // Second callback, for the source romanization. Null, text that is empty after
            // replaceLtGt, or "error" all hide the line.
            override fun execute(it: String?) {
                if (it == null) {
                    // can't find any pinyin
                    tvSourceRomaji.show(false)
                } else {
                    val it = StringHelper.replaceLtGt(it)
                    if (it.isEmpty() || it == "error") {
                        tvSourceRomaji.show(false)
                    } else {
                        tvSourceRomaji.show(true)
                        // LinkMovementMethod is needed for the see-more ClickableSpan to take
                        // taps.
                        tvSourceRomaji.movementMethod = LinkMovementMethod.getInstance()
                        setShowMoreSpannable(tvSourceRomaji, it, false)
                    }
                }
            }
        }, object : TranslateStringCallback {
            // Third callback, for the target romanization, with the same hide rules as the source
            // one.
            override fun execute(it: String?) {
                if (it == null) {
                    // can't find any pinyin
                    tvAnswRomaji.show(false)
                } else {
                    val it = StringHelper.replaceLtGt(it)

                    if (it.isEmpty() || it == "error") {
                        tvAnswRomaji.show(false)
                    } else {
                        tvAnswRomaji.show(true)
                        tvAnswRomaji.movementMethod = LinkMovementMethod.getInstance()
                        setShowMoreSpannable(tvAnswRomaji, it, false)
                    }
                }
            }
        })
        // The swap hook is set before the helper starts observing the input.
        quickTranslateHelper.autoSwapCallback = autoSwapCallback
        quickTranslateHelper.observeEditText(edtInputText)
        edtInputText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) ApplicationUtils.hideSoftKeyboard(context, edtInputText)
            }
        }

        // A negative stored position means none was saved. The origin then falls back to
        // LanguageHelper's default position and the destination to position 13.
        val orgLanguage = preferenceHelper.orgTransLang
        val desLanguage = preferenceHelper.dstTransLang
        quickTranslateHelper.setOrgLangPosition(if (orgLanguage < 0) LanguageHelper.getDefaultLanguagePosition(context) else orgLanguage)
        quickTranslateHelper.setDestLangPosition(if (desLanguage < 0) 13 else desLanguage)
    }

    private fun setupViews() {
        val context = context
        val resources = context.resources
        fabSwap.scaleType = ImageView.ScaleType.CENTER
        
        // setup language
        bindText()

        // Lets a long answer scroll inside its own box.
        tvAnsw.movementMethod = ScrollingMovementMethod()
        tvDidYouMean.movementMethod = LinkMovementMethod.getInstance()
        edtInputText.clearFocus()
        edtInputText.imeOptions = EditorInfo.IME_ACTION_DONE
        // setSingleLine(true) makes the Enter key send the Done action, but it also sets one line
        // and horizontal scrolling. The maxLines and setHorizontallyScrolling(false) calls come
        // after it so that text wraps across up to four lines.
        edtInputText.setSingleLine(true)
        edtInputText.maxLines = 4
        edtInputText.hint = resources.getString(R.string.enter_translate_text)
        edtInputText.isVerticalScrollBarEnabled = true
        edtInputText.setHorizontallyScrolling(false)
        edtInputText.typeface = ResourcesCompat.getFont(context, R.font.chalkboardseregular)
        // While the field has focus, the parent is asked not to intercept touches so that the
        // field can scroll its own text. A scroll action gives interception back and is consumed.
        // Returning false otherwise keeps normal EditText touch handling.
        edtInputText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (edtInputText.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    val action = event.action
                    if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                }
                return false
            }
        })

        edtInputText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done hides the keyboard and records the current input in history; other actions
                // are not handled here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ApplicationUtils.hideKeyboardFrom(context, this@QuickTranslateContent)
                    insertHistory()
                    return true
                }
                return false
            }
        })

        fabSwap.setOnClickListener(this)
        ivDelete.setOnClickListener(this)
        ivSpeakSrc.setOnClickListener(this)
        ivSpeakDst.setOnClickListener(this)
        ivCopy.setOnClickListener(this)
        ivFullScreen.setOnClickListener(this)
        tvOrgText.setOnClickListener(this)
        tvDesText.setOnClickListener(this)
        ivPen.setOnClickListener(this)
        ivConversation.setOnClickListener(this)
        btnTranslate.setOnClickListener(this)
        ivAddNotebook?.let {
            it.setOnClickListener(this)
        }
        // The native ad is placed in adsContainer and removed again in onDetachedFromWindow.
        adsNative = AdsNative(context, adsContainer, false)
    }

    private fun View.show(isShow: Boolean) {
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Dispatches by view id for every control registered in setupViews; a null view throws at v!!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_delete -> {
                // Clearing the input and the result texts resets the panel; the romanization line
                // and the result card are hidden as well.
                edtInputText.setText("")
                cardTransResult.show(false)
                tvSourceRomaji.show(false)
                tvSourceRomaji.text = ""
                tvAnsw.text = ""
                tvAnswRomaji.text = ""
            }
            R.id.iv_speak_dst -> {
                // The answer text is captured when the tap happens, while the source button reads
                // the input only when its scale animation ends.
                val text = tvAnsw.text.toString()
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        if (text.isNotEmpty()) {
                            // Each LIST_LANGUAGE row is indexed by language position: column 0
                            // goes to the speech helper, and column 1 is the display name used in
                            // bindText. The last speakText argument is true only for positions 13
                            // and 14.
                            speakTextHelper?.setLanguage(LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][0])
                            speakTextHelper?.speakText(text, null, null,
                                    quickTranslateHelper.destLangPosition == 13 || quickTranslateHelper.destLangPosition == 14)
                        }
                    }
                }, 0.95f)
            }
            R.id.iv_speak_src -> {
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        val text = edtInputText.text.toString()
                        if (text.isNotEmpty()) {
                            speakTextHelper?.setLanguage(LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][0])
                            speakTextHelper?.speakText(text, null, null,
                                    quickTranslateHelper.orgLangPosition == 13 || quickTranslateHelper.orgLangPosition == 14)
                        }
                    }
                }, 0.95f)
            }
            R.id.iv_add_notebook -> {
                val originTextFinal = edtInputText.text.toString()
                // If there is no source romanization, the target romanization is saved instead.
                var sourceRomaji = tvSourceRomaji.text.toString()
                if (sourceRomaji.isEmpty()) {
                    sourceRomaji = tvAnswRomaji.text.toString()
                }
                val sourceRomajiFinal = sourceRomaji
                val mean = tvAnsw.text.toString()

                // Nothing is saved unless both the input and the answer are non-empty.
                if (originTextFinal.isNotEmpty() && mean.isNotEmpty()) {
                    AnimationHelper.scaleAnimation(v, object : VoidCallback {
                        override fun execute() {
                            val today = Calendar.getInstance().time
                            val date = Converter.date2Time(today)
                            // The entry carries the answer, the romanization, type "w" and the
                            // input word. It is serialized with Gson and handed to the notebook
                            // picker sheet.
                            val entry = Entry(-1, date, mean, "", sourceRomajiFinal, 0, 0, "w", originTextFinal, 0)
                            BottomSheetHelper.showNotebooks(context, historyDatabase, Gson().toJson(entry))
                        }
                    }, 0.95f)
                }
            }
            R.id.iv_copy -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the answer to the clipboard as plain text, with the string form of
                // android.R.attr.label as the clip label.
                val clip = ClipData.newPlainText(android.R.attr.label.toString(), tvAnsw.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, context.resources.getString(R.string.text_copied), Toast.LENGTH_SHORT).show()
            }
            R.id.tv_org -> {
                // source
                showDialogSelectLanguage(true)
            }
            R.id.tv_des -> {
                showDialogSelectLanguage(false)
            }
            R.id.iv_pen -> {
                // Which handwriting sheet opens depends on connectivity at tap time.
                if (NetworkHelper.isInternet(context)) {
                    showHandWritingBottomSheetDialog()
                } else {
                    showHandWritingBottomSheetDialogOffline()
                }
            }
            R.id.iv_conversation -> {
                // Conversation is limited to premium users and also needs RECORD_AUDIO. Without
                // the permission, a snackbar offers to open this app's settings page. Non-premium
                // users get an upgrade alert instead.
                if (preferenceHelper.isUserPremium) {
                    val permission: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        Snackbar.make(findViewById<ConstraintLayout>(R.id.constraintSheet), R.string.allow_audio_recor_permission_first, Snackbar.LENGTH_SHORT)
                                .setAction(R.string.setting, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        intent.data = Uri.fromParts("package", context.packageName, null)
                                        // NEW_TASK is required when an activity is started from a
                                        // non-Activity context. The hover view is collapsed
                                        // afterwards so that the settings screen is visible.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(intent)
                                        ChatHeadService.collapsedHoverView()
                                    }

                                }).show()
                    } else {
                        quickConversation.show()
                    }
                } else {
                    SimpleAlert.showAlert(context,
                            "",
                            context.getString(R.string.update_premium_to_use_this_feature),
                            context.getString(R.string.ok),
                            context.getString(R.string.cancel),
                            onNegativeClick = null,
                            onPositiveClick = null,
                            onDismiss = null,
                            iconVisible = true,
                            isVip = false,
                            isInterrupt = true)
                }
            }
            // Swap order: the current input is recorded before the languages change, the swapped
            // positions are saved and the labels rebound, and then the old answer becomes the new
            // input. For example, after translating into the destination language, the answer
            // becomes the input for the reverse direction.
            R.id.fab_swap -> {
                v.startAnimation(rotate)
                insertHistory()
                quickTranslateHelper.swap()
                saveLanguageData()
                bindText()
                tvOrgText.startAnimation(inRight)
                tvDesText.startAnimation(inLeft)
                tvSourceRomaji.show(false)
                cardTransResult.show(false)
                tvSourceRomaji.text = ""
                if (tvAnsw.text.toString().isNotEmpty()) {
                    setTextForEdtInput(tvAnsw.text.toString())
                }
            }
        }
    }


    /**
     * The history list is loaded on an IO thread and delivered on the main thread. It replaces the
     * adapter data on each emission.
     */
    private fun getHistory() {
        disposable.add(historySQLiteDatabase.dbHelper.allHistoryObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<History?>> {
                    @Throws(Exception::class)
                    override fun accept(listHistory: List<History?>?) {
                        // A null or empty list hides the whole bottom card.
                        if (listHistory != null && listHistory.isNotEmpty()) {
                            cardBottom.show(true)
                            rvBottom.show(true)
                            historyAdapter.replaceData(listHistory)
                        } else {
                            cardBottom.show(false)
                        }
                    }
                }))
    }

    private fun showHandWritingBottomSheetDialogOffline() {

    }

    /**
     * Replaces the input text and moves the cursor to its end.
     */
    fun setTextForEdtInput(text: String) {
        if (edtInputText == null) {
            return
        }
        edtInputText.setText(text)
        edtInputText.setSelection(edtInputText.text.length)
    }

    /**
     * Writes the current input back into the field after a language change, so the input's
     * text-change path runs again with the new languages.
     */
    private fun reTranslate() {
        setTextForEdtInput("" + edtInputText.text.toString())
    }

    /**
     * The origin and destination positions are kept distinct: picking the other side's language
     * swaps them. For example, with origin 3 and destination 7, choosing 7 as the origin sets the
     * destination to 3 and the origin to 7.
     */
    private fun showDialogSelectLanguage(isSelectingOrg: Boolean) {
        // The input is recorded under the old languages before the picker opens.
        insertHistory()

        BottomSheetHelper.showSelectLanguage(context) { position: Int ->
            if (isSelectingOrg) {
                if (position == quickTranslateHelper.destLangPosition) {
                    quickTranslateHelper.setDestLangPosition(quickTranslateHelper.orgLangPosition)
                }

                quickTranslateHelper.setOrgLangPosition(position)
            } else {
                if (position == quickTranslateHelper.orgLangPosition) {
                    quickTranslateHelper.setOrgLangPosition(quickTranslateHelper.destLangPosition)
                }

                quickTranslateHelper.setDestLangPosition(position)
            }
            saveLanguageData()
            bindText()
            reTranslate()
        }
    }

    /**
     * On backspace the last character is removed, and nothing happens if the input is empty. A
     * chosen word is appended with no separator. The last callback records the input in history.
     */
    private fun showHandWritingBottomSheetDialog() {
        BottomSheetHelper.showHandWriting(context, object : HandWriteEventDialogListener {
            override fun onBackspace() {
                val text: CharSequence = edtInputText.text.toString()
                if (text.isEmpty()) return
                val editText = text.substring(0, text.length - 1)
                setTextForEdtInput(editText)
            }

            override fun onSelectWord(word: String, pos: Int, input: String, output: String) {
                val text: CharSequence = edtInputText.text.toString()
                setTextForEdtInput("" + text + word)
            }
        }, object : VoidCallback {
            override fun execute() {
                insertHistory()
            }
        })
    }

    /**
     * Trims the input and skips it if blank; otherwise it stores the input as type "w". A
     * SQLiteException is printed and swallowed, so a failed insert never reaches the caller.
     */
    private fun insertHistory() {
        try {
            val word = edtInputText?.text?.toString()?.trim() ?: return
            if (word.isEmpty()) return
            historySQLiteDatabase.dbHelper.insertSingle(word, "w")
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Text shorter than LENGTH_LIMIT is shown as is. When collapsed, it shows the first 120
     * characters, then "… " and the see-more label. The span starts at 122, just past the ellipsis
     * and space, and runs to the end, so a 150-character text gets a link only on the label.
     * Tapping the link calls this method again with isExpand toggled.
     */
    private fun setShowMoreSpannable(mTextView: CustomTextView, mText: String, isExpand: Boolean) {
        val replacedText = StringHelper.replaceLtGt(mText)
        if (replacedText.length < LENGTH_LIMIT) {
            mTextView.text = replacedText
        } else {
            if (!isExpand) {
                val txt = (replacedText.take(LENGTH_LIMIT)) + "… " + resources.getString(R.string.see_more)
                val spannable: Spannable = SpannableString(txt)
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        setShowMoreSpannable(mTextView, replacedText, !isExpand)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = true
                    }
                }, (LENGTH_LIMIT + 2), txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTextView.text = spannable
            } else {
                // When expanded, the full text is followed by a newline and the see-less label.
                // The span covers only the last seven characters of the result.
                val txt = replacedText + "\n" + resources.getString(R.string.see_less)
                val spannable: Spannable = SpannableString(txt)
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        setShowMoreSpannable(mTextView, replacedText, !isExpand)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = true
                    }
                }, txt.length - 7, txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTextView.text = spannable
            }
        }
    }

    /**
     * Both language labels and both speak-button labels are taken from column 1 of the
     * LIST_LANGUAGE row at the current positions.
     */
    private fun bindText() {
        tvOrgText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvDesText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
        tvSpeakSrc.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvSpeakDst.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
    }

    /**
     * Stores the current positions so that setupQuickTrans restores them on the next build.
     */
    private fun saveLanguageData() {
        preferenceHelper.orgTransLang = quickTranslateHelper.orgLangPosition
        preferenceHelper.dstTransLang = quickTranslateHelper.destLangPosition
    }

    /**
     * Auto-paste runs only for non-empty clipboard text that contains Chinese and differs from the
     * last keyword searched. While the hint flag is set, a dialog asks first: OK turns auto-paste
     * on and pastes the text, and Turn off disables it. Both choices clear the flag, so the dialog
     * appears once. After that, the text is pasted silently only if auto-paste is on.
     */
    private fun checkAutoSearchWhenOpen() {
        if (context == null) return
        val clipboardText = StringHelper.getClipboard(context)
        if (clipboardText.isNotEmpty() && StringHelper.containChinese(clipboardText)
            // if user not searched this clipboard text for auto paste
            && clipboardText != preferenceHelper.lastKeyWordSearch) {
            if (preferenceHelper.isAutoSearchWhenOpenAppHint) {
                SimpleAlert.showAlert(context, context.getString(R.string.auto_paste_when_open), context.getString(R.string.auto_paste_when_open_desc),
                        context.getString(R.string.ok),
                        context.getString(R.string.turn_off),
                        onNegativeClick = object : VoidCallback {
                            override fun execute() {
                                preferenceHelper.setIsAutoSearchWhenOpenAppHint(false)
                                preferenceHelper.isAutoSearchWhenOpenApp = false
                            }
                        },
                        onPositiveClick = object : VoidCallback {
                            override fun execute() {
                                preferenceHelper.setIsAutoSearchWhenOpenAppHint(false)
                                preferenceHelper.isAutoSearchWhenOpenApp = true
                                setTextForEdtInput(clipboardText)
                            }
                        },
                        onDismiss = {},
                        iconVisible = false)
            } else if (preferenceHelper.isAutoSearchWhenOpenApp) {
                setTextForEdtInput(clipboardText)
            }
        }
    }

    /**
     * Closes both history stores. The shared input reference is cleared only if it still points at
     * this instance's field, so a newer panel keeps its own.
     */
    fun onDestroy() {
        historyDatabase.closeDB()
        historySQLiteDatabase.closeDB()
        if (currentEdtInputText === edtInputText) currentEdtInputText = null
    }

    companion object {
        private var currentEdtInputText: EditText? = null
        /**
         * Returns the result of hideKeyboardFrom for the remembered input, or false when there is
         * none.
         */
        fun hideKeyboard(): Boolean {
            return if (currentEdtInputText != null && currentEdtInputText!!.context != null && currentEdtInputText != null) {
                ApplicationUtils.hideKeyboardFrom(currentEdtInputText!!.context, currentEdtInputText!!)
            } else false
        }
    }

    /**
     * Tells the hover host that this content takes the full screen.
     */
    override fun isFullscreen() = true
}
