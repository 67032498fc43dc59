/*
 * Shows the premium upsell sheet. In onViewCreated it records itself as the companion's current
 * sheet and registers on the EventBus, and onDestroyView undoes both. Store prices come from
 * BillingRepository's sku LiveData, and the same list supplies the SkuDetails the buy buttons
 * need, so a product can be bought only after querySkuDetails has delivered it. Sale banners
 * follow the repository's sale LiveData. The banking row fetches the server's plans in a coroutine
 * before starting BankingActivity, and restore results come back as EventState events.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.SkuDetails
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.premium.BankingActivity
import com.belmevex.zendevo.adapter.settings.PremiumSliderAdapter
import com.belmevex.zendevo.databinding.BsPremiumBinding
import com.belmevex.zendevo.listener.BankingPremiumListener
import com.belmevex.zendevo.listener.ContactPremiumListener
import com.belmevex.zendevo.model.SaleOffObject
import com.belmevex.zendevo.payment.PaymentRepository
import com.belmevex.zendevo.utils.app.BillingRepository
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.openGmail
import com.belmevex.zendevo.utils.openMessenger
import com.belmevex.zendevo.utils.openPhone
import com.belmevex.zendevo.utils.openZalo
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.premium.ViewBankingPremium
import com.belmevex.zendevo.view.premium.ViewContactPremium
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belmevex.zendevo.google.admob.EventState
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.launch

/**
 * The premium upsell sheet: the three products (forever, 12 and 3 months) with their store
 * prices, bought through the store's billing, or by bank transfer (BankingActivity, with the
 * server's plans), with a row to reach support or restore purchases. showFull opens the sheet
 * fully expanded.
 */
class PremiumBSDF : BottomSheetDialogFragment() {
    private var binding: BsPremiumBinding? = null
    private var billing: BillingRepository? = null

    /**
     * The property's generated setter would have the same JVM signature as the explicit
     * setShowFull(Boolean) below, so it is renamed to avoid the clash.
     */
    @set:JvmName("assignShowFull")
    var showFull: Boolean = false

    /** Which feature opened the sheet (0 when none was named). */
    var type: Int = 0

    /**
     * Does the same as assigning showFull, for callers that use the method form.
     */
    fun setShowFull(value: Boolean) {
        showFull = value
    }

    companion object {
        /**
         * Set in onViewCreated and cleared in onDestroyView only while it still points at the
         * sheet being destroyed, so an older sheet closing does not wipe a newer one's entry.
         */
        private var current: PremiumBSDF? = null

        fun newInstance(): PremiumBSDF = PremiumBSDF()

        /** The sheet on screen now, if any. */
        fun getCurrent(): PremiumBSDF? = current

        fun show(fragmentManager: FragmentManager, type: Int = 0) {
            // DialogFragment.show commits a transaction, which throws once the manager's state is
            // saved, so in that case the request is dropped.
            if (fragmentManager.isStateSaved) return
            newInstance().apply {
                this.type = type
                // Sheets opened through show always start fully expanded; newInstance alone leaves
                // the default collapsed state.
                showFull = true
            }.show(fragmentManager, "PremiumBSDF")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // showFull is read when the dialog is built, so it must be set before the sheet is shown.
        // The expand happens in the show listener because the sheet's frame, found by Material's
        // design_bottom_sheet id, exists only then.
        if (showFull) dialog.setOnShowListener {
            val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BsPremiumBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the binding check, so the sheet counts as current even if it returns early.
        current = this
        val binding = binding ?: return
        EventBus.getDefault().register(this)
        binding.ivClose.setOnClickListener { dismiss() }
        val billing = BillingRepository.getInstance(requireContext())
        this.billing = billing
        // The observers are tied to the view's lifecycle, so they stop when the sheet's view is
        // destroyed.
        billing.skuLiveData.observe(viewLifecycleOwner) { showPrices(it) }
        // The sale value already held is drawn at once; the observer below delivers it again if it
        // is set, and then each later change.
        showSlides(billing.saleObjectLiveData.value)
        billing.saleObjectLiveData.observe(viewLifecycleOwner) { showSlides(it) }
        // This query fills skuLiveData; until it delivers, the price spinners stay visible and the
        // buy buttons show an error.
        billing.querySkuDetails()
        binding.premium.setOnClickListener { buy(GlobalHelper.PRODUCT_ID) }
        binding.sub12.setOnClickListener { buy(GlobalHelper.SUB12_ID) }
        binding.sub3.setOnClickListener { buy(GlobalHelper.SUB3_ID) }
        view.findViewById<ViewBankingPremium>(R.id.viewBankingPremium).listener = BankingPremiumListener { openBanking() }
        view.findViewById<ViewContactPremium>(R.id.viewContactPremium).listener = ContactPremiumListener { onContact(it) }
    }

    /** WhatsApp and Line are not offered (the row hides them); the policy links have no page here. */
    private fun onContact(type: String) {
        val activity = activity ?: return
        // The Russian-language flag changes which target the phone, Zalo and Messenger helpers
        // open; Gmail does not get it.
        val isRussian = AppPreferences(activity, "PREF_ZENDEVO").language == "ru"
        when (type) {
            ViewContactPremium.TYPE_CONTACT_PHONE -> activity.openPhone(isRussian)
            ViewContactPremium.TYPE_CONTACT_GMAIL -> activity.openGmail()
            ViewContactPremium.TYPE_CONTACT_ZALO -> activity.openZalo(isRussian)
            ViewContactPremium.TYPE_CONTACT_MESSENGER -> activity.openMessenger(isRussian)
            // restorePurchase reports through the EventBus, which onEventBus turns into an alert.
            ViewContactPremium.TYPE_RESTORE_PURCHASE -> billing?.restorePurchase(true)
        }
    }

    /** The transfer screen with the server's plans; without them it shows its placeholder. */
    private fun openBanking() {
        val activity = activity ?: return
        // The coroutine is bound to the view's lifecycle; if the sheet closes before the price
        // details return, BankingActivity is not started.
        viewLifecycleOwner.lifecycleScope.launch {
            val details = PaymentRepository.getPriceDetails(activity)
            activity.startActivity(Intent(activity, BankingActivity::class.java).apply {
                // When the server returns no plans, the extra is left out rather than sent as null
                // JSON.
                details?.let { putExtra("PRICE_DETAILS_KEY", Gson().toJson(it)) }
            })
        }
    }

    private fun showSlides(sale: SaleOffObject?) {
        val binding = binding ?: return
        binding.bannerSlider1.setAdapter(PremiumSliderAdapter(sale))
        PremiumSliderAdapter.setSlideChange(requireContext(), binding.bannerSlider1, binding.tvDescSlider1, sale)
    }

    private fun showPrices(list: List<SkuDetails>) {
        val binding = binding ?: return
        for (sku in list) {
            // SKUs other than the three product ids are ignored.
            when (sku.sku) {
                GlobalHelper.PRODUCT_ID -> binding.tvPricePremium.text = sku.price
                GlobalHelper.SUB12_ID -> binding.tvPriceSub12.text = sku.price
                GlobalHelper.SUB3_ID -> binding.tvPriceSub3.text = sku.price
            }
        }
        // The spinners are hidden on any delivery, even an empty list, which leaves the layout's
        // default price text showing.
        binding.pgPremium.visibility = View.GONE
        binding.pgSub12.visibility = View.GONE
        binding.pgSub3.visibility = View.GONE
    }

    /** Without the product's store details (store not reachable) nothing can be bought. */
    private fun buy(productId: String) {
        // The product is looked up in the last delivered list; it is null until querySkuDetails
        // has answered or when the store left it out.
        val sku = billing?.skuLiveData?.value?.firstOrNull { it.sku == productId }
        val activity = activity ?: return
        if (sku == null) {
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_SHORT).show()
            return
        }
        billing?.purchase(activity, sku)
    }

    /** The restore row's result. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(state: EventState) {
        // Any other EventState returns from the whole function, so no alert is shown.
        val message = when (state) {
            EventState.RESTORE_FAILED -> R.string.cannot_restore
            EventState.RESTORE_SUCCESS -> R.string.restore_success
            else -> return
        }
        SimpleAlert.showAlert(requireContext(), "", getString(message), showNegative = false)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // The identity check keeps a newer sheet's registration when an older one is destroyed
        // after it.
        if (current === this) current = null
        binding = null
        super.onDestroyView()
    }
}
