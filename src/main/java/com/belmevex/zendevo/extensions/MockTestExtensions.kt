package com.belmevex.zendevo.extensions

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.belmevex.zendevo.utils.app.GlobalHelper
import java.io.Serializable

/** Puts each value of the map as an extra under its key (booleans, numbers, strings, serializables; nulls are left out). */
fun Intent.putExtrasFromMap(values: Map<String, Any?>): Intent {
    values.forEach { (key, value) ->
        when (value) {
            null -> Unit
            is Boolean -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
        }
    }
    return this
}

fun Intent.putMapExtras(values: Map<String, Any?>): Intent = putExtrasFromMap(values)

/** No glow at the ends of the pager's pages. */
fun ViewPager2.disableOverScroll() {
    (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
}

/** Keeps a popup shown below its anchor inside the screen. */
fun PopupWindow.setPopupPosition() {
    isClippingEnabled = true
    update()
}

/** A click listener on the view (a click on a view built in code). */
fun View.setClickAction(action: (View) -> Unit) = setOnClickListener { action(it) }

/** A stored number of the mock test screens (a list's last level tab), 0 when none is stored. */
fun AppPreferences.getInt(key: String): Int = sharedPreferences.getInt(key, 0)

/**
 * Keeps where the last test taken stands: its kind's list opens on its level's tab next time
 * (under the kind's name, as the search screen reads it), and its place in that level's list.
 */
fun AppPreferences.saveTestListPosition(title: String, level: Int, position: Int) {
    val tab = HskViewModel.LEVELS[title.uppercase()]?.indexOf(level)?.coerceAtLeast(0) ?: 0
    sharedPreferences.edit().putInt(title, tab).putInt("${title}_${level}_position", position).apply()
}

/** Whether the mock tests are shown in simplified script (PrefHelper.isSimplifiedTOCFLExam's key). */
fun AppPreferences.isSimplified(): Boolean = sharedPreferences.getBoolean(GlobalHelper.IS_SIMPLIED, false)

fun AppPreferences.setSimplified(value: Boolean) = sharedPreferences.edit().putBoolean(GlobalHelper.IS_SIMPLIED, value).apply()
