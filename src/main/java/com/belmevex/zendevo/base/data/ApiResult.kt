package com.belmevex.zendevo.base.data

/** What a data source's call gave: its data, or why it failed (a string resource). */
sealed class ApiResult {
    data class Success(val data: Any?) : ApiResult()

    data class Error(val message: Int, val errorType: ErrorType, val responseCode: Int = 0) : ApiResult()

    enum class ErrorType { SERVER, ERROR_NET_WORK, OTHER }
}
