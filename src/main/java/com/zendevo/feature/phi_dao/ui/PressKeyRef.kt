/*
 * Wraps GameActivity as an untyped function that calls pressKey.
 */
package com.zendevo.feature.phi_dao.ui

// Bound reference to GameActivity.pressKey.
private class PressKeyRef(private val receiver: GameActivity) : (Any?) -> Any? {
    fun pressKey(key: String): kotlin.Unit = receiver.pressKey(key)
    /**
     * Non-String arguments throw ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = pressKey(p1 as String)
}
