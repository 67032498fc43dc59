package views

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2

/** Shows the pager only while it has pages. */
fun ViewPager2.updateVisibility() {
    isVisible = (adapter?.itemCount ?: 0) > 0
}
