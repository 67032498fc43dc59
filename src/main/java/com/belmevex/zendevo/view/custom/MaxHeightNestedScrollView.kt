/*
 * Makes a NestedScrollView that grows with its content up to a maximum height and then scrolls.
 * The limit comes from the maxHeight XML attribute or setMaxHeight. When the attribute is missing,
 * it falls back to 268 raw pixels.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.belmevex.zendevo.R

class MaxHeightNestedScrollView : NestedScrollView {

    /**
     * Stays 0 when attrs is null, which keeps the view at most 0 px tall until setMaxHeight is
     * called.
     */
    private var maxHeight = 0
    private val defaultMaxHeight = 268

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        readStyledAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readStyledAttributes(context, attrs)
    }

    private fun readStyledAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView)
        try {
            maxHeight = styledAttributes.getDimensionPixelSize(R.styleable.MaxHeightNestedScrollView_maxHeight, defaultMaxHeight)
        } finally {
            styledAttributes.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored: AT_MOST lets shorter content measure smaller, while
        // taller content is cut to maxHeight and scrolls.
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * Takes effect at the next measure pass, since nothing here asks for a new layout.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }
}
