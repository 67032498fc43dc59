/*
 * Exposes billing state and actions to screens by forwarding to the BillingRepository held by the
 * app's Application subclass.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.android.billingclient.api.SkuDetails
import com.belmevex.zendevo.base.BaseViewModel
import com.belmevex.zendevo.model.SaleOffObject
import com.belmevex.zendevo.utils.app.BillingRepository

class BillingViewModel(application: Application) : BaseViewModel(application) {

    private var billingRepository: BillingRepository? = null

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): BillingViewModel {
            return newInstanceSuper(owner, BillingViewModel::class.java)
        }
    }

    init {
        // If the application is not that subclass, billingRepository stays null: the actions do
        // nothing and the getters return a new empty MutableLiveData that never emits.
        val app = application as? com.belmevex.zendevo.utils_helper.app.Application
        billingRepository = app?.billingRepository
    }

    fun getSkuListLiveData(): LiveData<List<SkuDetails>> {
        return billingRepository?.skuLiveData ?: MutableLiveData<List<SkuDetails>>()
    }

    val saleOffLiveData: LiveData<SaleOffObject>?
        @JvmName("saleOffLiveDataOrNull") get() = billingRepository?.saleObjectLiveData

    fun getSaleOffLiveData(): LiveData<SaleOffObject> {
        return billingRepository?.saleObjectLiveData ?: MutableLiveData<SaleOffObject>()
    }

    fun purchase(activity: Activity, skuDetails: SkuDetails) {
        billingRepository?.let {
            it.purchase(activity, skuDetails)
        }
    }

    fun updateBilling() {
        billingRepository?.let {
            it.querySkuDetails()
        }
    }

    /**
     * Returns null when no repository is present, so callers can tell that case apart from a
     * completed call.
     */
    fun restore(sendEventBus : Boolean = false): Unit? {
        return billingRepository?.let {
            it.restorePurchase(sendEventBus)
        }
    }

}
