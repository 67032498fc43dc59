/*
 * A streak welcome card that shows a day count and a fire image, and switches between a default
 * layout and a share layout. Taps on its wheel, share and close areas are forwarded to a
 * StreakListener. The share flag is read from the shareMode attribute at construction and can be
 * changed later with setShareMode. Each switch reruns updateVisibility, which also hides the wheel
 * when app preferences ask for it.
 */
package com.belmevex.zendevo.view.streak

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.ViewWelcomeStreakBinding
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.extensions.applyTextSize
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.model.StreakItem
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.R.styleable as StyleableRes
import java.util.Locale

class ViewWelcomeStreak : ConstraintLayout {

    /**
     * Taps are dropped while this is null.
     */
    var listener: StreakListener? = null
    private val binding =
        ViewWelcomeStreakBinding.inflate(layoutInflater(context), this, true)
    private var shareMode: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defaultStyleAttr: Int = 0) : super(
        context,
        attrs,
        defaultStyleAttr
    ) {
        val typedArray = context.obtainStyledAttributes(
            attrs, StyleableRes.ViewWelcomeStreak, defaultStyleAttr, 0
        )
        try {
            shareMode = typedArray.getBoolean(StyleableRes.ViewWelcomeStreak_shareMode, false)
            // If this throws, the exception is only printed and bindClicks is skipped, so the
            // buttons get no handlers.
            updateVisibility()

            bindClicks()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    private fun bindClicks() {
        binding.layoutWheel.setOnSafeClickListener {
            listener?.onWheelClick()
        }

        binding.layoutShare.setOnSafeClickListener {
            listener?.onShare()
        }

        binding.layoutClose.setOnSafeClickListener {
            listener?.onClose()
        }
    }

    private fun updateVisibility() {
        if (shareMode) {
            binding.layoutDefault.visibility = GONE
            binding.layoutShareInfo.visibility = VISIBLE
            binding.ivShareBackground.visibility = VISIBLE
        } else {
            binding.layoutDefault.visibility = VISIBLE
            binding.layoutShareInfo.visibility = GONE
            binding.ivShareBackground.visibility = GONE
        }

        // The close button stays visible in both modes.
        binding.layoutClose.visibility = VISIBLE

        // The app component is fetched through Hilt on every call, including during construction.
        val appComponent = EntryPointAccessors.fromApplication(
            context,
            AppComponent::class.java
        )
        val appHolder = appComponent.getAppHolder()

        // Null preferences count as not hidden, so the wheel shows.
        binding.layoutWheel.visibility = if (appHolder.getPrefSettings()?.isWheelHidden() == true) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * Stores the flag and switches the layouts through updateVisibility.
     */
    fun setShareMode(shareMode: Boolean) {
        this.shareMode = shareMode
        updateVisibility()
    }

    fun setImageFire(streak: StreakItem) {
        val image = StreakUtil.fireImageRes(streak)
        binding.ivFire.setImageResource(image)
    }

    fun setTextCount(streak: StreakItem) {
        val (min, max) = StreakUtil.textSizeRange(streak)
        // %2d pads the count to two characters with a space, so day 5 becomes " 5". Locale.US
        // keeps the digits ASCII.
        val count = "%2d".format(Locale.US, streak.day)
        binding.tvCount.applyTextSize(min, max)
        binding.tvCount.text = count
    }

    fun setTextDesc(text: String) {
        binding.tvDesc.text = text
    }

    /**
     * Only the count and fire image are set here. The description is set separately through
     * setTextDesc.
     */
    fun setupViews(item: StreakItem) {
        setTextCount(item)
        setImageFire(item)
    }

    interface StreakListener {
        fun onClose()
        fun onShare()
        fun onWheelClick()
    }
}
