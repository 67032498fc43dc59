package com.belmevex.zendevo.state

/** A screen's state of one request: loading, its data, or its error. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String?) : UiState<Nothing>()
}
