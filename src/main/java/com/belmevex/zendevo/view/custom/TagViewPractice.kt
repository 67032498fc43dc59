/*
 * Each chip's text, font and letter spacing come from the item and the PREF_ZENDEVO preferences,
 * while its margins and padding are multiples of one shared spacing dimension. setTagsPractice
 * clears both lists and calls rebuildTagViews, which appends one binding per item in order, so
 * tagsView[i] belongs to tags[i]. Each click handler captures its item and index at rebuild time
 * and reports them through the DialogCallback passed to Animations.animateClick.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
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
import com.belmevex.zendevo.databinding.ItemTagPracticeBinding
import com.belmevex.zendevo.extensions.setOnClick
import org.apmem.tools.layouts.FlowLayout

/**
 * Lays out one inflated chip per PracticeQuestion.ItemSort; a click reports the chip's content and its
 * index.
 */
class TagViewPractice : FlowLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setGravity(Gravity.LEFT)
    }

    /**
     * Read for the pinyin setting; created on first use.
     */
    private val pref by lazy {
        AppPreferences(context, "PREF_ZENDEVO")
    }

    internal var tagClickListener: ((String) -> Unit)? = null
    internal var tagPositionClickListener: ((Int) -> Unit)? = null

    fun setOnTagClickListener(callback: (String) -> Unit) {
        tagClickListener = callback
    }

    fun setOnTagPositionClickListener(callback: (Int) -> Unit) {
        tagPositionClickListener = callback
    }

    /**
     * Lifts the measured height to minHeight when the chips need less, e.g. 40 px of content with
     * minHeight 120 gives 120; width stays as measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight < minHeight) {
            setMeasuredDimension(measuredWidth, minHeight)
        }
    }

    private val tag = arrayListOf<PracticeQuestion.ItemSort>()
    val tags: List<PracticeQuestion.ItemSort> get() = tag
    private val tagView = arrayListOf<ItemTagPracticeBinding>()
    val tagsView: List<ItemTagPracticeBinding> get() = tagView
    private val tagSpacing = resources.getDimensionPixelSize(R.dimen.tag_spacing)
    private val tagMaxWidth = resources.getDimensionPixelSize(R.dimen.tag_max_width)
    private val tagMinWidth = resources.getDimensionPixelSize(R.dimen.tag_min_width)
    private var tagBackgroundRes = R.drawable.border_tag_v2
    private var tagTextColorRes = R.color.tag_text_color

    /**
     * Changing it invalidates the view; the floor itself is applied in onMeasure.
     */
    var minHeight = 0
        set(value) {
            field = value
            invalidate()
        }

    fun setTagsPractice(tags: List<PracticeQuestion.ItemSort>) {
        tag.clear()
        // Cleared here because rebuildTagViews only appends to tagView.
        tagView.clear()
        tag.addAll(tags)
        rebuildTagViews()
    }

    private fun rebuildTagViews() {
        removeAllViews()
        tag.forEachIndexed { index, item ->
            val itemBinding =
                ItemTagPracticeBinding.inflate(LayoutInflater.from(context))
            itemBinding.root.apply {
                layoutParams = FlowLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // With a tag_spacing of 4 px each chip gets 8 px right and 12 px bottom
                    // margin, and below, 12 px horizontal and 8 px vertical padding.
                    setMargins(
                        0,
                        0,
                        tagSpacing.times(2),
                        tagSpacing.times(3)
                    )
                }
                setPadding(
                    tagSpacing.times(3),
                    tagSpacing.times(2),
                    tagSpacing.times(3),
                    tagSpacing.times(2)
                )
                maxWidth = tagMaxWidth
                minWidth = tagMinWidth
                setBackgroundResource(tagBackgroundRes)
            }.setOnClick { bindTagClick(it, item, index) }

            itemBinding.textView.also { textView ->
                textView.setTextColor(
                    ContextCompat.getColor(context, tagTextColorRes)
                )
                // Pinyin formatting needs both the preference and a non-empty pinyin string;
                // otherwise the plain content is shown.
                if (pref.showPinyin && !item.pinyin.isNullOrEmpty()) {
                    textView.text = StringUtils.formatWithPinyin(pref, item.content, item.pinyin)
                } else {
                    textView.text = item.content
                }
                // A null content counts as no Chinese text, so letter spacing stays at the
                // default.
                if (StringUtils.containsChinese(item.content ?: ""))
                    textView.letterSpacing = 0.1f
                val fontPref = AppPreferences(context, "PREF_ZENDEVO")
                // Font family 0 selects font_primary; any other value selects font_secondary.
                textView.typeface = ResourcesCompat.getFont(
                    context,
                    if (fontPref.getFontFamily() == 0) R.font.font_primary else R.font.font_secondary
                )
                tagView.add(itemBinding)
                addView(itemBinding.root)
            }
        }
    }

    /**
     * A null content is reported as an empty string, and the text listener fires before the
     * position listener.
     */
    private fun bindTagClick(itemView: View, data: PracticeQuestion.ItemSort, position: Int) {
        Animations.animateClick(itemView, object :
            DialogCallback {
            override fun execute() {
                tagClickListener?.invoke(data.content ?: "")
                tagPositionClickListener?.invoke(position)
            }
        }, 0.96f)
    }

    /**
     * Only affects chips built afterwards, so call it before setTagsPractice.
     */
    fun setTagStyle(@DrawableRes backgroundRes: Int, @ColorRes textColorRes: Int) {
        tagBackgroundRes = backgroundRes
        tagTextColorRes = textColorRes
    }
}
