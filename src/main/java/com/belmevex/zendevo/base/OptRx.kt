package com.belmevex.zendevo.base

/** An optional value for Rx streams, which cannot carry null. */
sealed class OptRx<out T> {
    data class Some<out T>(val value: T) : OptRx<T>()

    object None : OptRx<Nothing>()
}
