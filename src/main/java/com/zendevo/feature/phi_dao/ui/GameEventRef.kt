/*
 * Wraps a GameActivity as an untyped function that feeds events to onGameEvent.
 */
package com.zendevo.feature.phi_dao.ui

import engine.GameEvent

// Bound reference to GameActivity.onGameEvent.
private class GameEventRef(receiver: GameActivity) : (Any?) -> Any? {
    private val receiver: GameActivity = receiver
    fun onGameEvent(event: GameEvent): Unit = receiver.onGameEvent(event)
    /**
     * Non-GameEvent arguments throw ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = onGameEvent(p1 as GameEvent)
}
