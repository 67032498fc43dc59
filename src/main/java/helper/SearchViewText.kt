package helper

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A search field's text and where its cursor stands in it. */
data class TextWithCursor(val text: String, val cursor: Int)

private fun SearchView.cursorPosition(): Int {
    val edit = findViewById<android.widget.EditText>(androidx.appcompat.R.id.search_src_text)
    val length = query.length
    return edit?.selectionStart?.takeIf { it in 0..length } ?: length
}

/** The text with the word put in at the cursor, and the cursor after it. */
fun SearchView.insertText(word: String): TextWithCursor {
    val text = query.toString()
    val at = cursorPosition()
    return TextWithCursor(text.substring(0, at) + word + text.substring(at), at + word.length)
}

/** The text with the character before the cursor taken out, and the cursor where it stood. */
fun SearchView.deleteText(): TextWithCursor {
    val text = query.toString()
    val at = cursorPosition()
    if (at == 0) return TextWithCursor(text, 0)
    return TextWithCursor(text.removeRange(at - 1, at), at - 1)
}

fun SearchView.getTextWithCursor(): TextWithCursor = TextWithCursor(query.toString(), cursorPosition())

fun SearchView.setCursor(position: Int) {
    val edit = findViewById<android.widget.EditText>(androidx.appcompat.R.id.search_src_text) ?: return
    edit.setSelection(position.coerceIn(0, edit.text.length))
}

/** Launches the block; an exception it throws is dropped rather than ending the app. */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job =
    launch { runCatching { block() } }

fun LifecycleCoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.IO) { runCatching { block() } }

suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

fun runOnMain(block: () -> Unit) {
    MainScope().launch { block() }
}
