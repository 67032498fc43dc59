/*
 * Handles a continue tap on the practice screen: with the check_answer label it opens the result
 * bottom sheet, otherwise it moves the pager to the next question or opens ResultPracticeActivity
 * after the last.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback

class ClickableContinueCallback internal constructor(private val listener: ClickableContinueListener): VoidCallback{
    override fun execute() {
        val activity = listener.activity
        if(listener.text == R.string.check_answer) activity.showBottomSheetResult()
        else{
            val vpPractice = activity.findViewById<ViewPager2>(R.id.vpPractice)
            // Does nothing while the adapter or its list is null or the position is out of range;
            // with 5 questions, position 2 scrolls to 3 and position 4 opens the results.
            activity.mainPracticePagerAdapter?.dataList?.indices?.let{
                if(vpPractice.currentItem !in it) return@let
                // Go to the next question, or show the result after the last one
                if(vpPractice.currentItem >= 0 && vpPractice.currentItem < (activity.mainPracticePagerAdapter?.dataList?: return).lastIndex) vpPractice.setCurrentItem(vpPractice.currentItem + 1, true)
                else ResultPracticeActivity.startActivity(activity, activity.categoryDate, activity.entries, activity.correctPercent.toInt())
            }
        }
    }
}
