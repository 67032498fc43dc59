package listener

/** The handwriting picker's events: a recognised word chosen, or the last character deleted. */
interface AbstractCallback {
    fun onWordSelected(word: String, index: Int)
    fun onDelete()
}
