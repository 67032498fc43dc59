/*
 * Widens tabs and sets their fonts from stored settings: at creation the minimum tab width becomes
 * a fraction of the saved screen width, and before each measure pass every tab label gets one of
 * two fonts picked by the saved font setting. Both steps read a PrefHelper over the PREF_ZENDEVO
 * store.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.belmevex.zendevo.R
import com.google.android.material.tabs.TabLayout
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils.app.PrefHelper

class CustomTabLayout(context: Context, attr: AttributeSet) : TabLayout(context, attr) {

    init {
        val pref = PrefHelper(context, "PREF_ZENDEVO")
        // A stored width of 0 skips this step, leaving TabLayout's own minimum width.
        if (pref.screenWidth.toFloat().toInt() != 0) {
            // About four and a half tabs fit across the screen; for example, 1080 / 4.5 gives 240.
            val width = (pref.screenWidth.toFloat() / 4.5f).toInt()
            try {
                // Sets TabLayout's requested minimum tab width through reflection
                val field = TabLayout::class.java.getDeclaredField("requestedTabMinWidth")
                field.isAccessible = true
                field[this] = width
            } catch (e: NoSuchFieldException) {
                // If the field can't be found or set, the error is printed and the default width
                // stays.
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    // The tabs' texts take their typeface before the tabs are measured, so each is measured in the
    // typeface it is drawn in.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pref = PrefHelper(context, "PREF_ZENDEVO")
        val tabStrip = getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i) as ViewGroup
            for (j in 0 until tabView.childCount) {
                val tabViewChild = tabView.getChildAt(j)
                if (tabViewChild is AppCompatTextView) {
                    tabViewChild.typeface =
                        ResourcesCompat.getFont(
                            context, if (pref.getFontFamily() == 0) {
                                R.font.chalkboardselight
                            } else {
                                R.font.wixmadefortextregular
                            }
                        )
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
