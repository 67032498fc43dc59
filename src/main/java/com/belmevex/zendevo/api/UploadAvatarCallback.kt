/*
 * Routes an avatar upload's Retrofit result to two lambdas: a 2xx response hands its
 * ResponseMessage on, while an HTTP error or transport failure calls the failure lambda.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadAvatarCallback(
    private val onFailureCallback: () -> Unit,
    private val onResponseCallback: (ResponseMessage) -> Unit
) : Callback<ResponseMessage> {

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        // Only the HTTP status is checked; the !! makes a null body throw.
        if (response.isSuccessful) onResponseCallback(response.body()!!)
        else onFailureCallback()
    }

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        onFailureCallback()
    }
}
