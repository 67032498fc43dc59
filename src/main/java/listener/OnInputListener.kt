package listener

/** The handwriting sheet's events: a recognised word put in at the cursor, or backspace. */
interface OnInputListener {
    fun onInputWord(word: String, cursorPos: Int)
    fun onDelete()
}
