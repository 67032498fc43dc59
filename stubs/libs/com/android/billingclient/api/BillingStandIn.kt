/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): no store can be reached from
 * this build. It connects, gives the product details that the app asks for with the prices of its
 * catalogue below, and answers every purchase unpaid (the flow ends as if the buyer cancelled); the
 * store holds no purchase for anyone. Only a test's own call (to the app's PurchasesUpdatedListener)
 * reports a purchase. Only the members the app calls.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class BillingResult private constructor(val responseCode: Int, val debugMessage: String) {
    class Builder {
        private var code = BillingClient.BillingResponseCode.OK
        private var message = ""
        fun setResponseCode(code: Int) = apply { this.code = code }
        fun setDebugMessage(message: String) = apply { this.message = message }
        fun build() = BillingResult(code, message)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, list: MutableList<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}

/** A product as the store describes it (its JSON: productId, type, price, price_amount_micros, price_currency_code). */
class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.getString("productId")
    val type: String get() = json.getString("type")
    val price: String get() = json.getString("price")
    val priceAmountMicros: Long get() = json.getLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.getString("price_currency_code")
}

/** A purchase as the store reports it (its JSON: productId, purchaseState 0 bought / 4 pending, purchaseToken, acknowledged). */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val skus: ArrayList<String> get() = arrayListOf(json.optString("productId")).filterTo(ArrayList()) { it.isNotEmpty() }
    val purchaseToken: String get() = json.optString("purchaseToken")
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    val purchaseState: Int
        get() = when (json.optInt("purchaseState", 0)) {
            0 -> PurchaseState.PURCHASED
            4 -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED_STATE
        }

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class SkuDetailsParams private constructor(val type: String, val skus: List<String>) {
    class Builder {
        private var type = BillingClient.SkuType.INAPP
        private var skus: List<String> = emptyList()
        fun setType(type: String) = apply { this.type = type }
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun build() = SkuDetailsParams(type, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    /** Answers come on the main thread, as the store's do. */
    private fun post(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }

    var isReady = false
        private set

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_UNAVAILABLE = 4
        const val ERROR = 6
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** The store's catalogue of this app's products: id to type, price in micros and currency. */
        private val catalogue = mapOf(
            "com.belmevex.zendevo.premium" to Triple(SkuType.INAPP, 49_990_000L, "USD"),
            "com.belmevex.zendevo.sub12" to Triple(SkuType.SUBS, 24_990_000L, "USD"),
            "com.belmevex.zendevo.sub3" to Triple(SkuType.SUBS, 9_990_000L, "USD")
        )

        private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    }

    fun startConnection(listener: BillingClientStateListener) {
        post {
            isReady = true
            listener.onBillingSetupFinished(result(BillingResponseCode.OK))
        }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = params.skus.mapNotNull { id ->
            catalogue[id]?.takeIf { it.first == params.type }?.let { (type, micros, currency) ->
                val format = NumberFormat.getCurrencyInstance(Locale.US).apply { this.currency = Currency.getInstance(currency) }
                SkuDetails(
                    JSONObject().put("productId", id).put("type", type).put("price", format.format(micros / 1_000_000.0))
                        .put("price_amount_micros", micros).put("price_currency_code", currency).toString()
                )
            }
        }
        post { listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found.toMutableList()) }
    }

    /** The buyer never pays here: the flow ends as cancelled. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        post { listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null) }
        return result(BillingResponseCode.OK)
    }

    /** The store holds no purchase for anyone. */
    fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) {
        post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), mutableListOf()) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        post { listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_UNAVAILABLE)) }
    }
}
