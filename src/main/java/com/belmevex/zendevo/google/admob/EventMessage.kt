package com.belmevex.zendevo.google.admob

/**
 * Pairs an EventState with an untyped payload that receivers must cast.
 */
data class EventMessage(val event: EventState, val data: Any) {
    /** The newer screens' name for the event. */
    val type: EventState get() = event
}
