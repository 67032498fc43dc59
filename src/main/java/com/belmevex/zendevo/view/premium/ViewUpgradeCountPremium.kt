/*
 * Shows a card with an avatar, a message built from the upgradedUserMessage string and a user
 * name, and a total split across six single-digit text views. bindUser fills the avatar and
 * message, using a random name from a fixed list when none is given. setTotal clamps the count and
 * shows one view per digit.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import databinding.ViewUpgradeCountPremiumBinding
import kotlin.random.Random
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.font as FontId
import com.belmevex.zendevo.R.string as StringRes
import viewext.setTextWithTypeface

class ViewUpgradeCountPremium @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewUpgradeCountPremiumBinding =
        ViewUpgradeCountPremiumBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reads the "PREF_ZENDEVO" preferences file. The background is chosen once, at construction.
     */
    private val pref = AppPreferences(context, "PREF_ZENDEVO")

    init {
        if (pref.isPremium()) binding.root.setBackgroundResource(DrawableRes.bgPremiumUser)
        else binding.root.setBackgroundResource(DrawableRes.bgUpgradeCount)
    }

    /**
     * Picks uniformly among ten names, so repeated binds without a name can show different names.
     */
    private fun getFallbackName(): String {
        val fallbackNames = listOf(
            "Alex", "Charlie", "Taylor", "Jordan", "Morgan",
            "Riley", "Casey", "Skyler", "Dakota", "Jamie"
        )
        val randomIndex = Random.nextInt(fallbackNames.size)
        return fallbackNames[randomIndex]
    }

    /**
     * ImageLoader receives the URL as given, null included. When getFont returns null, the message
     * keeps its plain formatted text.
     */
    fun bindUser(name: String?, avatarUrl: String?) {
        ImageLoader.load(context, avatarUrl, binding.ivUser)
        val fallbackName = name ?: getFallbackName()
        binding.tvMessage.text = context.getString(StringRes.upgradedUserMessage, fallbackName)

        ResourcesCompat.getFont(context, FontId.highlight)?.let { typeface ->
            binding.tvMessage.setTextWithTypeface(typeface, fallbackName)
        }
    }

    /**
     * Digit cells, which setTotal fills in order, with the most significant digit in tvNum1.
     */
    fun getTvNum1(): TextView = binding.tvNum1
    fun getTvNum2(): TextView = binding.tvNum2
    fun getTvNum3(): TextView = binding.tvNum3
    fun getTvNum4(): TextView = binding.tvNum4
    fun getTvNum5(): TextView = binding.tvNum5
    fun getTvNum6(): TextView = binding.tvNum6

    /**
     * Clamps the count to 0..999999 so it never needs more than the six cells: -5 shows 0, and
     * 1500000 shows 999999.
     */
    fun setTotal(i: Int) {
        val value = when {
            i <= 0 -> "0"
            i > 999999 -> "999999"
            else -> i.toString()
        }
        // Splitting on the empty string leaves an empty entry at each end. "1234" gives ["", "1",
        // "2", "3", "4", ""], and the filter keeps one entry per digit.
        val numberList = value.split("").filter { it.isNotEmpty() }
        numberList.firstOrNull()?.let { getTvNum1().text = it }
        getTvNum1().visibility = if (numberList.isNotEmpty()) View.VISIBLE else View.GONE

        if (value == "0") getTvNum1().text = value

        numberList.firstOrNull()?.let { getTvNum1().text = it }
        getTvNum1().visibility = if (numberList.isNotEmpty()) View.VISIBLE else View.GONE
        // A cell is visible only when the number has that many digits. 1234 fills tvNum1 to tvNum4
        // and hides tvNum5 and tvNum6. Because value always has at least one digit, tvNum1 is
        // always shown.
        numberList.getOrNull(1)?.let { getTvNum2().text = it }
        getTvNum2().visibility = if (numberList.size > 1) View.VISIBLE else View.GONE
        numberList.getOrNull(2)?.let { getTvNum3().text = it }
        getTvNum3().visibility = if (numberList.size > 2) View.VISIBLE else View.GONE
        numberList.getOrNull(3)?.let { getTvNum4().text = it }
        getTvNum4().visibility = if (numberList.size > 3) View.VISIBLE else View.GONE
        numberList.getOrNull(4)?.let { getTvNum5().text = it }
        getTvNum5().visibility = if (numberList.size > 4) View.VISIBLE else View.GONE
        numberList.getOrNull(5)?.let { getTvNum6().text = it }
        getTvNum6().visibility = if (numberList.size > 5) View.VISIBLE else View.GONE
    }
}
