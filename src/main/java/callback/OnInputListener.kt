package callback

/** The text typed into an AppDialog's field, given when its positive button is pressed. */
fun interface OnInputListener {
    fun onInput(str: String)
}
