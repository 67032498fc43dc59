package callback

/** An AppDialog was confirmed. */
fun interface OnActionListener {
    fun onAction()
}
