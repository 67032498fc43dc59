package com.belmevex.zendevo.state

/** A load's result for a screen: loading, its data or an error. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    class Success<T>(val data: T) : Resource<T>()
    class Error(val messageRes: Int? = null) : Resource<Nothing>()
}
