/*
 * Wraps GameActivity as an untyped function that calls renderCombo.
 */
package com.zendevo.feature.phi_dao.ui

// Bound reference to GameActivity.renderCombo.
private class RenderComboRef(private val receiver: GameActivity) : (Any?) -> Any? {
    fun renderCombo(combo: kotlin.Int): kotlin.Unit = receiver.renderCombo(combo)
    /**
     * Any Number is accepted; 3.7 truncates to 3.
     */
    override fun invoke(p1: Any?): Any? = renderCombo((p1 as kotlin.Number).toInt())
}
