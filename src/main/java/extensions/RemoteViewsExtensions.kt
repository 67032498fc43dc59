package extensions

import android.view.View
import android.widget.RemoteViews

/** Text setters of the home-screen widgets' views: a view with no text to show is hidden. */
fun RemoteViews.setText(id: Int, text: CharSequence?) {
    setTextWithVisibility(id, text) {}
}

fun RemoteViews.setPinyin(id: Int, pinyin: CharSequence?) {
    setTextWithVisibility(id, pinyin) {}
}

fun RemoteViews.setLevelText(id: Int, level: CharSequence?) {
    setTextWithVisibility(id, level) {}
}

/** Sets the text, shows the view only when there is text, and tells onVisibility which. */
fun RemoteViews.setTextWithVisibility(id: Int, text: CharSequence?, onVisibility: (Boolean) -> Unit) {
    val visible = !text.isNullOrBlank()
    setTextViewText(id, text ?: "")
    setViewVisibility(id, if (visible) View.VISIBLE else View.GONE)
    onVisibility(visible)
}
