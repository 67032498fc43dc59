/*
 * Robolectric tests exercise the account calls of ClientAPI against the server: sign-up and
 * sign-in status codes, the start check in initLogin, renaming, the device limit, redeeming
 * premium codes, and rejected tokens. ServerSupport supplies signed-in tokens and issued codes.
 * Its await turns each callback into a return value, and its eventually polls state that initLogin
 * writes into PrefHelper.
 */
package com.belmevex.zendevo.api

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.api.ServerSupport.await
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.api.model.UserModel
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * Reads the numeric "status" field from the response body; a missing body fails the test
     * through !!.
     */
    private fun status(call: retrofit2.Call<com.google.gson.JsonObject>) =
        call.execute().body()!!["status"].asInt

    @Test
    fun registeredUserSignsInAndTheStartCheckKeepsTheDeviceLimit() {
        val api = ClientAPI.apiService()
        // nanoTime makes the e-mail differ from one run to the next.
        val email = "li${System.nanoTime()}@mail.example"
        val account = hashMapOf("email" to email, "password" to "secret1")
        assertEquals(200, status(api.signUp(account)))
        // The same account sent twice is expected to give 409 the second time, and a wrong
        // password 400.
        assertEquals(409, status(api.signUp(account)))
        assertEquals(400, status(api.signIn(hashMapOf("email" to email, "password" to "wrong!!"))))

        val token = ServerSupport.signUpAndIn(context)
        // Clearing the profile first means the check below can pass only once initLogin has stored
        // the profile again.
        pref.profile = null
        ClientAPI.initLogin(context, "device-1", token, "", CompositeDisposable()) { }
        eventually { pref.profile?.token == token }
        val renamed = await<org.json.JSONObject> { done ->
            ClientAPI.changeUserName(token, "en", "Li Ming", null, { }, done)
        }
        assertEquals("Li Ming", renamed.getString("username"))

        for (device in listOf("device-2", "device-3")) {
            ClientAPI.initLogin(context, device, token, "", CompositeDisposable()) { }
            eventually { pref.profile?.deviceIdList?.contains(device) == true }
        }
        // device-1 to device-3 are accepted, and the fourth device is refused with 403 through the
        // same callback.
        val refused = await<Int> { done -> ClientAPI.initLogin(context, "device-4", token, "", CompositeDisposable(), done) }
        assertEquals(403, refused)
    }

    @Test
    fun onlyCodesTheServerIssuedActivatePremium() {
        val token = ServerSupport.signUpAndIn(context)
        fun redeem(code: String) = await<Any> { done ->
            ClientAPI.activeCode(token, "device-1", code = code, provider = "card", callback = object : AnyCallback {
                override fun execute(any: Any) = done(any)
            })
        }
        // A code the server never issued comes back as "err".
        assertEquals("err", redeem("NOT-ISSUED"))
        val code = ServerSupport.issueCode(30)
        val user = redeem(code) as UserModel
        // premium_expired is compared in seconds, so the redeemed code must set an expiry later
        // than now.
        assertTrue(user.premium_expired!!.toLong() > System.currentTimeMillis() / 1000)
        // Redeeming the same code a second time is refused.
        assertEquals("err", redeem(code))
    }

    @Test
    fun aPasswordOrNameChangeWithARejectedTokenReportsTheFailure() {
        // The server answers HTTP 401 to a token it does not know.
        val passwordFailed = await<Boolean> { done ->
            ClientAPI.changePassword("not-a-token", "secret2", { done(true) }, { done(false) })
        }
        // The first callback is called the failure one here, so true means the failure path ran.
        assertTrue(passwordFailed)
        val nameFailed = await<Boolean> { done ->
            ClientAPI.changeUserName("not-a-token", "en", "Li", null, { done(true) }, { done(false) })
        }
        assertTrue(nameFailed)
    }
}
