/*
 * Runs as a foreground service that draws floating overlays and mirrors the screen into an
 * ImageReader through MediaProjection: a small draggable scan button, a full-screen mark layer and
 * a translation card. onStartCommand builds the overlays and the virtual display from the
 * projection result passed in the start intent. Setting scanStatus to true grabs the latest frame
 * and saves it as a PNG, and text recognition then gives MarkWordImageView the word boxes to draw.
 * When the user marks text, onMarkChange opens the card and getTranslate looks the text up, with
 * the language pair kept in PrefHelper. onDestroy releases the display, the projection, the Rx
 * subscriptions, the coroutine scope and the overlay windows.
 */
package com.belmevex.zendevo.screenstran

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.camera.utils.OfflineTextRecognition
import com.belmevex.zendevo.camera.view.MarkWordImageView
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.utils.async.OfflineTranslateHelper

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the MarkListener of the mark layer, so text the user marks comes back through
 * onMarkChange and drives the translation card.
 */
class ScreenTranslationService : Service(), MarkWordImageView.MarkListener,
    BaseReactiveFunction {

    /**
     * Returns null, so the service cannot be bound and only runs through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /*scan data*/
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Mirrors the default display into mImageReader's surface; virtualDisplay() releases and
     * recreates it on every startVirtual call.
     */
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mMediaProjectionManager: MediaProjectionManager? = null
    /**
     * Obtained once from mResultCode and mResultData; startVirtual reuses it while it is non-null,
     * and tearDownMediaProjection stops it and sets it back to null.
     */
    private var mMediaProjection: MediaProjection? = null
    /**
     * Created only on API 23 and above in createVirtualEnvironment, at full screen size;
     * virtualDisplay dereferences it with !!, so the display cannot be built without it.
     */
    private var mImageReader: ImageReader? = null
    /**
     * Holds the running recognition chain. getDataBase clears it before each new scan, and
     * finishScanning and cancelScanning clear it too, so a late result from an earlier scan never
     * reaches the mark layer.
     */
    private var mDisposable: CompositeDisposable? = null
    /**
     * Result of the screen-capture permission request, read from the start intent and turned into
     * mMediaProjection by setUpMediaProjection.
     */
    private var mResultData: Intent? = null
    private var mResultCode = 0
    /**
     * Density of the real display, passed to createVirtualDisplay so the mirror matches the
     * screen.
     */
    private var mScreenDensity = 0
    private var scanView: View? = null
    private var scanAnimation: Animation? = null
    /**
     * Set in onCreate from the dictionary database chosen by the preferred dictionary language;
     * any lookup before onCreate would throw.
     */
    lateinit var getWordHelper: GetWordHelper
    private var getTranslateHelper: GetTranslateHelper? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var tvSrc: TextView? = null
    private var tvDetail: TextView? = null
    private var tvDes: TextView? = null
    private var btnSpeak: TextView? = null
    private var btnSpeakOutput: TextView? = null
    private var btnSwap: ImageButton? = null
    private var btnTranslate: TextView? = null
    private var btnClear: ImageButton? = null


    /**
     * Writing true starts a capture and writing false cancels scanning, and the icon's image and
     * tint change to match. The work is posted to the icon's view, so it runs on the UI thread
     * whatever thread writes the flag. If iconSearchView is null, nothing is posted and neither
     * branch runs.
     */
    internal var scanStatus = false
        set(value) {
            field = value
            iconSearchView?.post {
                if (value) {
                    iconSearchView?.setImageResource(R.drawable.ic_close_12)
                    // backgroundTintList exists only from API 21, so older devices keep the icon's
                    // default background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconSearchView?.backgroundTintList = ContextCompat.getColorStateList(
                            this@ScreenTranslationService,
                            R.color.color_floating_scan_cancel
                        )
                    }
                    startCapture()
                } else {
                    iconSearchView?.setImageResource(R.drawable.ic_scan)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconSearchView?.backgroundTintList = ContextCompat.getColorStateList(
                            this@ScreenTranslationService,
                            R.color.color_floating_scan_active
                        )
                    }
                    cancelScanning()
                }
            }
        }
    /**
     * Created in onCreate and kept for the service's lifetime.
     */
    internal var offlineTranslate: OfflineTranslateHelper? = null

    /*ui data*/
    internal var mWindowManager: WindowManager? = null
    internal var iconSearchView: ImageButton? = null
    internal var resultView: View? = null
    internal var closeImageView: ImageView? = null
    internal var tvSourceRomaji: CustomTextView? = null
    internal var tvAnswerRomaji: CustomTextView? = null
    private var editText: AppCompatEditText? = null
    internal var screenView: View? = null
    private var markImageView: MarkWordImageView? = null
    /**
     * Becomes true once the user drags the card. After that, initView no longer moves the card to
     * the y it is given, and the card stays where it was dropped.
     */
    var isMoveResultView: Boolean = false
    internal var tvContent: AppCompatTextView? = null
    internal var tvMean: AppCompatTextView? = null
    internal var pbMean: ProgressBar? = null
    /**
     * Filled by createVirtualEnvironment from the real display metrics, which include the system
     * bars. Below API 21 that method does not run, so these stay 0 and every position derived from
     * them collapses to 0.
     */
    internal var windowHeight: Int = 0
    internal var windowWidth: Int = 0
    /**
     * Read from the framework's dimension resources; each stays 0 when the resource is missing,
     * and renderImage then crops nothing on that side.
     */
    internal var mStatusBarHeight: Int = 0
    internal var mNavigationBarHeight: Int = 0

    /**
     * 60dp in pixels, scaled by the display density. For example, 480 dpi gives 480 / 160 * 60 =
     * 180 px.
     */
    internal val iconCloseSize: Float by lazy { resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 60 }
    /**
     * Built lazily on first use; holds the language positions that the card and the translators
     * read and write.
     */
    internal val preferencesHelper by lazy { PrefHelper(applicationContext, "PREF_ZENDEVO") }

    /**
     * Created on first use, which only happens when the online recognition path returns nothing or
     * fails.
     */
    private val textRecognition: OfflineTextRecognition by lazy(TextRecognitionInitializer)


    /**
     * Capture work runs on IO threads; onDestroy cancels the scope, so a capture still in flight
     * stops with the service.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds only the current dictionary lookup; getTranslate clears it before starting a new one.
     */
    private var queryDisposable: CompositeDisposable = CompositeDisposable()


    /**
     * Marks the service active, opens the dictionary chosen by preference and the helpers, then
     * calls startForeground with notification id 2 so the service runs in the foreground while the
     * screen is being captured.
     */
    override fun onCreate() {
        super.onCreate()
        isActive = true
        compositeDisposable = CompositeDisposable()
        // The database name comes from the preferred dictionary language, so changing that
        // preference affects the database only when the service is next created.
        val dbName = GlobalHelper.getDbName(preferencesHelper.dbLanguage)
        val db = DictionaryDatabase.initDB(applicationContext, dbName)
        getWordHelper = db.getWordHelper
        speakTextHelper = SpeakTextHelper(this)
        offlineTranslate = OfflineTranslateHelper(applicationContext)
        startForeground(2, createNotification(this))
    }

    /**
     * The early return on a non-null mWindowManager makes this run once. Later start commands do
     * not add a second set of overlays or measure the display again.
     */
    private fun createView() {
        if (mWindowManager != null) {
            return
        }
        scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_vertical)
        mWindowManager = getSystemService(Service.WINDOW_SERVICE) as WindowManager
        // Must run before the layout params below, because it fills windowWidth and windowHeight,
        // which the icon's starting y and the card's size depend on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createVirtualEnvironment()
        }
        // The icon window is 32dp square. It is not focusable and not touch-modal, so touches
        // outside it reach the apps underneath, and FLAG_LAYOUT_NO_LIMITS lets it be dragged over
        // the system bars.
        val params = WindowManager.LayoutParams(
            Converter.dp2px(32f, applicationContext), Converter.dp2px(32f, applicationContext),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else
                WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = 0
        // The icon starts at the left edge, halfway down the screen; for example, windowHeight
        // 2400 gives y = 1200.
        params.y = windowHeight / 2

        try {
            // The full-screen overlay, inflated without a parent; it holds the scan line, the mark
            // layer and the close target that the icon is dragged onto.
            screenView = LayoutInflater.from(this).inflate(
                R.layout.screen_trans_overlay,
                null
            )
            scanView = screenView?.findViewById(R.id.view_scan)
            markImageView = screenView?.findViewById(R.id.mark_view)
            closeImageView = screenView?.findViewById<ImageView>(R.id.view_close)

            // Registers this service so marking a word in the layer calls onMarkChange.
            markImageView?.setOnMarkChangeListener(this)

            mWindowManager?.let {
                // This params shadows the outer one only inside the let block. The icon added
                // below still uses the 32dp params.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else
                        WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSLUCENT).apply {
                    gravity = Gravity.TOP or Gravity.START
                    x = 0
                    y = 0
                }
                it.addView(screenView, params)
            }

            // Added after screenView, with the small params, so the button sits on top of the
            // full-screen overlay.
            iconSearchView = (LayoutInflater.from(this).inflate(
                R.layout.icon_screen_translator,
                null
            ) as? ImageButton).apply {
                mWindowManager?.addView(this, params)
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        // A tap switches scanning on or off; a drag moves the icon, and a drop on the close zone
        // stops the service.
        iconSearchView?.setOnTouchListener(ScreenTouchListener(this, params))
    }

    /**
     * Center of the close image in screenView's coordinates, taken from its x and y plus half its
     * size. For example, x 450 and width 180 give centerX 540. It needs the overlay to have been
     * inflated, because closeImageView is dereferenced with !!.
     */
    internal val exitZoneCenter: Point
        get() {
            val centerX = (closeImageView!!.x + closeImageView!!.width / 2).toInt()
            val centerY = (closeImageView!!.y + closeImageView!!.height / 2).toInt()
            return Point(centerX, centerY)
        }

    /**
     * The first call builds the card, attaches it as its own overlay window and wires every
     * button. Later calls only move the card to y (unless it was dragged) and make it visible
     * again. In both paths y is capped at two thirds of windowHeight.
     */
    fun initView(y: Int) {
        if (resultView == null) {
            // A FrameLayout subclass wraps the card so it can handle Back. The first Back press
            // takes focus from the input and hides the keyboard, a later press hides the card, and
            // other keys go to the default handling.
            val viewGroup = object : FrameLayout(this) {
                override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                    if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                        if (editText != null && editText!!.isFocused) {
                            editText?.clearFocus()
                            if (editText != null) {
                                ApplicationUtils.hideSoftKeyboard(context, editText)
                            }
                            return true
                        } else if (resultView == null || resultView!!.visibility != View.GONE) {
                            resultView?.visibility = View.GONE
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }
            }


            // Inflating with viewGroup as the root attaches the layout to it and returns
            // viewGroup, so resultView is the Back-handling wrapper itself.
            resultView = LayoutInflater.from(this).inflate(
                R.layout.layout_result_screen_trans,
                viewGroup
            )
            tvContent = resultView!!.findViewById(R.id.tv_content)
            tvMean = resultView!!.findViewById(R.id.tv_mean)
            editText = resultView!!.findViewById(R.id.inputEditText)
            tvSrc = resultView!!.findViewById(R.id.tvSrc)
            tvDes = resultView!!.findViewById(R.id.tvDes)
            tvDetail = resultView!!.findViewById(R.id.tvDetailScreenTrans)
            btnSpeak = resultView!!.findViewById(R.id.btn_speak)
            btnSpeakOutput = resultView!!.findViewById(R.id.btn_speak_mean)
            pbMean = resultView!!.findViewById(R.id.pb_mean)
            btnSwap = resultView!!.findViewById(R.id.btnSwap)
            btnTranslate = resultView!!.findViewById(R.id.tv_translate)
            tvSourceRomaji = resultView!!.findViewById(R.id.tv_source_romaji)
            tvAnswerRomaji = resultView!!.findViewById(R.id.tv_answ_romaji)
            // Underlines the whole label so the translate button reads as a link.
            val s: SpannableString =
                SpannableString(applicationContext.getString(R.string.translate))
            s.setSpan(UnderlineSpan(), 0, s.length, 0);
            btnTranslate?.text = s
            // Blank input is ignored. Otherwise the keyboard is dismissed first, so the card shows
            // the result rather than the input field.
            btnTranslate?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val query = editText?.text?.toString()
                    if (!query.isNullOrBlank()) {
                        if (editText != null && editText!!.isFocused) {
                            editText?.clearFocus()
                            if (editText != null) {
                                ApplicationUtils.hideSoftKeyboard(
                                    applicationContext,
                                    editText
                                )
                            }
                        }
                        getTranslate(query)
                    }
                }
            })
            // Swaps source and target, then translates again.
            btnSwap?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    swap()
                }
            })
            // Both language labels open the same picker; the flag says which side of the pair the
            // choice changes.
            tvSrc?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showListPopupWindow(tvSrc!!, true)
                }
            })
            tvDes?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showListPopupWindow(tvDes!!, false)
                }
            })
            // Detail opens the app's search with the text of the card.
            tvDetail?.setOnClickListener(OpenSearchClickListener(this@ScreenTranslationService))
            btnClear = resultView!!.findViewById(R.id.btn_clear)
            // Returns the card to editing mode with an empty field and hides both romanization
            // lines, so a new query starts clean.
            btnClear?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    editText?.setText("")
                    editText?.visibility = View.VISIBLE
                    btnTranslate?.visibility = View.VISIBLE
                    editText?.requestFocusFromTouch()
                    tvContent?.visibility = View.GONE
                    btnClear?.visibility = View.GONE
                    tvSourceRomaji!!.text = ""
                    tvSourceRomaji!!.visibility = View.GONE
                    tvAnswerRomaji!!.text = ""
                    tvAnswerRomaji!!.visibility = View.GONE

                }
            })
            // Tapping the shown source text switches back to the input field, opens the keyboard
            // and puts the cursor at the end of the text.
            tvContent?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    editText?.visibility = View.VISIBLE
                    btnTranslate?.visibility = View.VISIBLE
                    tvContent?.visibility = View.GONE
                    editText?.requestFocusFromTouch()
                    ApplicationUtils.showSoftKeyboard(
                        applicationContext,
                        editText
                    )
                    val position = editText?.text?.toString()?.length ?: 0
                    if (position > 0) {
                        editText?.setSelection(position)
                    }
                }
            })
            // Keeps the clear button visible only while the field holds non-blank text.
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(query: Editable?) {
                    if (!query.isNullOrBlank()) {
                        btnClear?.visibility = View.VISIBLE
                    } else {
                        btnClear?.visibility = View.GONE
                    }
                }
            })
            // Copies the translated text; a blank translation copies nothing and shows no toast.
            val btnCopy = resultView!!.findViewById<ImageButton>(R.id.btn_copy)
            btnCopy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val query = tvMean?.text?.trim()
                    if (!query.isNullOrBlank()) {
                        val clipboard =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData
                            .newPlainText("text", tvMean!!.text)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(
                            applicationContext,
                            R.string.text_copied, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
            // Reads the input aloud in the source language. Source position 13 is sent with the
            // flag set to true; any other position is sent with false.
            btnSpeak?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val text = editText?.text?.toString()
                    if (!text.isNullOrBlank()) {
                        if (preferencesHelper.positionTranslateFrom != 13) {
                            speakTextHelper?.speakTextScreenTran(
                                text,
                                false,
                                preferencesHelper.positionTranslateFrom
                            )
                        } else {
                            speakTextHelper?.speakTextScreenTran(text, true, 13)
                        }
                    }
                }
            })
            // Same rule for the translation, keyed on the target position.
            btnSpeakOutput?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val text = tvMean?.text.toString()
                    if (text.isNotBlank()) {
                        if (preferencesHelper.positionTranslateTo != 13) {
                            speakTextHelper?.speakTextScreenTran(
                                text,
                                false,
                                preferencesHelper.positionTranslateTo
                            )
                        } else {
                            speakTextHelper?.speakTextScreenTran(text, true, 13)
                        }
                    }
                }
            })

            // Behaves like the Back key: the first tap drops the input focus and hides the
            // keyboard, and the same tap then hides the card.
            val btnBack = resultView!!.findViewById<ImageButton?>(R.id.btnClose)
            btnBack?.setOnClickListener {
                if (editText != null && editText!!.isFocused) {
                    editText?.clearFocus()
                    if (editText != null) {
                        ApplicationUtils.hideSoftKeyboard(applicationContext, editText)
                    }
                }
                if (resultView == null || resultView!!.visibility != View.GONE) {
                    resultView?.visibility = View.GONE
                }
            }

            // The card is four fifths of the screen wide; for example, windowWidth 1080 gives 864
            // px. Unlike the other two overlays it has no FLAG_NOT_FOCUSABLE, so its input field
            // can take focus and keyboard input.
            val resultParams = WindowManager.LayoutParams(
                windowWidth * 4 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else
                    WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
            )

            resultParams.apply {
                // ADJUST_NOTHING keeps the card's window from being resized or moved when the
                // keyboard opens.
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                gravity = Gravity.TOP or Gravity.START
                // Centers the card horizontally, then shifts it by 12dp; with windowWidth 1080, x
                // = 108 + 12dp.
                x = windowWidth / 10 + Converter.dp2px(
                    12f,
                    applicationContext
                )
                // Keeps the card from starting too low: with windowHeight 2400 the cap is 1600, so
                // a request for y 2000 becomes 1600.
                if (y > windowHeight * 2 / 3) {
                    this.y = windowHeight * 2 / 3
                } else {
                    this.y = y
                }
            }

            mWindowManager?.addView(resultView, resultParams)

            // Drags the card by the raw finger offset from the touch-down point. For example, a
            // start at x 120 and a finger moving from raw 300 to 350 gives x 170. Positions
            // outside 0..windowWidth and 0..windowHeight are ignored, and any real move sets
            // isMoveResultView.
            resultView?.setOnTouchListener(object : View.OnTouchListener {
                private var initialX = 0
                private var initialY = 0
                private var initialTouchX = 0F
                private var initialTouchY = 0F

                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            initialX = resultParams.x
                            initialY = resultParams.y
                            initialTouchX = event.rawX
                            initialTouchY = event.rawY
                            return true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val x = initialX + (event.rawX - initialTouchX).toInt()
                            val y = initialY + (event.rawY - initialTouchY).toInt()
                            if (x >= 0 && y >= 0
                                && x <= windowWidth
                                && y <= windowHeight
                            ) {
                                if (initialX != x || initialY != y) {
                                    resultParams.x = x
                                    resultParams.y = y
                                    isMoveResultView = true
                                    mWindowManager?.updateViewLayout(
                                        resultView,
                                        resultParams
                                    )
                                }
                            }
                            return true
                        }
                        else -> return false
                    }
                }
            })
            // Fills the language labels once the card is built.
            setUpLanguage()
        } else {
            // Only a card the user has not dragged follows the new y.
            if (!isMoveResultView) {
                val p = resultView!!.layoutParams as WindowManager.LayoutParams
                if (y > windowHeight * 2 / 3) {
                    p.y = windowHeight * 2 / 3
                } else {
                    p.y = y
                }
                mWindowManager?.updateViewLayout(resultView, p)
            }
            if (resultView!!.visibility != View.VISIBLE) {
                resultView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With isSwap true, the saved source and target positions trade places. With false, the caller
     * has already written new positions, and only the labels, animations and retranslation run.
     * The previous translation becomes the new query when there is one; otherwise the current
     * input is translated again.
     */
    private fun swap(isSwap: Boolean? = true) {
        rotateSwap()
        fadeLeft()
        fadeRight()
        if (isSwap == true) {
            val temPosition = preferencesHelper.positionTranslateFrom
            preferencesHelper.positionTranslateFrom = preferencesHelper.positionTranslateTo
            preferencesHelper.positionTranslateTo = temPosition
        }
        setUpLanguage()
        // The previous translation; it is blank when getTranslate has just cleared tvMean.
        val queryText = tvMean?.text.toString()
        if (queryText.isNotBlank()) editText?.setText(queryText)
        // tvContent is overwritten here, so a caller that shows its own query must set tvContent
        // again after swap returns.
        tvContent!!.text = queryText
        tvSourceRomaji!!.text = ""
        tvSourceRomaji!!.visibility = View.GONE
        tvAnswerRomaji!!.text = ""
        tvAnswerRomaji!!.visibility = View.GONE

        // This path calls getTranslate again, so swap and getTranslate re-enter each other when
        // getTranslate detects the language.
        if (queryText.isBlank()) {
            editText?.text?.toString()?.let { getTranslate(it) }
        } else {
            getTranslate(queryText)
        }
    }

    /**
     * Turns the swap button half a turn about its center in 300 ms; fillAfter keeps it at 180
     * degrees, and each call starts again from 0.
     */
    private fun rotateSwap() {
        val rotate = RotateAnimation(
            0F, 180F, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5F
        )
        rotate.duration = 300
        rotate.fillAfter = true
        btnSwap?.startAnimation(rotate)
    }

    /**
     * Slides the source label out to the right, then in from the left once the first animation
     * ends.
     */
    private fun fadeRight() {

        val out = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fab_slide_out_to_right
        )
        val md_fab_slide_in_from_left = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fab_slide_in_from_left
        )
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                tvSrc?.startAnimation(md_fab_slide_in_from_left)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        tvSrc?.startAnimation(out)
    }

    /**
     * The same slide sequence for the target label.
     */
    private fun fadeLeft() {
        val out = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fab_slide_out_to_right
        )
        val md_fab_slide_in_from_left = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fab_slide_in_from_left
        )
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                tvDes?.startAnimation(md_fab_slide_in_from_left)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        tvDes?.startAnimation(out)
    }


    /**
     * Shows the language names for the saved positions on both labels and on the two speak
     * buttons.
     */
    private fun setUpLanguage() {
        val tempLeft =
            LanguageHelper.getLanguageName(preferencesHelper.positionTranslateFrom)
        tvSrc?.text = tempLeft
        btnSpeak?.text = tempLeft


        val tempRight =
            LanguageHelper.getLanguageName(preferencesHelper.positionTranslateTo)
        tvDes?.text = tempRight
        btnSpeakOutput?.text = tempRight
    }


    /**
     * Only an intent without an action builds the overlays, stores the permission result and
     * starts mirroring. START_REDELIVER_INTENT asks the system to restart the service with the
     * last intent if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action == null) {
            createView()
            // When the extra is missing, 1337 is passed on to getMediaProjection as the result
            // code.
            mResultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 1337)
            mResultData = intent.getParcelableExtra(EXTRA_RESULT_INTENT)

            startVirtual()
        }
        return Service.START_REDELIVER_INTENT

    }

    /**
     * Clears the active flag, releases capture resources, disposes every subscription and cancels
     * the scope before removing the overlays. removeView throws IllegalArgumentException for a
     * view that was never attached, and that exception is caught.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        mVirtualDisplay?.release()
        mVirtualDisplay = null
        mImageReader?.close()
        tearDownMediaProjection()
        mDisposable?.dispose()
        compositeDisposable?.clear()
        queryDisposable.clear()
        scope.cancel()
        try {
            if (screenView != null) {
                mWindowManager?.removeView(screenView)
            }
            if (iconSearchView != null) {
                mWindowManager?.removeView(iconSearchView)
            }
            if (resultView != null) {
                mWindowManager?.removeView(resultView)
            }
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the bar heights and the real display size, then sizes the ImageReader to the full
     * screen. The lint suppression covers passing a PixelFormat constant where ImageReader expects
     * an ImageFormat value.
     */
    @SuppressLint("WrongConstant")
    private fun createVirtualEnvironment() {
        mMediaProjectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            mStatusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        }
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            mNavigationBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val metrics = DisplayMetrics()
        // getRealMetrics includes the system bars, so the mirror and the captured frames cover the
        // whole physical screen.
        mWindowManager!!.defaultDisplay.getRealMetrics(metrics)
        windowWidth = metrics.widthPixels
        windowHeight = metrics.heightPixels
        mScreenDensity = metrics.densityDpi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Room for two images lets acquireLatestImage drop an older frame and return the
            // newest one.
            mImageReader = ImageReader.newInstance(
                windowWidth, windowHeight,
                PixelFormat.RGBA_8888, 2
            )
        }
    }

    /****************************************
     * Factoring Virtual Display creation
     */
    fun startVirtual() {
        if (mMediaProjection != null) {
            virtualDisplay()
        } else {
            setUpMediaProjection()
            virtualDisplay()
        }
    }

    /**
     * Needs createVirtualEnvironment to have run, because the manager is dereferenced with !!.
     */
    fun setUpMediaProjection() {
        val projectionManager = mMediaProjectionManager!!
        val resultData = mResultData
        if (resultData != null) {
            mMediaProjection = projectionManager.getMediaProjection(
                mResultCode,
                resultData
            )
        }
    }

    /**
     * Releasing the previous display first means repeated start commands never leave two mirrors
     * feeding the same surface. AUTO_MIRROR copies the default display's contents into the reader
     * at screen size and density.
     */
    private fun virtualDisplay() {
        mVirtualDisplay?.release()
        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay(
            "screen-mirror",
            windowWidth,
            windowHeight,
            mScreenDensity,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mImageReader!!.surface,
            null,
            null
        )
    }

    /****************************************
     * Factoring Screen Capture
     */
    private fun startCapture() {
        startScanning()
        scope.launch { captureScreen() }
    }

    /**
     * Copies the latest mirrored frame into a bitmap, crops off the system bars, and writes the
     * result to a PNG. Returns the file, or null when no frame is ready or writing fails.
     */
    internal suspend fun renderImage() =
        withContext(Dispatchers.IO) {
            val image = mImageReader?.acquireLatestImage()
            if (image != null) {
                var bitmap: Bitmap? = null
                val width = image.width
                val height = image.height
                val planes = image.planes
                val buffer = planes[0].buffer
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Rows can be longer than the visible pixels. With width 1080, pixelStride 4 and
                // rowStride 4352, rowPadding is 32 bytes, so the bitmap is 1080 + 8 = 1088 px wide
                // and copyPixelsFromBuffer fits the buffer exactly.
                val rowPadding = rowStride - pixelStride * width
                // create bitmap
                bitmap = Bitmap.createBitmap(
                    width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888
                )
                bitmap!!.copyPixelsFromBuffer(buffer)

                // Cut off the status bar and navigation bar
                var useBitmap: Bitmap? = null
                // Cropping to width drops the padding columns. With height 2400, status bar 96 and
                // navigation bar 144, the kept rows start at 96 and span 2160. When the bars would
                // leave no height, the whole frame is kept instead.
                val newHeight = height - mStatusBarHeight - mNavigationBarHeight
                if (newHeight > 0) {
                    useBitmap = Bitmap.createBitmap(bitmap, 0, mStatusBarHeight, width, newHeight)
                } else {
                    useBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
                }

                // release
                image.close()

                var fileImage: File? = null
                try {
                    // Every scan overwrites the same file in the app's external images folder.
                    fileImage = File(getExternalFilesDir("images"), "screenshot.png")
                    if (!fileImage.exists()) {
                        fileImage.createNewFile()
                    }
                    val out = FileOutputStream(fileImage)
                    // PNG is lossless, so the quality of 100 has no effect. The media scan makes
                    // the file visible to other apps.
                    useBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    MediaScannerConnection.scanFile(
                        this@ScreenTranslationService,
                        arrayOf(fileImage.absolutePath), arrayOf("image/png"), null
                    )
                    return@withContext fileImage
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Reached when no frame was available or the file could not be written.
            return@withContext null
        }

    /**
     * Opens a language list under the tapped label, two thirds of the screen wide minus 12dp and
     * 500 px high. Picking the current position does nothing. A new position is saved, 13 or 14 is
     * also remembered in chineseTradOrChineseSimp, and the labels are refreshed before the input
     * is translated again.
     */
    private fun showListPopupWindow(v: View, isSource: Boolean) {
        val listLanguage = LanguageHelper.listLanguageName
        val listPopupWindow = ListPopupWindow(
            applicationContext
        )
        listPopupWindow.width = windowWidth * 2 / 3 -
                Converter.dp2px(12f, applicationContext)
        listPopupWindow.height = 500
        listPopupWindow.anchorView = v
        listPopupWindow.isModal = true

        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            applicationContext,
            android.R.layout.simple_list_item_1, listLanguage
        ) {
            // Paints each row white before it is shown.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        android.R.color.white
                    )
                )
                return view
            }
        }

        listPopupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listPopupWindow.dismiss()
                if (isSource) {
                    if (preferencesHelper.positionTranslateFrom != position) {
                        preferencesHelper.positionTranslateFrom = position
                        if (preferencesHelper.positionTranslateFrom == 13 ||
                            preferencesHelper.positionTranslateFrom == 14
                        ) {
                            preferencesHelper.chineseTradOrChineseSimp =
                                preferencesHelper.positionTranslateFrom
                        }
                        setUpLanguage()
                        val query = editText?.text?.toString()
                        if (query != null)
                            getTranslate(query)
                    }
                } else {
                    if (preferencesHelper.positionTranslateTo != position) {
                        preferencesHelper.positionTranslateTo = position
                        if (preferencesHelper.positionTranslateTo == 13 ||
                            preferencesHelper.positionTranslateTo == 14
                        ) {
                            preferencesHelper.chineseTradOrChineseSimp =
                                preferencesHelper.positionTranslateTo
                        }
                        setUpLanguage()
                        val query = editText?.text?.toString()
                        if (query != null)
                            getTranslate(query)
                    }
                }
            }
        })
        listPopupWindow.setAdapter(adapter)
        listPopupWindow.show()
    }

    /**
     * Stops the projection and drops the reference, so startVirtual creates a new one next time.
     */
    private fun tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection!!.stop()
            mMediaProjection = null
        }
    }

    /**
     * Compresses the image and looks for text in it, falling back to offline recognition
     *
     * @param file (image)
     */
    internal fun getDataBase(file: File) {
        if (mDisposable == null) {
            mDisposable = CompositeDisposable()
        } else {
            mDisposable!!.clear()
        }

        mDisposable!!.add(
            Compressor(applicationContext)
                .compressToBitmapAsFlowable(file)
                .flatMap(ImageToTextFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isEmpty()) {
                        getTextOffline(file)
                    } else {
                        finishScanning()
                        markImageView?.reDraw(it, 1)
                    }
                }, {
                    it.printStackTrace()
                    getTextOffline(file)
                }))
    }

    /**
     * Decodes the saved screenshot and runs on-device recognition, using the same mDisposable so
     * cancelScanning also stops it. Words are drawn when the mark layer exists and the list is
     * non-empty. In every other case a no-result toast appears and the scanning state is left as
     * it is.
     */
    private fun getTextOffline(file: File) {
        val bitmap = (BitmapFactory.decodeFile(file.path))
        mDisposable?.add(
            textRecognition.processBitmap(bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ words ->
                    if (markImageView != null) {
                        if (words.isNotEmpty()) {
                            finishScanning()
                            markImageView?.reDraw(words, 1)
                        } else {
                            Toast.makeText(
                                applicationContext,
                                R.string.no_result,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            applicationContext,
                            R.string.no_result,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }, { error ->
                    error.printStackTrace()
                    Toast.makeText(
                        applicationContext,
                        R.string.no_result,
                        Toast.LENGTH_SHORT
                    ).show()
                })
        )
    }


    /**
     * This service ignores both callbacks; only onMarkChange acts on marked text.
     */
    override fun onGetFullTextSuccess(fullText: String) {}
    override fun onMarkSelected(text: String?) {
    }

    /**
     * After replaceLtGt, an empty value or the literal "error" hides the answer line. A value
     * under five words is appended to the translation in brackets; for example, "hello" and "ni
     * hao" give "hello [ni hao]". Longer values go to their own line with a show-more span, and
     * LinkMovementMethod makes the span clickable.
     */
    internal fun setRomajiAns(value: String) {
        val ans = StringHelper.replaceLtGt(value)
        if (ans.isNotEmpty() && ans != "error") {
            val length = StringHelper.countWordInSentence(StringHelper.replaceLtGt(ans))
            if (length < 5) {
                val orgin = tvMean!!.text.toString()
                val newStr = "$orgin [$ans]"
                tvMean!!.text = newStr
            } else {
                tvAnswerRomaji!!.visibility = View.VISIBLE
                tvAnswerRomaji!!.movementMethod = LinkMovementMethod.getInstance()
                StringHelper.setShowMoreSpannable(tvAnswerRomaji!!, ans, false, this)
            }
        } else {
            tvAnswerRomaji!!.visibility = View.GONE
        }
    }

    /**
     * The same rule for the source side, appending to tvContent. The online translator's callback
     * calls it with the pinyin it returns.
     */
    internal fun setRomajiSrc(value: String) {
        val src = StringHelper.replaceLtGt(value)
        if (src.isNotEmpty() && src != "error") {
            val length = StringHelper.countWordInSentence(StringHelper.replaceLtGt(src))
            if (length < 5) {
                val orgin = tvContent!!.text.toString()
                val newStr = "$orgin [$src]"
                tvContent!!.text = newStr
            } else {
                tvSourceRomaji!!.visibility = View.VISIBLE
                tvSourceRomaji!!.movementMethod = LinkMovementMethod.getInstance()
                StringHelper.setShowMoreSpannable(tvSourceRomaji!!, src, false, this)
            }
        } else {
            tvSourceRomaji!!.visibility = View.GONE
        }
    }

    /**
     * Resets both romanization lines even for a blank query, then returns early. Otherwise it
     * switches the card to result mode with a spinner, corrects the language pair from the script
     * of the query, and starts the dictionary lookup.
     */
    private fun getTranslate(query: String) {
        tvAnswerRomaji!!.text = ""
        tvSourceRomaji!!.text = ""
        tvAnswerRomaji!!.visibility = View.GONE
        tvSourceRomaji!!.visibility = View.GONE
        if (query.isBlank()) return
        // Dropping the previous lookup keeps a slow earlier answer from overwriting this query's
        // card.
        queryDisposable.clear()
        tvMean?.text = ""
        if (pbMean?.visibility != View.VISIBLE) pbMean?.visibility = View.VISIBLE
        if (btnTranslate?.visibility != View.GONE) btnTranslate?.visibility = View.GONE
        if (tvContent?.visibility != View.VISIBLE) tvContent?.visibility = View.VISIBLE
        if (editText?.visibility != View.GONE) editText?.visibility = View.GONE

        // Text that StringHelper.containVietnamese flags moves the pair only when the device is
        // online. If position 84 is currently the target, the pair is swapped; otherwise 84
        // becomes the source and the remembered position becomes the target.
        if (StringHelper.containVietnamese(query)
            && NetworkHelper.isInternet(applicationContext)
        ) {
            // When the source is already 84, the pair is left unchanged, which also stops the
            // nested getTranslate call made by swap from swapping again.
            if (preferencesHelper.positionTranslateFrom != 84) {
                if (preferencesHelper.positionTranslateTo == 84) {
                    swap()
                } else {
                    preferencesHelper.positionTranslateFrom = 84
                    preferencesHelper.positionTranslateTo =
                        preferencesHelper.chineseTradOrChineseSimp
                    swap(false)
                }
            }
        } else if (StringHelper.containChinese(query)) {
            // Text that StringHelper.containChinese flags needs a source of 13 or 14. The pair is
            // swapped when the target holds one of them; otherwise the remembered position becomes
            // the source and 84 the target.
            if (preferencesHelper.positionTranslateFrom != 13 &&
                preferencesHelper.positionTranslateFrom != 14
            ) {
                if (preferencesHelper.positionTranslateTo == 13 ||
                    preferencesHelper.positionTranslateTo == 14
                ) {
                    swap()
                } else {
                    preferencesHelper.positionTranslateFrom =
                        preferencesHelper.chineseTradOrChineseSimp
                    preferencesHelper.positionTranslateTo = 84
                    swap(false)
                }
            }
        }
        // Set after any swap, because swap writes its own text into tvContent.
        tvContent?.text = query

        queryDisposable.add(
            createObservable {
                // RxJava 2 cannot emit null, so a miss becomes a Word with id -1 and no text,
                // which TranslateConsumer takes as not found.
                getWordHelper.getWordByWord(query) ?: Word(-1, "", "")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    // The dictionary entry, else the offline model, else the online translator,
                    // fills the card.
                    { TranslateConsumer(this, query).accept((it as? OptRx.Some<Word>)?.value) },
                    {
                        // A failed lookup goes to the online translator.
                        googleTranslate(query)
                    })
        )
    }

    /**
     * Creates the online helper once, with a callback that writes the meaning, hides the spinner
     * and shows the returned pinyin. Later calls clear the helper's previous request before
     * sending the new query with the language codes of the saved positions.
     */
    internal fun googleTranslate(query: String) {
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(query: String, pinyin: String?, mean: String?) {
                    tvMean!!.text = mean
                    if (pbMean?.visibility != View.GONE) pbMean?.visibility = View.GONE
                    setRomajiSrc(pinyin ?: "")
                }
            }, false)
        } else {
            getTranslateHelper!!.clearDisposable()
        }
        val codeLeft =
            LanguageHelper.getLanguageCode(preferencesHelper.positionTranslateFrom)
        val codeRight =
            LanguageHelper.getLanguageCode(preferencesHelper.positionTranslateTo)
        getTranslateHelper!!.translate(codeLeft, codeRight, query)
    }

    /**
     * Starts the scan-line animation, clears old marks and shows the overlay over a transparent
     * background, so the screen stays readable during the scan.
     */
    private fun startScanning() {
        if (scanAnimation != null && scanView != null) {
            scanView?.visibility = View.VISIBLE
            scanView?.startAnimation(scanAnimation)
        }
        markImageView?.clear()
        screenView?.visibility = View.VISIBLE
        markImageView?.visibility = View.VISIBLE
        screenView?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
    }

    /**
     * Stops the animation, drops any pending recognition and hides the whole overlay along with
     * its marks.
     */
    private fun cancelScanning() {
        if (scanView != null) {
            scanView?.clearAnimation()
            scanView?.visibility = View.GONE
        }
        mDisposable?.clear()
        markImageView?.clear()
        markImageView?.visibility = View.GONE
        screenView?.visibility = View.GONE
        screenView?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
    }

    /**
     * Stops the animation and drops the recognition chain but keeps the overlay and its marks
     * visible, and sets the background to the black_op_10 tint.
     */
    private fun finishScanning() {
        if (scanView != null) {
            scanView?.clearAnimation()
            scanView?.visibility = View.GONE
        }
        mDisposable?.clear()
        screenView?.setBackgroundColor(ContextCompat.getColor(this, R.color.black_op_10))
    }

    /**
     * Opens the card at the top of the screen (or leaves it where it was dragged) showing the
     * trimmed marked text, and translates it. The input field is filled afterwards, so editing
     * starts from the marked text.
     */
    override fun onMarkChange(s: String?) {
        val query = s?.trim()
        if (query!!.isBlank()) return
        initView(0)
        tvContent?.visibility = View.VISIBLE
        editText?.visibility = View.GONE
        tvContent?.text = query
        getTranslate(query)
        editText?.setText(query)
    }

    companion object {

        /** True while the service runs; the quick-lookup bubble is not started meanwhile. */
        var isActive = false
            /**
             * Only the service changes the flag, in onCreate and onDestroy.
             */
            private set

        /**
         * Keys under which the starting intent carries the projection permission's result code and
         * data intent.
         */
        const val EXTRA_RESULT_CODE = "resultCode"
        const val EXTRA_RESULT_INTENT = "resultIntent"

        const val CHANNEL_ID = "CHANNEL_ID"

        /**
         * Builds the ongoing low-priority notification that keeps the service in the foreground.
         * On API 26 and above it first registers a low-importance channel. Tapping the
         * notification opens SplashActivity.
         */
        private fun createNotification(context: Context): Notification {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_LOW
                val channel = NotificationChannel(CHANNEL_ID, "Notification Zendevo", importance)
                channel.description = "Screen translate"
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager

                notificationManager.createNotificationChannel(channel)
            }

            val notificationIntent = Intent(context, SplashActivity::class.java
            )
            // FLAG_UPDATE_CURRENT makes a repeated call reuse the existing PendingIntent and
            // replace its extras.
            val flag = PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent = PendingIntent.getActivity(
                context, 0,
                notificationIntent, flag
            )
            val icon = R.drawable.ic_notification
            val builder = NotificationCompat.Builder(
                context, CHANNEL_ID
            )

            return builder
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Zendevo")
                .setSmallIcon(icon)
                .setContentText(context.getString(R.string.message_screen_trans_enable))
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .build()
        }
    }
}
