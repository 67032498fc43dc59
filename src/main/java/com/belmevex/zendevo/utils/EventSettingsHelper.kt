package com.belmevex.zendevo.utils

/** An EventBus event about the quick search's settings and navigation. */
class EventSettingsHelper(val stateChange: StateChange) {
    enum class StateChange {
        SHOW_SETTING,
        BACK_QUICK_SEARCH
    }
}
