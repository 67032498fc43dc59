package com.belmevex.zendevo.listener

/** The positive button of an AppDialog was pressed. */
interface OnDialogClickListener {
    fun onPositiveClick()
}
