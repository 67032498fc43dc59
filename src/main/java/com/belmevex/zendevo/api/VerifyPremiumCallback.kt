package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.PremiumVerify
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit [Callback] to handle the verification response for premium status.
 *
 * This class encapsulates the logic for processing the premium verification response,
 * handling both successful verification and various error scenarios (e.g., network failure,
 * non-successful HTTP response). It provides callbacks to notify the caller of the outcome.
 *
 * @param onSuccess Callback invoked upon successful verification. It receives two arguments:
 * - A Boolean indicating whether the user is premium.
 * - A Long representing the premium expiration time (or 0 if not applicable/available).
 * @param onError Optional callback invoked when an error occurs during the verification process.
 * It receives a Throwable if a network or call error occurred, or null if it's an
 * API/HTTP error (e.g., status code other than 200).
 */
class VerifyPremiumCallback(
    private val onSuccess: (isPremium: Boolean, premiumExpire: Long) -> Unit,
    private val onError: ((Throwable?) -> Unit)? = null,
) : Callback<PremiumVerify> {

    /**
     * Called when the API call returns a response.
     *
     * This method checks the HTTP status and the `status` field within the `PremiumVerify` object.
     * If both indicate success, it extracts premium status and expiration time and passes them
     * to the [onSuccess] callback. Otherwise, it invokes the [onError] callback with a null Throwable,
     * signifying an error response from the API.
     *
     * @param call The Retrofit [Call] object that was executed.
     * @param response The [Response] from the network.
     */
    override fun onResponse(call: Call<PremiumVerify>, response: Response<PremiumVerify>) {
        if (response.isSuccessful) {
            val body = response.body()
            // A 2xx response is not enough: the body's own status must also be 200, otherwise it
            // is reported as an error.
            if (body != null && body.status == 200) {
                // Only the integer flag value 1 counts as premium; a missing data field or any
                // other value gives false.
                val isPremium = body.dataField?.isPremium == 1
                // Falls back to 0L when data or expiry is absent, so callers cannot tell that
                // apart from a stored zero.
                val expireTime = body.dataField?.premiumExpired ?: 0L
                onSuccess(isPremium, expireTime)
            } else {
                // Null here, unlike the Throwable in onFailure, marks an API-level rejection
                // rather than a transport failure.
                onError?.invoke(null)
            }
        } else {
            onError?.invoke(null)
        }
    }

    /**
     * Called when the API call fails due to a network error or exception.
     *
     * This method immediately invokes the [onError] callback with the thrown exception.
     *
     * @param call The Retrofit [Call] object that was executed.
     * @param t The [Throwable] that caused the call to fail.
     */
    override fun onFailure(call: Call<PremiumVerify>, t: Throwable) {
        onError?.invoke(t)
    }
}
