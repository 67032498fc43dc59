/*
 * Callback interface whose single method, changeTabHantu, takes no arguments.
 */
package com.belmevex.zendevo.listener

interface OnTipsCallback {
    fun changeTabHantu()
}
