/*
 * Lays out a wrapping row of single-line TextView chips built in code from plain strings, or from
 * the content of PracticeQuestion.ItemSort entries with null mapped to an empty string. Both
 * setters clear the string and view lists and call rebuildTagViews, which appends one TextView per
 * string in order, so tagsView[i] shows tags[i]. Text size and font come from the PREF_ZENDEVO
 * preferences, and a click reports the chip's string and index through the animation callback.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.extensions.setOnClick
import org.apmem.tools.layouts.FlowLayout

class TagViewTest : FlowLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setGravity(Gravity.LEFT)
    }

    internal var onTagClickListener: ((String) -> Unit)? = null
    internal var onTagPositionClickListener: ((Int) -> Unit)? = null
    fun setOnTagClickListener(callback: (String) -> Unit) {
        onTagClickListener = callback
    }

    fun setOnTagPositionClickListener(callback: (Int) -> Unit) {
        onTagPositionClickListener = callback
    }

    /**
     * Raises the measured height to minHeight when the chips are shorter, keeping the measured
     * width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight < minHeight) {
            setMeasuredDimension(measuredWidth, minHeight)
        }
    }

    private val tag = arrayListOf<String>()
    val tags: List<String> get() = tag
    private val tagView = arrayListOf<TextView>()
    val tagsView: List<TextView> get() = tagView
    private val tagSpacing = resources.getDimensionPixelSize(R.dimen.tag_spacing)
    private val tagMaxWidth = resources.getDimensionPixelSize(R.dimen.tag_max_width)
    private val tagMinWidth = resources.getDimensionPixelSize(R.dimen.tag_min_width)
    private var tagBackgroundRes = R.drawable.border_tag_v2
    private var tagTextColorRes = R.color.tag_text_color

    var minHeight = 0
        set(value) {
            field = value
            invalidate()
        }

    fun setTags(tags: List<String>) {
        tag.clear()
        tagView.clear()
        tag.addAll(tags)
        rebuildTagViews()
    }

    /**
     * Only content is kept, so tags holds strings and the listeners never see the original items.
     */
    fun setTagsPractice(tags: List<PracticeQuestion.ItemSort>) {
        tag.clear()
        tagView.clear()
        tag.addAll(
            tags.map { it.content ?: "" }
        )
        rebuildTagViews()
    }

    private fun rebuildTagViews() {
        removeAllViews()
        // str and index are captured per chip, so a click reports the values from the last
        // rebuild.
        tag.forEachIndexed { index, str ->
            val btn = TextView(context)
            btn.layoutParams = FlowLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Right margin is twice and bottom margin three times tag_spacing; the padding
                // below is three times horizontally and twice vertically.
                setMargins(0, 0, tagSpacing.times(2), tagSpacing.times(3))
            }
            btn.maxWidth = tagMaxWidth
            btn.minWidth = tagMinWidth
            btn.setBackgroundResource(tagBackgroundRes)
            btn.setTextColor(
                ContextCompat.getColor(context, tagTextColorRes)
            )
            btn.setPadding(
                tagSpacing.times(3),
                tagSpacing.times(2),
                tagSpacing.times(3),
                tagSpacing.times(2)
            )
            btn.text = str
            btn.gravity = Gravity.CENTER
            // Long strings stay on one line and end in an ellipsis within tagMaxWidth.
            btn.maxLines = 1
            btn.ellipsize = TextUtils.TruncateAt.END
            btn.setOnClick {
                Animations.animateClick(it, object : DialogCallback {
                    override fun execute() {
                        onTagClickListener?.invoke(str)
                        onTagPositionClickListener?.invoke(index)
                    }
                }, 0.96f)
            }
            // Letter spacing is in ems, so 0.1 adds a tenth of the text size between characters.
            if (StringUtils.containsChinese(str))
                btn.letterSpacing = 0.1f

            val pref = AppPreferences(
                context,
                "PREF_ZENDEVO"
            )
            // TextView.setTextSize(float) uses sp, so a stored font size of 10 gives 18sp.
            btn.textSize = pref.getFontSize() + 8f
            btn.typeface = ResourcesCompat.getFont(
                context,
                if (pref.getFontFamily() == 0) R.font.font_primary else R.font.font_secondary
            )
            tagView.add(btn)
            addView(btn)
        }
    }

    /**
     * Only chips created by a later setTags or setTagsPractice use the new style.
     */
    fun setTagStyle(@DrawableRes backgroundRes: Int, @ColorRes textColorRes: Int) {
        tagBackgroundRes = backgroundRes
        tagTextColorRes = textColorRes
    }
}
