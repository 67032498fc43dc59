/*
 * Callback receiving a width, a height and a list of Ink values.
 */
package com.belmevex.zendevo.listener

import com.belmevex.zendevo.handwrite.Ink

interface HandWriteCVCallback {
    fun onSearchResult(width: Int, height: Int, inks: List<Ink>)
}
