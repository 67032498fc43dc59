/*
 * Callback reporting a clicked item's integer position.
 */
package com.belmevex.zendevo.listener

interface ItemClickCallback {
    fun onItemClick(position: Int)
}
