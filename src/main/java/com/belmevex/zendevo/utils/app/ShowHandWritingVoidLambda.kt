/*
 * A callback for a Void result that ignores its value and does nothing.
 */
package com.belmevex.zendevo.utils.app

internal object ShowHandWritingVoidLambda : ((Void?) -> Unit) {
    override fun invoke(value: Void?) {}
}
