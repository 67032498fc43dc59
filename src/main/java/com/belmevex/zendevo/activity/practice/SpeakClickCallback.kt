/*
 * Speaks the textSpeak of the question at the pager's current position through speakTextHelper,
 * passing the bottom sheet speaker image.
 */
package com.belmevex.zendevo.activity.practice

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback

class SpeakClickCallback internal constructor(private val listener: SpeakClickListener): VoidCallback{
    override fun execute() {
        val activity = listener.activity
        val currentItem = activity.findViewById<ViewPager2>(R.id.vpPractice).currentItem
        // Returns without speaking when the adapter, list or question is null, or when the
        // position is outside the list.
        if(currentItem !in (activity.mainPracticePagerAdapter?.dataList?.indices ?: return)) return
        val itemPractice = (activity.mainPracticePagerAdapter?.dataList ?: return)[currentItem]?: return
        activity.speakTextHelper?.speakText(itemPractice.textSpeak,null,activity.findViewById<ImageView>(R.id.imgSpeakerBottomSheet))
    }
}
