/*
 * Wraps GameActivity as an untyped function that calls renderLives.
 */
package com.zendevo.feature.phi_dao.ui

// Bound reference to GameActivity.renderLives.
private class RenderLivesRef(private val receiver: GameActivity) : (Any?) -> Any? {
    fun renderLives(lives: kotlin.Int): kotlin.Unit = receiver.renderLives(lives)
    /**
     * Long or Double values convert via toInt; non-numbers throw ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = renderLives((p1 as kotlin.Number).toInt())
}
