/*
 * Callback with no arguments, invoked to signal that something has changed.
 */
package com.belmevex.zendevo.activity.notebook

interface FlashcardWritingListener {
    fun onChanged()
}
