package extension

import android.view.View
import androidx.appcompat.widget.SearchView
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setOnClick

fun View.hidden() = gone()

fun View.setOnSingleClick(action: () -> Unit) = setOnClick { action() }

fun View.setOnSingleClickWithView(action: (View) -> Unit) = setOnClick(action)

/** An open search field (not an icon) that keeps its text when it loses focus. */
fun SearchView.setupDefaultStyle() {
    isIconified = false
    setIconifiedByDefault(false)
}
