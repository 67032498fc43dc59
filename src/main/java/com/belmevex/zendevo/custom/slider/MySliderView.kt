/*
 * A carousel view that pairs a ViewPager2 of slides with a row of dot indicators and a title line
 * for the current slide. setSlider copies the items, rebuilds one dot per item and starts a
 * coroutine that moves the pager forward every two seconds. The pager's page-selected callback
 * then updates the title and the activated dot. The coroutine scope is cancelled on detach and
 * rebuilt on the next setSlider call. A click on the view passes the current page index to the
 * registered listener.
 */
package com.belmevex.zendevo.custom.slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MySliderView : LinearLayout  {
    constructor(context: Context?) : super(context) {
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        initLayout()
    }

    private var tvSlider: TextView? = null
    private var vpSlider: ViewPager2? = null
    private var lnIndicator: LinearLayout? = null
    /**
     * sliders and indicators stay index-aligned: indicators[i] is the dot for sliders[i], and
     * onPagerSelected reads both at the same position.
     */
    private val sliders: MutableList<SlideItem> = mutableListOf()
    private val indicators: MutableList<View> = mutableListOf()
    private val dp12 = resources.getDimensionPixelSize(R.dimen.dp12)
    private val dp4 = resources.getDimensionPixelSize(R.dimen.dp4)

    private var onSliderClickListener: ((Int) -> Unit)? = null
    /**
     * A var because onDetachedFromWindow cancels it for good, and setSlider must then swap in a
     * fresh scope before launching again.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    private var slideJob: Job? = null

    private fun initLayout() {
        inflate(context, R.layout.layout_slider_view, this)
        tvSlider = findViewById(R.id.tvSlider)
        lnIndicator = findViewById(R.id.lnIndicator)
        vpSlider = findViewById(R.id.vpSlider)
        mySliderAdapter = MySliderAdapter(context)
        vpSlider?.adapter = mySliderAdapter
        vpSlider?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPagerSelected(position)
            }
        })
        setOnClickListener {
            // If the pager is missing, the click is dropped instead of reporting an index.
            onSliderClickListener?.invoke(vpSlider?.currentItem ?: return@setOnClickListener)
        }
    }

    fun setOnSlideClickListener(onSlideClick: ((index: Int) -> Unit)) {
        onSliderClickListener = onSlideClick
    }

    fun setSlider(sliders: List<SlideItem>) {
        // Stops the previous loop so that a second setSlider call doesn't leave two loops
        // advancing the same pager.
        slideJob?.cancel()
        // A cancelled scope can't start new coroutines, so after a detach the auto-advance would
        // never restart without this.
        if (!scope.isActive) {
            scope = CoroutineScope(Dispatchers.IO)
        }
        // addAll copies the elements, so later changes to the caller's list don't reach this view.
        this.sliders.clear()
        this.sliders.addAll(sliders)
        indicators.clear()
        lnIndicator?.removeAllViews()
        setupSlide()
    }

    private var currentIndicator: View? = null

    private var mySliderAdapter: MySliderAdapter? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }

    private fun setupSlide() {
        // Builds a 12dp dot with 4dp margins for each slide; tapping a dot scrolls to that slide's
        // index.
        sliders.forEachIndexed { index, _ ->
            val mIndicator = View(context)
            mIndicator.layoutParams =
                LinearLayout.LayoutParams(dp12, dp12).apply {
                    setMargins(dp4, dp4, dp4, dp4)
                }
            mIndicator.setOnClickListener {
                vpSlider?.setCurrentItem(index, true)
            }
            mIndicator.setBackgroundResource(R.drawable.bg_circle_hsk_answer)
            lnIndicator?.addView(mIndicator)
            indicators.add(mIndicator)
        }
        mySliderAdapter?.replaceData(sliders)
        // Auto-advance to the next slide every 2 seconds, wrapping to the first
        slideJob = scope.launch {
            while (coroutineContext.isActive) {
                delay(2000)
                // Once vpSlider is null, the loop ends instead of spinning.
                vpSlider?.apply {
                    // With 3 slides on page 2, next is 3, above lastIndex 2, so it becomes 0. With
                    // no slides, lastIndex is -1 and next is always 0.
                    var currentItem = currentItem + 1
                    if (currentItem > sliders.lastIndex) {
                        currentItem = 0
                    }
                    // The loop runs on the IO dispatcher, so the page change is posted to the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        vpSlider?.setCurrentItem(currentItem, true)
                    }
                } ?: break
            }
        }
    }

    private fun onPagerSelected(position: Int) {
        // Clears the old dot first so only the selected page's dot stays activated.
        currentIndicator?.isActivated = false
        tvSlider?.text = sliders[position].title
        currentIndicator = indicators[position]
        currentIndicator?.isActivated = true
    }

    class SlideItem(val title: String, val image: Any)
}
