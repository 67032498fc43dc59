package extensions

import androidx.appcompat.widget.SearchView

/** Opens the search box at once, its field focused, instead of showing only its icon. */
fun SearchView.expandSearchView() {
    setIconifiedByDefault(false)
    isIconified = false
    requestFocus()
}
