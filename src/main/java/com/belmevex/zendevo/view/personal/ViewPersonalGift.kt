/*
 * Custom frame layout that inflates the gift layout into itself and fills it from one Gift item.
 * setupView passes the item's giftType to PersonalGiftUtils to get a title, a text size and stroke
 * pair, and an image resource, then copies the description unchanged.
 */
package com.belmevex.zendevo.view.personal

import databinding.PersonalGiftBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import util.PersonalGiftUtils
import model.PersonalGiftModels

class ViewPersonalGift @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val binding = PersonalGiftBinding.inflate(LayoutInflater.from(context), this, true)

    fun setupView(item: PersonalGiftModels.Gift) {
        binding.apply {
            tvGiftName.text = PersonalGiftUtils.getTitle(item.giftType)
            // The pair is destructured in order, so the first value is used as the text size and
            // the second as the stroke.
            val (textSize, stroke) = PersonalGiftUtils.getSizes(item.giftType)
            tvGiftName.setStroke(textSize, stroke)
            imgGift.setImageResource(PersonalGiftUtils.getImage(item.giftType))
            tvGiftDesc.text = item.description
        }
    }
}
