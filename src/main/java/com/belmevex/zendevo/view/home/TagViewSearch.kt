/*
 * Shows a list of strings as tappable tags in a flow layout. setTags replaces the stored list, and
 * renderTags removes all views and rebuilds one TextView per string. A tap plays a press
 * animation, and when that completes it passes the tag text and its position to whichever
 * listeners are set at that moment. Text size and font come from stored preferences, read as each
 * tag is built.
 */
package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.dimen as DimenRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.font as FontId
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import animations.Animations
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.extensions.onClick
import layouts.FlowLayout

class TagViewSearch (context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    /**
     * Holds a copy of the last list passed to setTags.
     */
    val tags = mutableListOf<String>()
    private val tagPaddingPx = resources.getDimensionPixelSize(DimenRes.tag_padding)
    private val maxTagWidthPx = resources.getDimensionPixelSize(DimenRes.tag_max_width)
    private val minTagWidthPx = resources.getDimensionPixelSize(DimenRes.tag_min_width)
    /**
     * Read at click time, so listeners set after setTags still apply to existing tags.
     */
    private var onTagClickListener: ((String) -> Unit)? = null
    private var onTagPositionClickListener: ((Int) -> Unit)? = null

    init {
        setGravity(Gravity.LEFT)
    }

    fun setOnTagClickListener(callback: (String) -> Unit) {
        onTagClickListener = callback
    }

    fun setOnTagPositionClickListener(callback: (Int) -> Unit) {
        onTagPositionClickListener = callback
    }

    fun setTags(tags: List<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
        renderTags()
    }

    private fun renderTags() {
        removeAllViews()
        tags.forEachIndexed { index, tag ->
            val tagView = TextView(context).apply {
                layoutParams = FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Right and bottom margins of twice tag_padding space the tags apart; with a
                    // 4px padding that is 8px each.
                    setMargins(0, 0, tagPaddingPx * 2, tagPaddingPx * 2)
                }
                // Long tags are capped at maxTagWidthPx and cut with an ellipsis on one line.
                maxWidth = maxTagWidthPx
                minWidth = minTagWidthPx
                setPadding(tagPaddingPx * 2, tagPaddingPx, tagPaddingPx * 2, tagPaddingPx)
                setBackgroundResource(DrawableRes.bg_tag_search)
                setTextColor(ContextCompat.getColor(context, ColorRes.text_secondary))
                text = tag
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                onClick { view ->
                    Animations.animatePress(view, object : DialogCallback {
                        override fun onComplete() {
                            onTagClickListener?.invoke(tag)
                            // index is the position in the list given to the last setTags.
                            onTagPositionClickListener?.invoke(index)
                        }
                    }, 0.96f)
                }
                // Letter spacing is added only for text that StringUtils judges to be Chinese.
                if (StringUtils.isChineseText(tag)) {
                    letterSpacing = 0.1f
                }
                val pref = AppPreferences(context, "PREF_ZENDEVO")
                // textSize is in sp, so an offset of 2 gives 10sp.
                textSize = 8f + pref.getFontSizeOffset()
                typeface = ResourcesCompat.getFont(
                    context,
                    if (pref.getFontIndex() == 0) FontId.bold
                    else FontId.alt_bold
                )
            }
            addView(tagView)
        }
    }
}
