package com.belmevex.zendevo.utils_helper.app

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

object BottomNavHelper {
    /** Every tab shows its label; a long press shows no tooltip over the bar. */
    fun setup(navigation: BottomNavigationView, activity: Activity) {
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        for (i in 0 until navigation.menu.size()) {
            activity.findViewById<android.view.View>(navigation.menu.getItem(i).itemId)?.setOnLongClickListener { true }
        }
    }
}
