/*
 * Shows a promotion pager with a dot indicator, an upgrade button and a policy/terms line, and
 * reports taps to an OnIntroProfileClickListener as string tags. setupPager binds the adapter and
 * starts a timed auto-scroll when the adapter has items. Each page selection, by swipe or by
 * timer, restarts a single 3-second timer, so paging keeps cycling. The timer is stopped on detach
 * and restarted on attach if the adapter still has items.
 */
package com.belmevex.zendevo.view.profile

import com.belmevex.zendevo.adapter.ForumPagerAdapter
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.listener.OnIntroProfileClickListener
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.belmevex.zendevo.databinding.ViewIntroProfileBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewIntroProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewIntroProfileBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Auto-scroll waits on this IO scope. Reading the pager and changing the page are switched
     * to Main in startAutoScroll.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the pending auto-scroll timer. startAutoScroll cancels it before launching a new one,
     * so its timers do not stack.
     */
    private var scrollJob: Job? = null

    /**
     * Null until setIntroCallback is called, and every tap handler uses a safe call, so taps
     * before that do nothing.
     */
    private var introCallback: OnIntroProfileClickListener? = null

    init {
        binding.btnUpgrade.setOnClick { onUpgradeClick() }
        binding.tvPolicyTerms.setPolicyTermsSpannable()
    }

    private fun onUpgradeClick() {
        introCallback?.onIntroAction("UPGRADE_TAG")
    }

    fun getProgress(): ProgressBar = binding.progressBar
    fun getViewPager(): ViewPager2 = binding.viewPager
    fun getIndicator(): DotsIndicator = binding.indicatorPromotion

    /**
     * The policy and terms links send the same tag, so a listener cannot tell which one was
     * tapped.
     */
    private fun onPolicyClick() {
        introCallback?.onIntroAction("POLICY_AND_TERM_TAG")
    }

    private fun onTermsClick() {
        introCallback?.onIntroAction("POLICY_AND_TERM_TAG")
    }


    // The text before "&" opens the policy, the text after it the terms.
    private fun TextView.setPolicyTermsSpannable() {
        try {
            val str = context.getString(R.string.policy_term_text_upgrade)
            val spannableStr = SpannableString(str)
            val indexOf = str.indexOf("&")
            // The span stops before the space in front of "&". For a text like "Policy & Terms",
            // "&" is at 7, so the first span covers 0 until 6 ("Policy") and the second starts at
            // 9 ("Terms").
            spannableStr.setSpan(
                createClickableSpan { onPolicyClick() },
                0,
                indexOf - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStr.setSpan(
                createClickableSpan { onTermsClick() },
                indexOf + 2,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannableStr
            // LinkMovementMethod sends taps on the text to the spans' onClick; without it the
            // spans are only styled.
            movementMethod = LinkMovementMethod.getInstance()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createClickableSpan(underline: Boolean = false, action: () -> Unit): ClickableSpan {
        return ClickableLink(action, underline)
    }

    inner class ClickableLink(private val action: () -> Unit, private val underline: Boolean) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke()
        }

        /**
         * Keeps the default link styling from super, then sets the underline flag (off by default)
         * and the bgNewPromotion colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
            ds.color = ContextCompat.getColor(context, R.color.bgNewPromotion)
        }
    }


    fun setIntroCallback(callback: OnIntroProfileClickListener) {
        this.introCallback = callback
    }

    fun setupPager(pagerAdapter: ForumPagerAdapter, callback: ((Int) -> Unit)? = null) {
        getProgress().hide()
        getViewPager().adapter = pagerAdapter
        getViewPager().registerOnPageChangeCallback(PageChangeCallback(callback))
        getIndicator().setViewPager2(getViewPager())

        if (pagerAdapter.itemCount > 0) {
            getIndicator().show()
            startAutoScroll()
        } else {
            getIndicator().hide()
            stopAutoScroll()
        }
    }

    // After 3 seconds moves to the next page, wrapping around to the first one.
    private fun startAutoScroll() {
        scrollJob?.cancel()
        // Scrolls only once. The onPageSelected that follows calls startAutoScroll again, and that
        // keeps the cycle going.
        scrollJob = scope.launch {
            delay(3000)
            withContext(Dispatchers.Main) {
                // Wraps to 0 when the next index reaches itemCount or there is no adapter. With 3
                // items and current 2, 3 is not below 3, so the next item is 0.
                val nextItem = (getViewPager().currentItem + 1).takeIf {
                    getViewPager().adapter?.itemCount?.let { count -> it < count } ?: false
                } ?: 0
                getViewPager().setCurrentItem(nextItem, true)
            }
        }
    }

    private fun stopAutoScroll() {
        scrollJob?.cancel()
        // Also cancels any other children of the scope, but not the scope itself, so
        // startAutoScroll can launch again after reattaching.
        scope.coroutineContext.cancelChildren()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer that onDetachedFromWindow stopped, but only if a non-empty adapter is
        // already set.
        if ((getViewPager().adapter?.itemCount ?: 0) > 0) startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    inner class PageChangeCallback(private val callback: ((Int) -> Unit)?) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            callback?.invoke(position)

            // Any selection, including a user swipe, resets the countdown, so the next automatic
            // move comes 3 seconds later.
            startAutoScroll()
        }
    }

    companion object {
    }
}
