package params

import androidx.annotation.StringRes

/** The search bar's title and hint, as string resources. */
class SearchBarParams(@StringRes private val title: Int, @StringRes private val hint: Int) {
    fun titleRes() = title

    fun hintRes() = hint
}
