/*
 * Hosts a full-screen floating panel that translates text the user types, handwrites, taps from
 * history or has on the clipboard. Construction forces the resource locale from a preference,
 * inflates the layout, binds views and builds a QuickTranslateHelper that watches the input field
 * and reports the translation and its romanization through two callbacks, which show or hide the
 * result views. The source and target language positions live on the helper; saveLanguageData
 * stores them in preferences, bindText shows their labels, and every language change ends with
 * reTranslate so the current input is translated again. History is read from SQLite through RxJava
 * each time the panel attaches, and those subscriptions are cleared on detach.
 */
package com.belmevex.zendevo.new_chathead.content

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
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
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
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.history.HistoryTranslateAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.new_chathead.child.QuickConversationSheet
import com.belmevex.zendevo.new_chathead.helper.QuickTranslateHelper
import com.belmevex.zendevo.new_chathead.helper.TranslateStringCallback
import com.belmevex.zendevo.chathead.hover.Content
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

import org.greenrobot.eventbus.EventBus

/**
 * Implements the floating Content contract by returning itself as the view and always asking for
 * full screen, and handles every button click in one onClick that dispatches on the view id. The
 * init block runs in a fixed order: views are bound before anything touches them, and the helper
 * is built before setupViews because bindText reads the helper's language positions.
 */
class QuickTranslateContent(context: Context) : FrameLayout(ContextThemeWrapper(context, R.style.AppTheme)), Content, View.OnClickListener {

    /**
     * Romanization texts shorter than this many characters are shown whole; longer ones are cut to
     * this length and followed by a "see more" link.
     */
    private val LENGTH_LIMIT = 120
    /**
     * The history database instance is used for the history list, for the notebook sheet and for
     * the conversation sheet.
     */
    internal val historySQLiteDatabase: HistorySQLiteDatabase = HistorySQLiteDatabase.getInstance(context)
    /**
     * Holds the history subscriptions so onDetachedFromWindow can drop them all at once.
     */
    private val disposable = CompositeDisposable()
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private lateinit var historyAdapter: HistoryTranslateAdapter
    internal lateinit var speakTextHelper: SpeakTextHelper
    internal lateinit var quickTranslateHelper: QuickTranslateHelper
    private lateinit var inLeft: Animation
    private lateinit var inRight: Animation
    private lateinit var rotate: Animation
    /**
     * When invoked, acts as a tap on the swap button. The helper is given this callback so it can
     * swap the languages on its own.
     */
    private var autoSwapCallback: VoidCallback? = null

    private lateinit var relaHeader: RelativeLayout
    private lateinit var layoutSrcAction: RelativeLayout
    private lateinit var layoutTransAction: RelativeLayout
    private lateinit var adsContainer: LinearLayout
    private lateinit var cardLanguage: CardView
    private lateinit var cardInputText: CardView
    private lateinit var cardTransResult: CardView
    private lateinit var cardBottom: CardView
    private lateinit var layoutLanguage: LinearLayout
    private lateinit var layoutInputAction: LinearLayout
    private lateinit var ivPen: LinearLayout
    private lateinit var ivConversation: LinearLayout
    private lateinit var ivSpeakSrc: LinearLayout
    private lateinit var ivSpeakDst: LinearLayout
    /**
     * Declared nullable and wired with a safe call, so a layout without this id simply leaves the
     * notebook action unbound.
     */
    private var ivAddNotebook: ImageView? = null
    private lateinit var tvOrgText: CustomTextView
    private lateinit var tvDesText: CustomTextView
    private lateinit var tvDidYouMean: CustomTextView
    private lateinit var tvSourceRomaji: CustomTextView
    private lateinit var btnTranslate: CustomTextView
    private lateinit var tvSpeakSrc: CustomTextView
    private lateinit var tvSpeakDst: CustomTextView
    private lateinit var tvAnsw: CustomTextView
    private lateinit var tvAnswRomaji: CustomTextView
    private lateinit var fabSwap: FloatingActionButton
    private lateinit var edtInputText: EditText
    private lateinit var ivDelete: ImageView
    private lateinit var ivCopy: ImageView
    private lateinit var ivFullScreen: ImageView
    private lateinit var rvBottom: RecyclerView
    /**
     * Nullable; the permission snackbar in onClick is shown only when this layout is present.
     */
    private var coordinator: CoordinatorLayout? = null
    private var adsNative: AdsBanner? = null
    /**
     * Keeps the last conversation sheet so a new tap can dismiss its dialog before a fresh sheet
     * is created.
     */
    private var quickConversation: QuickConversationSheet? = null

    init {
        // The locale is set before inflation so strings loaded from resources come out in
        // Vietnamese when the stored language is "vi" (case-insensitive) and in US English
        // otherwise.
        val languageUse = pref.getDBLanguage()
        val locale: Locale = if (languageUse.equals("vi", true)) Locale("vi", "VN")
        else Locale("en", "US")
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        // Applies a configuration that carries only the chosen locale to this view's resources.
        resources.updateConfiguration(config, null)
        // Inflates through this.context, the AppTheme wrapper, so the layout picks up the app
        // theme even when the given context has none.
        LayoutInflater.from(this.context).inflate(R.layout.layout_quick_translate, this, true)
        bindView(this)
        init(context)
        // Set before setupQuickTrans, which hands it to the translator.
        autoSwapCallback = object : VoidCallback {
            override fun execute() {
                onClick(fabSwap)
            }
        }
        setupQuickTrans()
        setupViews()
        // The history adapter starts empty; getHistory fills it later. Tapping a row puts that
        // word into the input field through setTextForEdtInput, where the helper's EditText
        // observer picks it up.
        historyAdapter = HistoryTranslateAdapter(arrayListOf()).apply {
            setOnItemClick(object : ItemClickCallback {
                override fun onItemClick(position: Int) {
                    // A position with no data makes the tap do nothing.
                    historyAdapter.getData(position)?.let {
                        setTextForEdtInput(it.word)
                    } ?: return
                }

            })
        }
        rvBottom.adapter = historyAdapter
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(Point())
    }

    override fun getView(): View {
        return this
    }

    /**
     * Each time the panel is shown, it may start a search from the clipboard text.
     */
    override fun onShown() {
        checkAutoSearchWhenOpen()
    }

    override fun onHidden() {
    }

    /**
     * History is fetched on every attach, since detaching clears the subscription and a later
     * attach must subscribe again.
     */
    override fun onAttachedToWindow() {
        getHistory()
        super.onAttachedToWindow()
    }

    /**
     * Removes the ad and disposes the history subscriptions so no database result reaches these
     * views after they leave the window.
     */
    override fun onDetachedFromWindow() {
        adsNative?.removeAds()
        disposable.clear()
        super.onDetachedFromWindow()
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    fun onDestroy() {
    }

    /**
     * Looks up every view field; it must run before any other setup step because most of those
     * fields are lateinit and would throw if read unset.
     */
    private fun bindView(view: View) {
        relaHeader = view.findViewById(R.id.rela_header)
        layoutSrcAction = view.findViewById(R.id.layout_src_action)
        layoutTransAction = view.findViewById(R.id.layout_trans_action)
        adsContainer = view.findViewById(R.id.adsView)
        cardLanguage = view.findViewById(R.id.card_language)
        cardInputText = view.findViewById(R.id.card_input_text)
        cardTransResult = view.findViewById(R.id.card_trans_result)
        cardBottom = view.findViewById(R.id.card_bottom)
        layoutLanguage = view.findViewById(R.id.layout_language)
        layoutInputAction = view.findViewById(R.id.layout_input_action)
        ivPen = view.findViewById(R.id.iv_pen)
        ivConversation = view.findViewById(R.id.iv_conversation)
        ivSpeakSrc = view.findViewById(R.id.iv_speak_src)
        ivSpeakDst = view.findViewById(R.id.iv_speak_dst)
        ivAddNotebook = view.findViewById(R.id.iv_add_to_notebook)
        tvOrgText = view.findViewById(R.id.tv_org_text)
        tvDesText = view.findViewById(R.id.tv_des_text)
        tvDidYouMean = view.findViewById(R.id.tv_did_you_mean)
        tvSourceRomaji = view.findViewById(R.id.tv_source_romaji)
        btnTranslate = view.findViewById(R.id.btn_translate)
        tvSpeakSrc = view.findViewById(R.id.tv_speak_src)
        tvSpeakDst = view.findViewById(R.id.tv_speak_dst)
        tvAnsw = view.findViewById(R.id.tv_answ)
        tvAnswRomaji = view.findViewById(R.id.tv_answ_romaji)
        fabSwap = view.findViewById(R.id.fab_swap)
        edtInputText = view.findViewById(R.id.edt_input_text)
        ivDelete = view.findViewById(R.id.iv_delete)
        ivCopy = view.findViewById(R.id.iv_copy)
        ivFullScreen = view.findViewById(R.id.iv_fullscreen)
        rvBottom = view.findViewById(R.id.rv_bottom)
        coordinator = view.findViewById(R.id.coordinator)
    }
    
    /**
     * Creates the speech helper and loads the three animations that onClick plays on swap.
     */
    private fun init(context: Context) {
        speakTextHelper = SpeakTextHelper.newInstance(context)

        inLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate)
    }

    /**
     * Builds the helper with two callbacks. The first receives the translation, and the second
     * receives the romanization, which is shown under the input or under the answer. Afterwards
     * the helper gets the auto-swap callback, starts watching the input field and receives the
     * stored language positions.
     */
    private fun setupQuickTrans() {
        quickTranslateHelper = QuickTranslateHelper(context, object : TranslateStringCallback {
            override fun execute(result: String?) {
                // An empty or null result counts as "no translation": the result card and its
                // actions are hidden and the history card comes back.
                if (result.isNullOrEmpty()) {
                    ivDelete.visibility = View.GONE
                    ivSpeakSrc.visibility = View.GONE
                    cardTransResult.visibility = View.GONE
                    tvDidYouMean.visibility = View.GONE
                    cardBottom.visibility = View.VISIBLE
                } else if (result == "error") {
                    ivDelete.visibility = View.VISIBLE
                    ivSpeakSrc.visibility = View.VISIBLE
                    cardTransResult.visibility = View.VISIBLE
                    tvDidYouMean.visibility = View.GONE
                    cardBottom.visibility = View.GONE
                    if (NetworkHelper.isInternet(context)) {
                        tvAnsw.text = resources.getString(R.string.something_went_wrong)
                    } else {
                        tvAnsw.text = resources.getString(R.string.no_internet_connection)
                    }
                } else {
                    // A real translation hides history and shows the result, and also shows the
                    // helper's "did you mean" suggestion when it has one.
                    ivDelete.visibility = View.VISIBLE
                    ivSpeakSrc.visibility = View.VISIBLE
                    cardTransResult.visibility = View.VISIBLE
                    cardBottom.visibility = View.GONE
                    with(quickTranslateHelper) {
                        if (didYouMean.isNotEmpty()) {
                            tvDidYouMean.visibility = View.VISIBLE
                            tvDidYouMean.text =
                                StringHelper.didYouMean(context, didYouMean, object : StringCallback {
                                    override fun execute(q: String) {
                                        setTextForEdtInput(q)
                                    }
                                })
                        } else {
                            tvDidYouMean.visibility = View.GONE
                        }
                        // Newlines are turned into <br> before formatSpanned so the line breaks in
                        // the translation still appear in the spanned text.
                        tvAnsw.text = StringHelper.formatSpanned(result.replace("\n", "<br>"))
                    }
                }
            }
        },
            object : TranslateStringCallback {
                // Chinese input means the romanization belongs to the source text, so it goes
                // under the input and the answer's romanization line is hidden. For any other
                // input it goes under the answer. A null result, or one that is empty or "error"
                // after replaceLtGt, hides the line.
                override fun execute(result: String?) {
                    if (StringHelper.containChinese(edtInputText.text.toString())) {
                        tvAnswRomaji.visibility = View.GONE
                        if (result == null) tvSourceRomaji.visibility = View.GONE
                        else {
                            val rs = StringHelper.replaceLtGt(result)
                            if (rs.isEmpty() || rs == "error") tvSourceRomaji.visibility =
                                View.GONE
                            else {
                                tvSourceRomaji.visibility = View.VISIBLE
                                // LinkMovementMethod is needed for the "see more" or "see less"
                                // span added by setShowMoreSpannable to respond to taps.
                                tvSourceRomaji.movementMethod = LinkMovementMethod.getInstance()
                                setShowMoreSpannable(tvSourceRomaji, rs, false)
                            }
                        }
                    } else {
                        tvSourceRomaji.visibility = View.GONE
                        if (result == null) tvAnswRomaji.visibility = View.GONE
                        else {
                            val rs = StringHelper.replaceLtGt(result)
                            if (rs.isEmpty() || rs == "error") tvAnswRomaji.visibility =
                                View.GONE
                            else {
                                tvAnswRomaji.visibility = View.VISIBLE
                                tvAnswRomaji.movementMethod = LinkMovementMethod.getInstance()
                                setShowMoreSpannable(tvAnswRomaji, rs, false)
                            }
                        }
                    }
                }
            })
        quickTranslateHelper.autoSwapCallback = autoSwapCallback
        quickTranslateHelper.observeEditText(edtInputText)
        // Losing focus hides the soft keyboard for the input field.
        edtInputText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) ApplicationUtils.hideSoftKeyboard(context, edtInputText)
        }

        // A negative stored position means no language has been saved yet for that side.
        val orgLangPosition = pref.orgTransLang
        val destLangPosition = pref.dstTransLang

        // With nothing saved, the source falls back to LanguageHelper's default position for this
        // context and the target to the fixed position 13.
        quickTranslateHelper.orgLangPosition =
            if (orgLangPosition < 0) LanguageHelper.getDefaultLanguagePosition(context) else orgLangPosition
        quickTranslateHelper.destLangPosition =
            if (destLangPosition < 0) 13 else destLangPosition
    }

    private fun setupViews() {
        val r = context.resources

        fabSwap.scaleType = ImageView.ScaleType.CENTER

        // Needs the helper's positions, so setupQuickTrans must run before this.
        bindText()

        // The answer scrolls inside its own view, and the suggestion line needs link movement for
        // its clickable span.
        tvAnsw.movementMethod = ScrollingMovementMethod()
        tvDidYouMean.movementMethod = LinkMovementMethod.getInstance()

        edtInputText.apply {
            clearFocus()
            // setSingleLine keeps the Enter key as the Done action, while maxLines 4 and turning
            // off horizontal scrolling let long input wrap over up to four visible lines.
            imeOptions = EditorInfo.IME_ACTION_DONE
            setSingleLine(true)
            maxLines = 4
            hint = r.getString(R.string.enter_translate_text)
            setVerticalScrollBarEnabled(true)
            setHorizontallyScrolling(false)
            typeface = ResourcesCompat.getFont(context, R.font.chalkboardseregular)
            // While the field has focus, the parent is asked not to intercept touches so drags
            // scroll the field's text instead of the panel. An ACTION_SCROLL event gives
            // interception back to the parent and is consumed; every other event returns false so
            // normal editing still works.
            setOnTouchListener(View.OnTouchListener { view, motionEvent ->
                if (edtInputText.hasFocus()) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    when (motionEvent.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            return@OnTouchListener true
                        }
                    }
                }
                false
            })
            // Done hides the keyboard and saves the current input to history; other editor actions
            // are left to the default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ApplicationUtils.hideKeyboardFrom(context, this@QuickTranslateContent)
                    insertHistory()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
        // All these views share this class as their click listener, and onClick tells them apart
        // by id.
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
        ivAddNotebook?.setOnClickListener(this)

        // Creates the banner ad inside the ads container.
        adsNative = AdsBanner(context, null).apply { createBanner(adsContainer, false) }
    }

    /**
     * Reads all history on the IO scheduler and delivers it on the main thread. An empty or null
     * list hides the history card; otherwise the adapter's data is replaced with a mutable copy.
     */
    private fun getHistory() {
        val observable =
            historySQLiteDatabase.dbHelper.getAllHistoryObservable().subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
        disposable.add(observable.subscribe(Consumer {
            if (it.isNullOrEmpty()) {
                cardBottom.visibility = View.GONE
            } else {
                cardBottom.visibility = View.VISIBLE
                rvBottom.visibility = View.VISIBLE
                historyAdapter.replaceData(it.toMutableList())
            }
        }))
    }

    /**
     * Setting the text is what triggers translation through the helper's observer. The cursor is
     * then moved to the end so further typing or handwriting appends.
     */
    fun setTextForEdtInput(text: String) {
        edtInputText.setText(text)
        // Set the EditText cursor to the end of text
        edtInputText.setSelection(edtInputText.text.length)
    }

    /**
     * Sets the same text again so the observer fires and translates with the current language
     * pair.
     */
    internal fun reTranslate() {
        val inputPlaceContent = edtInputText.text.toString() + ""
        setTextForEdtInput(inputPlaceContent)
    }

    /**
     * Saves the current input to history, then opens the language picker. If the picked language
     * is the one on the other side, the two sides trade places. For example, with source 2 and
     * target 5, picking 5 as source makes the target 2 and the source 5. The pair is then saved,
     * relabelled and translated again.
     */
    private fun showDialogSelectLanguage(isSelectingOrg: Boolean) {
        insertHistory()
        BottomSheetHelper.showSelectLanguage(context) {
            if (isSelectingOrg) {
                if (it == quickTranslateHelper.destLangPosition) quickTranslateHelper.destLangPosition =
                    quickTranslateHelper.orgLangPosition
                quickTranslateHelper.orgLangPosition = it
            } else {
                if (it == quickTranslateHelper.orgLangPosition) quickTranslateHelper.orgLangPosition =
                    quickTranslateHelper.destLangPosition
                quickTranslateHelper.destLangPosition = it
            }
            saveLanguageData()
            bindText()
            reTranslate()
        }
    }

    /**
     * Handwriting sends two kinds of event: backspace removes the last character of the input, and
     * a chosen word is appended. Both go through setTextForEdtInput, so each edit starts a new
     * translation.
     */
    private fun showHandWritingBottomSheetDialog() {
        BottomSheetHelper.showHandWriting(context, object : HandWriteEventDialogListener {
            override fun onBackspace() {
                val oldText = edtInputText.text.toString()
                // An empty field gives backspace nothing to remove.
                if (oldText.isEmpty()) return
                val lowerNum = oldText.length
                // For "abc", the length is 3, so replace(2, 3, "") leaves "ab".
                val newText = StringBuilder(oldText).replace(lowerNum - 1, lowerNum, "").toString()

                setTextForEdtInput(newText)
            }

            override fun onSelectWord(hanziInput: String, pos: Int, input: String, output: String) {
                val oldText = edtInputText.text.toString()
                // Only hanziInput is appended; the other arguments do not change the text.
                val newText = oldText + hanziInput

                setTextForEdtInput(newText)
            }
        })
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Swap saves the current input to history, swaps the helper's languages, saves and
            // relabels them, slides the labels in, and clears the source romanization and the
            // result card. If there is an answer, it becomes the new input and is translated back
            // in the reversed direction. For example, "hello" answered with "xin chào" turns into
            // the input "xin chào".
            R.id.fab_swap -> {
                v.startAnimation(rotate)
                insertHistory()
                quickTranslateHelper.swap()

                saveLanguageData()
                bindText()

                tvOrgText.startAnimation(inRight)
                tvDesText.startAnimation(inLeft)

                tvSourceRomaji.visibility = View.GONE
                cardTransResult.visibility = View.GONE
                tvSourceRomaji.text = ""

                if (tvAnsw.text.toString().isNotEmpty()) setTextForEdtInput(tvAnsw.text.toString())
            }

            R.id.iv_add_to_notebook -> {
                val input = edtInputText.text.toString()
                // Uses the source romanization when present and falls back to the answer's
                // romanization.
                val pinyin = tvSourceRomaji.text.toString().ifEmpty {
                    tvAnswRomaji.text.toString()
                }
                val mean = tvAnsw.text.toString()
                // Nothing is offered for the notebook unless there is both an input and a
                // translation.
                if (input.isEmpty() || mean.isEmpty()) return

                // Once the press animation ends, an Entry is built with id -1 and the current time
                // converted by Converter, holding the translation, the romanization and the input.
                // It is handed to the notebook sheet as JSON.
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        val entry = Entry(
                            -1,
                            Converter.date2Time(Calendar.getInstance().time),
                            mean,
                            "",
                            pinyin,
                            0,
                            0,
                            "w",
                            input,
                            0
                        )
                        BottomSheetHelper.showNotebooks(
                            context,
                            historySQLiteDatabase,
                            Gson().toJson(entry)
                        )
                    }
                }, 0.96f)
            }

            // Clears the input along with every result text and hides the result card and the
            // source romanization.
            R.id.iv_delete -> {
                edtInputText.setText("")
                cardTransResult.visibility = View.GONE
                tvSourceRomaji.visibility = View.GONE
                tvSourceRomaji.text = ""
                tvAnsw.text = ""
                tvAnswRomaji.text = ""
            }

            // Copies the answer text as plain text to the clipboard and confirms with a short
            // toast.
            R.id.iv_copy -> {
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "16842753",
                        tvAnsw.text
                    )
                )
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.text_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }

            R.id.iv_pen -> {
                showHandWritingBottomSheetDialog()
            }

            // Conversation needs a profile whose isSuperr flag is set; anyone else gets the
            // premium alert. Premium users without microphone permission get a snackbar that opens
            // this app's settings page, and only when the coordinator layout is present. Users
            // with the permission get a new conversation sheet after any previous one is
            // dismissed.
            R.id.iv_conversation -> {
                val profile = pref.profile
                if (profile != null && profile.isSuperr) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) coordinator?.run {
                        Snackbar.make(
                            this,
                            R.string.allow_audio_recor_permission_first,
                            Snackbar.LENGTH_SHORT
                        )
                            .setAction(R.string.setting) {
                                val myAppSettings = Intent()
                                myAppSettings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                myAppSettings.data = Uri.fromParts("package", context.packageName, null)
                                // NEW_TASK lets startActivity launch the settings screen even when
                                // the context is not an Activity.
                                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(myAppSettings)
                                // Posts COLLAPSE_QUICK_SEARCH on the default EventBus so its
                                // subscribers can collapse the panel while settings is open.
                                EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH)
                            }
                            .show()
                    }
                    else {
                        quickConversation?.mDialog?.dismiss()
                        quickConversation = QuickConversationSheet(context, historySQLiteDatabase)
                    }
                } else {
                    SimpleAlert.showAlert(
                        context,
                        "",
                        context.getString(R.string.update_premium_to_use_this_feature),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        null,
                        null,
                        null,
                        true,
                        false,
                        true
                    )
                }
            }

            // The input text is read after the press animation ends and spoken with the language
            // code in column 0 of the source language's row.
            R.id.iv_speak_src -> AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    val speakText = edtInputText.text.toString()
                    if (speakText.isNotEmpty()) {
                        val orgLang =
                            LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][0]
                        speakTextHelper.speakText(speakText, null, null, orgLang)
                    }
                }

            }, 0.96f)

            R.id.iv_speak_dst -> {
                // Unlike the source button, the answer text is captured at tap time, before the
                // animation runs.
                val speakText = tvAnsw.text.toString()
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        if (speakText.isNotEmpty()) {
                            val destLang =
                                LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][0]
                            speakTextHelper.speakText(speakText, null, null, destLang)
                        }
                    }

                }, 0.96f)
            }


            R.id.tv_org_text -> showDialogSelectLanguage(true)

            R.id.tv_des_text -> showDialogSelectLanguage(false)

        }
    }

    /**
     * Shows a long text either collapsed or expanded. Each version carries a bold clickable span
     * that calls this method again with the already-cleaned text and the opposite flag, so taps
     * switch between the two views.
     */
    private fun setShowMoreSpannable(
        customTextView: CustomTextView,
        rawText: String,
        isExpand: Boolean
    ) {
        val text = StringHelper.replaceLtGt(rawText)
        // Texts under LENGTH_LIMIT get no span, so no see-more or see-less link appears for them.
        if (text.length < LENGTH_LIMIT) {
            customTextView.text = text
            return
        }
        if (!isExpand) {
            // For a 200-character text, this keeps the first 120 characters, adds "… " and then
            // the see-more label. The span therefore starts at index 122, just past the ellipsis
            // and the space.
            val str =
                text.take(LENGTH_LIMIT) + "… " + resources.getString(R.string.see_more)
            val ss = SpannableString(str)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(v: View) {
                    setShowMoreSpannable(customTextView, text, !isExpand)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = true
                }
            }

            // The clickable part starts after the ellipsis and the space
            val start: Int = LENGTH_LIMIT + 2
            val end: Int = str.length
            // Guards setSpan against bounds outside the built string.
            if (start >= 0 && end <= ss.length)
                ss.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            customTextView.text = ss
        } else {
            // The expanded form is the full text, a newline and the see-less label, and the span
            // covers exactly the label's last characters.
            val seeLess: String = context.resources.getString(R.string.see_less)
            val str = text + "\n" + seeLess
            val ss = SpannableString(str)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(v: View) {
                    setShowMoreSpannable(customTextView, text, !isExpand)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = true
                }
            }
            val start: Int = str.length - seeLess.length
            val end: Int = str.length
            if (start >= 0 && end <= ss.length)
                ss.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            customTextView.text = ss
        }
    }

    /**
     * Column 1 of each LIST_LANGUAGE row is the label shown on the language selectors and the
     * speak buttons. Any position outside the list would throw here.
     */
    internal fun bindText() {
        tvOrgText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvDesText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
        tvSpeakSrc.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvSpeakDst.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
    }

    /**
     * Stores both positions so a later panel restores them in setupQuickTrans.
     */
    internal fun saveLanguageData() {
        pref.orgTransLang = quickTranslateHelper.orgLangPosition
        pref.dstTransLang = quickTranslateHelper.destLangPosition
    }

    /**
     * Saves the trimmed input to history with the tag "w" and skips blank input. An
     * SQLiteException is printed and does not reach the caller.
     */
    private fun insertHistory() {
        try {
            val input = edtInputText.text.toString().trim()
            if (input.isEmpty()) return

            historySQLiteDatabase.dbHelper.insertSingle(input, "w")
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a search from the clipboard only if four conditions all hold: the clipboard text is
     * non-empty, contains Chinese, differs from the last searched keyword, and the auto-search
     * preference is on.
     */
    private fun checkAutoSearchWhenOpen() {
        if (context == null) return

        val str = StringHelper.getClipboard(context)
        if (str.isNotEmpty() && StringHelper.containChinese(str) && str != pref.getLastKeyWordSearch() && pref.isAutoSearchWhenOpenApp()) setTextForEdtInput(
            str
        )
    }
}
