package com.belmevex.zendevo.google.admob

/** The newer screens name the EventBus event kinds EventType. */
typealias EventType = EventState
