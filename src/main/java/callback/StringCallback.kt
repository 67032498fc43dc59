package callback

/** A word tapped (onClick) or long-pressed (onLongClick) in a text view. */
interface StringCallback {
    fun onClick(word: String, action: String?)
    fun onLongClick(word: String, action: String?)
}
