package com.belmevex.zendevo.utils.app

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.SaleOffObject
import org.greenrobot.eventbus.EventBus

/**
 * The store's billing: the premium products, purchase and restore. The store's word alone unlocks
 * nothing: a purchase counts only once the server has verified it and sent back the premium
 * profile.
 */
class BillingRepository private constructor(context: Context) : PurchasesUpdatedListener {
    private val context = context.applicationContext

    val skuLiveData = MutableLiveData<List<SkuDetails>>()
    val saleObjectLiveData = MutableLiveData<SaleOffObject>()
    private val purchaseNotice = MutableLiveData<Purchase>()

    private val client = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build()

    companion object {
        private var instance: BillingRepository? = null

        @JvmStatic
        fun getInstance(context: Context): BillingRepository =
            instance ?: BillingRepository(context).also { instance = it }
    }

    /** Posts a purchase that the store holds but the app cannot count yet (pending payment). */
    fun getPurchaseNotice(): LiveData<Purchase> = purchaseNotice

    /** Runs onReady once the store is connected; onFailed when it is not to be had. */
    private fun connect(onFailed: () -> Unit = {}, onReady: () -> Unit) {
        if (client.isReady) {
            onReady()
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady() else onFailed()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun querySkuDetails() {
        connect {
            val found = mutableListOf<SkuDetails>()
            val queries = listOf(
                BillingClient.SkuType.INAPP to listOf(GlobalHelper.PRODUCT_ID),
                BillingClient.SkuType.SUBS to listOf(GlobalHelper.SUB12_ID, GlobalHelper.SUB3_ID)
            )
            var left = queries.size
            for ((type, skus) in queries) {
                val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
                client.querySkuDetailsAsync(params) { result, list ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                        synchronized(found) { found.addAll(list) }
                    }
                    if (--left == 0) skuLiveData.postValue(found.toList())
                }
            }
        }
    }

    fun purchase(activity: Activity, skuDetails: SkuDetails) {
        connect {
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { handlePurchase(it, false) }
        }
    }

    /**
     * Looks up the purchases the store holds for this account and hands each to the server. With
     * sendEventBus the outcome is posted (RESTORE_SUCCESS / RESTORE_FAILED).
     */
    fun restorePurchase(sendEventBus: Boolean) {
        connect({ if (sendEventBus) EventBus.getDefault().post(EventState.RESTORE_FAILED) }) {
            val held = mutableListOf<Purchase>()
            val types = listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)
            var left = types.size
            for (type in types) {
                client.queryPurchasesAsync(type) { _, list ->
                    synchronized(held) { held.addAll(list) }
                    if (--left == 0) {
                        if (held.isEmpty() && sendEventBus) EventBus.getDefault().post(EventState.RESTORE_FAILED)
                        held.forEach { handlePurchase(it, sendEventBus) }
                    }
                }
            }
        }
    }

    /** At start, for a free user: purchases the store holds are checked with the server again. */
    fun checkPurchases() {
        restorePurchase(false)
    }

    internal fun handlePurchase(purchase: Purchase, sendEventBus: Boolean) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> purchaseNotice.postValue(purchase)
            Purchase.PurchaseState.PURCHASED -> verify(purchase, sendEventBus)
            else -> if (sendEventBus) EventBus.getDefault().post(EventState.RESTORE_FAILED)
        }
    }

    /** Only the server can grant premium; without its word the purchase unlocks nothing. */
    private fun verify(purchase: Purchase, sendEventBus: Boolean) {
        val pref = PrefHelper(context, "PREF_ZENDEVO")
        val failed: (Throwable?) -> Unit = {
            if (sendEventBus) EventBus.getDefault().post(EventState.RESTORE_FAILED)
        }
        if (pref.token.isEmpty()) return failed(null)
        ClientAPI.verifyPremium(pref.token, purchase, failed) { isPremium, expired ->
            val profile = pref.profile
            if (profile == null || (!isPremium && expired * 1000L <= System.currentTimeMillis())) return@verifyPremium failed(null)
            if (isPremium) profile.isSuper = "1" else profile.superrDay = expired
            pref.profile = profile
            EventBus.getDefault().post(EventState.REMOVE_ADS)
            EventBus.getDefault().post(if (sendEventBus) EventState.RESTORE_SUCCESS else EventState.PURCHASE_SUCCESS)
            if (!purchase.isAcknowledged) {
                client.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) {}
            }
        }
    }
}
