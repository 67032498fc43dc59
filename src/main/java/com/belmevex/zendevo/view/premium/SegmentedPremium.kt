/*
 * Configures the inherited segmented control with premium styling and builds its labels from count
 * and the three names. During construction, attributes are read straight into the backing fields
 * and followed by one synchronous rebuild. Later property writes go through scheduleUpdate, which
 * posts a single rebuild for any burst of changes. Each rebuild hands the label list to setItems
 * with index 0, and taps reach onItemSelected through the inherited listener.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.util.AttributeSet
import com.belmevex.zendevo.view.home.SegmentedControl
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.utils.DensityUtils

class SegmentedPremium(
    context: Context,
    attrs: AttributeSet?
) : SegmentedControl(context, attrs) {

    var onItemSelected: ((Int) -> Unit)? = null

    // Flag chống relayout liên tục
    private var updatePending = false

    private var countValue = 2

    private var firstNameValue = ""

    private var secondNameValue = ""

    private var thirdNameValue = ""

    var count: Int
        get() = countValue
        set(value) {
            countValue = value
            scheduleUpdate()
        }

    var firstName: String
        get() = firstNameValue
        set(value) {
            firstNameValue = value
            scheduleUpdate()
        }

    var secondName: String
        get() = secondNameValue
        set(value) {
            secondNameValue = value
            scheduleUpdate()
        }

    var thirdName: String
        get() = thirdNameValue
        set(value) {
            thirdNameValue = value
            scheduleUpdate()
        }

    init {
        setContainerBackground(DrawableRes.bg_segmented_premium)

        containerPaddingPx = (4 * density).toInt()
        itemHeightPx = (30 * density).toInt()
        itemPaddingHPx = (16 * density).toInt()
        itemTextSizeSp = 16f

        // áp dụng attrs
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableRes.SegmentedPremium, 0, 0)
            try {
                countValue = typedArray.getInt(StyleableRes.SegmentedPremium_count, 2)
                firstNameValue = typedArray.getString(StyleableRes.SegmentedPremium_firstName).orEmpty()
                secondNameValue = typedArray.getString(StyleableRes.SegmentedPremium_secondName).orEmpty()
                thirdNameValue = typedArray.getString(StyleableRes.SegmentedPremium_thirdName).orEmpty()

                containerPaddingPx = typedArray.getDimensionPixelSize(
                    StyleableRes.SegmentedPremium_itemMargin,
                    DensityUtils.dpToPx(4f, context)
                )

                itemPaddingBottomPx = typedArray.getDimensionPixelSize(
                    StyleableRes.SegmentedPremium_itemVerticalPadding,
                    DensityUtils.dpToPx(4f, context)
                )

                itemPaddingHPx = typedArray.getDimensionPixelSize(
                    StyleableRes.SegmentedPremium_itemHorizontalPadding,
                    DensityUtils.dpToPx(16f, context)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                typedArray.recycle()
            }
        }

        // Reads onItemSelected at tap time, so it can be assigned after construction.
        listener = {
            onItemSelected?.invoke(it)
        }

        rebuildItems()
    }

    /** Tập hợp update 1 lần duy nhất sau render */
    private fun scheduleUpdate() {
        // For example, setting count and then all three names in one pass posts one runnable, and
        // that rebuild sees all four values.
        if (updatePending) return
        updatePending = true
        post {
            updatePending = false
            rebuildItems()
        }
    }

    private fun rebuildItems() {
        val items = mutableListOf<String>()

        // With count 0 the first label still appears if its name is non-empty; count 0 with an
        // empty first name yields no items, and the current segments are left as they are.
        if (firstNameValue.isNotEmpty() || countValue >= 1) items.add(firstNameValue)
        if (countValue >= 2) items.add(secondNameValue)
        if (countValue >= 3) items.add(thirdNameValue)

        if (items.isEmpty()) return

        // Every rebuild resets the selection to the first segment.
        setItems(items, 0)
    }

    /**
     * Maps to the container padding; like the other two padding properties, it only stores the
     * value and does not schedule a rebuild here.
     */
    var itemMargin: Int
        get() = containerPaddingPx
        set(value) {
            containerPaddingPx = value
        }

    var itemHorizontalPadding: Int
        get() = itemPaddingHPx
        set(value) {
            itemPaddingHPx = value
        }

    var itemVerticalPadding: Int
        get() = itemPaddingBottomPx
        set(value) {
            itemPaddingBottomPx = value
        }

    fun setSelectedDrawableResource(res: Int) {
        setIndicatorDrawable(res)
    }

    companion object
}
