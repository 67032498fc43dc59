package com.belmevex.zendevo.state

/** A screen's state of one request: loading, its data, or its error. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>() {
        /** The story and lesson pages write the state as UiState.Loading(). */
        operator fun invoke(): Loading = this
    }
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String? = null) : UiState<Nothing>()
}
