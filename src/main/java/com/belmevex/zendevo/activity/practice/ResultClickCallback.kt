/*
 * Hides the result bottom sheet, then either passes a clone of a wrongly answered question to
 * addData or steps the progress bar for a correct one, and finally advances the pager or opens
 * ResultPracticeActivity.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.os.Build
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ResultClickCallback internal constructor(private val listener: ResultClickListener): VoidCallback{
    override fun execute() {
        val activity = listener.activity
        val pg_practice = activity.findViewById<ProgressBar>(R.id.pg_practice)
        val vpPractice = activity.findViewById<ViewPager2>(R.id.vpPractice)
        activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        // A wrongly answered question is queued again
        if(!listener.isCorrect) activity.mainPracticePagerAdapter?.addData(data = listener.data?.clone() ?: return)
        else{
            // Animated setProgress needs API 24; older devices set the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) pg_practice.setProgress(pg_practice.progress + 1, true)
            else pg_practice.progress += 1
        }
        // lastIndex is read after addData, so a list that grew lets the last question advance
        // instead of finishing; null data on a wrong answer, or a null list, returns without
        // navigating.
        if(vpPractice.currentItem >= 0){
            if(vpPractice.currentItem < (activity.mainPracticePagerAdapter?.dataList?: return).lastIndex) vpPractice.setCurrentItem(vpPractice.currentItem + 1, true)
            else ResultPracticeActivity.startActivity(activity, activity.categoryDate, activity.entries, activity.correctPercent.toInt())
        }else ResultPracticeActivity.startActivity(activity, activity.categoryDate, activity.entries, activity.correctPercent.toInt())
    }
}
