package com.belmevex.zendevo.listener

/** A check box of an AppDialog was ticked or unticked by the user. */
interface OnDialogCheckListener {
    fun onChecked(isChecked: Boolean)
}
