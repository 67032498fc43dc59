package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendErrorCallback(
    private var onFailureCallBack: () -> Unit,
    private var onResponseCallback: (ResponseMessage) -> Unit
) : Callback<ResponseMessage> {
    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        onFailureCallBack()
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        // A non-success HTTP response calls the failure callback. A successful response with a null
        // body throws.
        if (response.isSuccessful) {
            onResponseCallback(response.body()!!)
        } else {
            onFailureCallBack()
        }
    }
}
