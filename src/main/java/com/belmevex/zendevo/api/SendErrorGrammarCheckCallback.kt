/*
 * Reports the result of a grammar-check report submission: a 2xx response passes the fixed code
 * 200 and ignores the body, while non-2xx responses and network failures both call the failure
 * callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.fragment.dialog.ResponseReportMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendErrorGrammarCheckCallback(private var onFailureCallBack: () -> Unit,
    private var onResponseCallback: (Int) -> Unit) : Callback<ResponseReportMessage> {
    override fun onFailure(call: Call<ResponseReportMessage>, t: Throwable) {
        onFailureCallBack()
    }

    override fun onResponse(
        call: Call<ResponseReportMessage>,
        response: Response<ResponseReportMessage>
    ) {
        if (response.isSuccessful) {
            onResponseCallback(200)
        } else {
            onFailureCallBack()
        }
    }
}
