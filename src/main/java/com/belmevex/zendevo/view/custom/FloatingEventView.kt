/*
 * Shows a floating, draggable card that holds either a served event's banner image or a compact
 * year-review badge, chosen in bind from the stored preferences. bind has to run before taps do
 * anything: it stores the event, the token provider and the login callback that openEvent reads
 * later. One touch listener handles every gesture. It moves the view inside its parent, treats a
 * short press as a tap that opens the event, and snaps a longer drag to the nearest side. A
 * countdown to the event date is redrawn once a second by a self-reposting runnable on the main
 * looper; it pauses while the view is detached and stops in resetCountdown.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.fragment.dialog.Review2023BSDF
import com.belmevex.zendevo.utils_helper.app.EventHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.reviews.ViewWrappedYear
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.extensions.hide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class FloatingEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Difference between the view's position and the finger's raw screen point at touch-down, so
     * the view keeps the same grab point while it moves.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    private lateinit var bannerImage: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var countdownText: TextView
    private lateinit var reviewYearView: ViewWrappedYear
    private lateinit var rootView: View

    private var eventData: EventHelper.Event? = null
    private var eventDate: Date? = null

    /**
     * Bound to the main looper, so every countdown update runs on the UI thread.
     */
    private var tickHandler = Handler(Looper.getMainLooper())
    private var tickRunnable: Runnable? = null

    private var dismissCallback: (() -> Unit)? = null

    private var pref: AppPreferences? = null
    /**
     * Raw screen point of the last touch-down, compared on release to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f

    /**
     * Must return a String or null: openEvent casts the result, and an empty or null token counts
     * as logged out.
     */
    private var tokenProvider: (() -> Any?)? = null
    private var onNeedLogin: (() -> Unit)? = null
    /**
     * Measured in raw pixels and not scaled by density.
     */
    private val touchSlop = 10

    init {
        // The layout must contain the four ids looked up below; every lateinit view is assigned
        // here, before any other method can run.
        inflate(context, R.layout.floating_event_view, this)

        bannerImage = findViewById(R.id.image)
        closeButton = findViewById(R.id.close)
        countdownText = findViewById(R.id.event_name)
        reviewYearView = findViewById(R.id.review_year_layout)
        rootView = getRootView()
    }

    private fun onCloseClicked(it: View) {
        visibility = GONE
        resetCountdown()
        dismissCallback?.invoke()
    }

    /**
     * Replaces any earlier touch listener, so bind and showCompactView can both call it without
     * stacking handlers.
     */
    private fun enableDrag() {
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    offsetX = x - event.rawX
                    offsetY = y - event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX + offsetX
                    val rawY = event.rawY + offsetY
                    // Positions are clamped to the parent's size minus this view's size, which
                    // keeps the whole card inside the parent.
                    val maxX = (parent as View).width - v.width
                    val maxY = (parent as View).height - v.height
                    x = rawX.coerceIn(0f, maxX.toFloat())
                    y = rawY.coerceIn(0f, maxY.toFloat())
                    true
                }

                MotionEvent.ACTION_UP -> {
                    val dX = abs(event.rawX - downRawX)
                    val dY = abs(event.rawY - downRawY)

                    // A release within 10 px of the touch-down on both axes counts as a tap, even
                    // if the view moved slightly in between.
                    if (dX < touchSlop && dY < touchSlop) {
                        // click
                        openEvent()
                    } else {
                        // snap to the nearest horizontal edge
                        val parentView = parent as View
                        val parentWidth = parentView.width
                        // Example: parent width 1080, view width 200, x = 700 gives a centre of
                        // 800, which is not below 540, so the card animates to 1080 − 200 − 16 dp.
                        val centerX = x + v.width / 2
                        val middleX = parentWidth / 2
                        val targetX = if (centerX < middleX) {
                            DensityUtils.dpToPx(16f, context)
                        } else {
                            parentWidth - v.width - DensityUtils.dpToPx(16f, context)
                        }
                        v.animate().x(targetX.toFloat()).setDuration(300)
                                .setInterpolator(DecelerateInterpolator()).start()
                    }
                    true
                }

                else -> false
            }
        }
    }

    private fun openEvent() {
        // While the badge is shown, a tap opens the review dialog instead of the event link; this
        // needs the context to resolve to a FragmentActivity, otherwise nothing happens.
        if (reviewYearView.isVisible) {
            (context.findActivity() as? FragmentActivity)?.let {
                Review2023BSDF.newInstance().show(it.supportFragmentManager, "Review2023BSDF")
            }
            return
        }

        val token = tokenProvider?.invoke() as String? ?: ""
        val logged = if (token.isNullOrEmpty()) false else true
        // The token goes straight onto the end of the event link; when the event has no link, a
        // fixed default base is used.
        if (logged) {
            val url = eventData?.link ?: "https://event.lexicon.example/?token="
            Intent(Intent.ACTION_VIEW, Uri.parse("$url$token")).also {
                context.startActivity(it)
            }
        } else {
            onNeedLogin?.invoke()
        }
    }

    /**
     * Parses the date with the default locale. When parsing fails, the countdown is cleared and no
     * ticking starts.
     */
    fun setEventDate(dateStr: String, pattern: String = "dd-MM-yyyy HH:mm:ss") {
        try {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            eventDate = sdf.parse(dateStr)
            startTicking()
        } catch (e: Exception) {
            e.printStackTrace()
            resetCountdown()
        }
    }

    private fun startTicking() {
        // Stops any earlier tick chain first, so only one runnable ever reposts itself.
        resetCountdown()

        tickRunnable = object : Runnable {
            override fun run() {
                updateCountdown()
                // Each run posts itself again one second later while it is still the current tick.
                if (tickRunnable === this) tickHandler.postDelayed(this, 1000)
            }
        }
        // Posted at once so the first value appears without waiting a second.
        tickHandler.post(tickRunnable!!)
    }

    /**
     * Setting tickRunnable to null also makes a runnable that is currently running skip its
     * repost, because of the identity check in run.
     */
    private fun resetCountdown() {
        countdownText.text = "Lexicon App"
        tickRunnable?.let { tickHandler.removeCallbacks(it) }
        tickRunnable = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removes the callback before posting it again, so reattaching never queues the same
        // runnable twice; the tickRunnable kept from detach resumes the countdown.
        tickRunnable?.let {
            tickHandler.removeCallbacks(it)
            tickHandler.post(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops callbacks but keeps tickRunnable so onAttachedToWindow can resume it.
        tickRunnable?.let { tickHandler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    private fun updateCountdown() {
        eventDate?.let { target ->
            val diff = ((target.time - System.currentTimeMillis()) / 1000).toInt()
            // When the time is up, the text goes back to the default and ticking ends:
            // resetCountdown clears tickRunnable, so run does not repost.
            if (diff <= 0) {
                resetCountdown()
                return
            }

            // Example: 90061 s gives days = 1 and shows "1 day". The "s" is added only when days >
            // 1 and the resource is exactly "day", so other languages keep their string as it is.
            if (diff > 86400) {
                val days = diff / 86400
                val dayStr = context.getString(R.string.day)
                countdownText.text =
                        "$days " + if (days > 1 && dayStr == "day") dayStr + "s" else dayStr
            } else {
                // Exactly 86400 s lands here and shows "24:00:00". Example: 3725 s gives
                // "01:02:05", 125 s gives "02:05" and 9 s gives "9s".
                val hours = diff / 3600
                val minutes = (diff % 3600) / 60
                val seconds = diff % 60

                val h = if (hours >= 10) "$hours" else "0$hours"
                val m = if (minutes >= 10) "$minutes" else "0$minutes"
                val s = if (seconds >= 10) "$seconds" else "0$seconds"

                countdownText.text = when {
                    hours > 0 -> "$h:$m:$s"
                    minutes > 0 -> "$m:$s"
                    else -> "${seconds}s"
                }
            }
        }
    }

    /** Called when the view is closed. */
    var onDismissed: (() -> Unit)?
        get() = dismissCallback
        set(value) {
            dismissCallback = value
        }

    /**
     * The host's form of [bind]: [getUserId] gives what is appended to the event link, and
     * [onLoginRequired] runs when there is none yet; [onLoginSuccess] then opens the event.
     */
    fun setup(pref: AppPreferences, getUserId: () -> String?, onLoginRequired: () -> Unit) {
        bind(pref, getUserId, onLoginRequired)
    }

    /**
     * The host calls this after logging in. If the token provider still returns nothing,
     * onNeedLogin runs again.
     */
    fun onLoginSuccess() {
        openEvent()
    }

    fun handleClick() {
        openEvent()
    }

    /**
     * The banner shows only when the event is available for the current language and has an image.
     * Otherwise the compact view is used before the event's date (else a fixed epoch-millisecond cutoff), and after it
     * the view is hidden.
     */
    fun bind(pref: AppPreferences, tokenProvider: () -> Any?, onNeedLogin: () -> Unit) {
        // The provider and callbacks are stored before the branch below, so taps in either mode
        // use the values from this call.
        val language = pref.language
        val eventConfigDate = pref.getCurrentEvent()

        this.eventData = eventConfigDate
        this.tokenProvider = tokenProvider
        this.onNeedLogin = onNeedLogin
        this.pref = pref

        val isValid = eventData?.isAvailable(language) ?: false
        val hasImage = !eventData?.image.isNullOrEmpty()

        if (isValid && hasImage) {
            visibility = View.VISIBLE

            // A failed load shows the broken-image placeholder in place of the banner.
            Glide.with(context).load(eventData?.image)
                    .error(R.drawable.ic_placeholder_broken_image).into(bannerImage)

            enableDrag()

            closeButton.setOnClickListener { onCloseClicked(it) }

            if (!eventData?.image.isNullOrEmpty()) {
                countdownText.hide()
            } else {
                eventData?.date?.let { setEventDate(it) }
            }

        } else {
            // The served event's date ends the year review's badge.
            val end = try {
                // A missing or unparseable date leaves end null, so the fixed cutoff decides
                // instead.
                eventData?.date?.let { SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(it)?.time }
            } catch (e: Exception) {
                null
            }
            val isWrappedYear = System.currentTimeMillis() < (end ?: 1767805200000)
            if (isWrappedYear) {
                showCompactView()
            } else
                hide()
        }

    }

    /**
     * Unlike onCloseClicked, this leaves the countdown state untouched.
     */
    private fun onDismissClicked(it: View) {
        visibility = View.GONE
        dismissCallback?.invoke()
    }

    fun showCompactView() {
        this.visibility = View.VISIBLE
        bannerImage.isVisible = false
        countdownText.isVisible = false
        reviewYearView.isVisible = true
        // setupView runs again on every call to showCompactView.
        reviewYearView.setupView()
        closeButton.setOnClickListener { onDismissClicked(it) }
        enableDrag()

        // layoutParams must already exist, meaning the view is in a parent or was inflated from
        // XML; the card is then resized to 81 × 92 dp.
        val params = layoutParams
        val wDp = 81f
        val hDp = 92f
        params.width = DensityUtils.dpToPx(wDp, context)
        params.height = DensityUtils.dpToPx(hDp, context)
        layoutParams = params
    }
}
