/*
 * Does nothing when invoked; every caller shares this single object.
 */
package com.belmevex.zendevo.fragment

object FlashCardWritingTouchAction : () -> Unit {
    override fun invoke() {}
}
