/*
 * Implements VoidCallback by calling showSearch on the given HSKFragment each time execute runs.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.listener.VoidCallback

class ShowSearchCallback(private val fragment: HSKFragment) : VoidCallback {
    override fun execute() {
        fragment.showSearch()
    }
}
