package viewext

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView

/** Runs the action when the search field is closed; the field then closes as usual. */
fun SearchView.doOnClose(action: () -> Unit) {
    setOnCloseListener {
        action()
        false
    }
}

fun View.setMarginTop(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = px
    layoutParams = params
}
