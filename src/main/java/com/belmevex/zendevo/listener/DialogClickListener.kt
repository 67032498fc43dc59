/*
 * A single click callback that takes no arguments.
 */
package com.belmevex.zendevo.listener

interface DialogClickListener {
    fun onClick()
}
