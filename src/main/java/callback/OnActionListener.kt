package callback

/** An AppDialog was confirmed. */
interface OnActionListener {
    fun onAction()
}
