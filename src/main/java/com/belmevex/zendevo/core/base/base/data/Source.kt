package com.belmevex.zendevo.core.base.base.data

/** The state of a screen's load: under way, its data, or an error with the message to show. */
sealed class Source {
    object Loading : Source()
    class Success(val data: Any?) : Source()
    class Error(val messageRes: Int? = null) : Source()
}
