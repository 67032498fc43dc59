package com.belmevex.zendevo.payment

import android.content.Context
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.PriceDetails
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Bank-transfer premium on the backend: the plans with the accounts that take transfers, and orders. */
object PaymentRepository {
    private val gson = Gson()

    /**
     * The plans; the accounts and the discount that come with them are kept for the transfer
     * screen and the sheet's button. Null when the server cannot be reached.
     */
    suspend fun getPriceDetails(context: Context): PriceDetails? = withContext(Dispatchers.IO) {
        try {
            val result = ClientAPI.WEB_API.getPremiumPlans().asJsonObject.getAsJsonObject("result")
            result.getAsJsonObject("banks")?.let { banks ->
                CardStackAdapter.getInstance().defaultAccounts = accounts(banks.get("default"))
                CardStackAdapter.getInstance().russianAccounts = accounts(banks.get("ru"))
            }
            result.get("discount")?.let {
                AppPreferences(context, "PREF_ZENDEVO").setBankingDiscount(gson.fromJson(it, BankingDiscount::class.java))
            }
            gson.fromJson(result, PriceDetails::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun accounts(json: JsonElement?): Array<BankInfo> =
        json?.let { gson.fromJson(it, Array<BankInfo>::class.java) } ?: emptyArray()

    /** Records a transfer order for the signed-in user; the server leaves it pending until the money is seen. */
    suspend fun createOrder(token: String, params: HashMap<String, Any>): PaymentQr = withContext(Dispatchers.IO) {
        val reply = ClientAPI.WEB_API.createOrder(token, params).asJsonObject
        gson.fromJson(reply.get("result"), PaymentQr::class.java)
    }
}
