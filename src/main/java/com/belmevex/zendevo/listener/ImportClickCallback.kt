/*
 * Declares a callback that reports which list position was clicked.
 */
package com.belmevex.zendevo.listener

interface ImportClickCallback {
    fun onItemClick(position: Int)
}
