package com.belmevex.zendevo.state

/** A load's result for a screen: its data or an error. */
sealed class Resource<out T> {
    class Success<T>(val data: T) : Resource<T>()
    class Error(val messageRes: Int? = null) : Resource<Nothing>()
}
