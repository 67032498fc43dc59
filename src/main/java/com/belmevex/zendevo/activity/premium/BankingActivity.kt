/*
 * Shows the bank-transfer payment screen: it reads a JSON price bundle from the launching intent,
 * picks an account list by language, and lets the user choose a plan and, outside the Russian
 * layout, a bank. Each plan choice goes through updatePrice, which computes the shown price,
 * applies a discount when the language is "vi", fills the transfer message and asks
 * PaymentViewModel to create an order. The view model's qrState then drives the QR image and
 * transfer text. qrContent marks the latest QR request, so a bitmap that finishes late for an
 * older request is dropped. Contact icons and the copyable fields all route through one onClick,
 * which runs after a click animation.
 */
package com.belmevex.zendevo.activity.premium

import com.belmevex.zendevo.adapter.ExampleAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.base.PriceDetails
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.databinding.ActivityBankingBinding
import com.belmevex.zendevo.drawable.RoundedDrawable
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.entity.ItemEntry
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.highlightText
import com.belmevex.zendevo.extensions.setSafeOnClickListener
import com.belmevex.zendevo.extensions.visible
import kotlinx.coroutines.launch
import org.json.JSONException
import com.belmevex.zendevo.payment.BankInfo
import com.belmevex.zendevo.payment.CardStackAdapter
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.utils.openGmail
import com.belmevex.zendevo.utils.openMessenger
import com.belmevex.zendevo.utils.openPhone
import com.belmevex.zendevo.utils.openZalo
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.viewmodel.PaymentViewModel

/**
 * The base class calls getViewBinding and initConfig, and the activity handles its own clicks
 * through the View.OnClickListener it implements.
 */
class BankingActivity : BaseActivity<ActivityBankingBinding>(), View.OnClickListener {


    /**
     * Stays null when the intent extra is missing, empty or malformed, and updatePrice then
     * returns without doing anything.
     */
    private var priceDetails: PriceDetails? = null
    /**
     * Chosen by language in loadPriceDetails; it can be null or empty, so every read guards both
     * cases.
     */
    private var banks: Array<BankInfo>? = null
    private var selectedBankIndex = 0
    /**
     * Content of the latest successful QR state. Loading and Error reset it to null, which makes
     * any bitmap coroutine still running discard its result.
     */
    private var qrContent: String? = null


    private val viewModel: PaymentViewModel by viewModels()

    private fun bindClickListeners() = binding.run {
        // The index is clamped to the array bounds, and an empty or null array still clamps to 0.
        // With 2 banks, index 5 becomes 1. The account fields are rewritten only when a bank
        // exists at that index.
        radioBankName.onItemSelected = { index -> selectedBankIndex = index.coerceIn(0, (banks?.lastIndex ?: 0).coerceAtLeast(0)); banks?.getOrNull(selectedBankIndex)?.run { tvAccountNameValue.text = accountName; tvAccountNumberValue.text = accountNumber; tvPhoneValue.text = phoneNumber } }
        // Segment indexes 0 to 2 map to the three plans set up in setupSegments.
        segmentedPlan.onItemSelected = { index -> updatePrice(index) }
        if (isRussian()) ivZalo.setImageResource(R.drawable.ic_contact_ru)
        ivPhone.setSafeOnClickListener(this@BankingActivity)
        ivGmail.setSafeOnClickListener(this@BankingActivity)
        ivZalo.setSafeOnClickListener(this@BankingActivity)
        ivMessenger.setSafeOnClickListener(this@BankingActivity)
        btnBack.setSafeOnClickListener(this@BankingActivity)
        tvAccountNumberValue.setSafeOnClickListener(this@BankingActivity)
        tvMessageValue.setSafeOnClickListener(this@BankingActivity)
    }


    /**
     * Success starts a coroutine that builds the bitmap. Error shows a fixed error image. Loading
     * clears the message and puts a rounded background on the QR view the first time.
     */
    override fun initObservers() {
        viewModel.qrState.observe(this) { state ->
            binding.run {
                when (state) {
                    is UiState.Success -> {
                        tvMessageValue.text = state.data.transferContent
                        val content = state.data.qrContent
                        // Before layout the view width is 0, so a 512 px bitmap is requested
                        // instead.
                        val width = ivBankQr.width.takeIf { it > 0 } ?: 512
                        val context = ivBankQr.context
                        qrContent = content
                        lifecycleScope.launch {
                            val bmp = viewModel.generateQrBitmap(context, content, width)
                            // A newer QR request replaced this one while the bitmap was being generated
                            if (qrContent != content) return@launch
                            RoundedDrawable.clear(ivBankQr)

                            ivBankQr.setImageBitmap(bmp)
                        }
                    }

                    is UiState.Error -> {
                        qrContent = null
                        RoundedDrawable.clear(ivBankQr)
                        ivBankQr.setImageResource(R.drawable.img_qr_error)
                        tvMessageValue.text = ""
                    }

                    is UiState.Loading -> {
                        qrContent = null
                        tvMessageValue.text = ""
                        if (ivBankQr.background !is RoundedDrawable) {
                            RoundedDrawable(ivBankQr.context, 16f).applyTo(ivBankQr)
                        }
                    }
                }
            }
        }
    }

    override fun getViewBinding(): ActivityBankingBinding {
        return ActivityBankingBinding.inflate(layoutInflater)
    }

    /**
     * The order of these calls matters. updatePrice, run from setupSegments, needs priceDetails
     * and banks to be loaded already, and the selection callbacks are wired only once the initial
     * values are set.
     */
    override fun ActivityBankingBinding.initConfig(bundle: Bundle?) {
        loadPriceDetails()
        setupViews()
        bindClickListeners()
    }

    override fun onClick(view: View?) {
        // The action runs in the animation callback, so it happens only after the 0.96 scale click
        // animation.
        Animations.animateClick(view, object : DialogCallback {
            override fun execute() {
                when (view?.id) {
                    R.id.btnBack -> finish()
                    R.id.ivPhone -> openPhone(isRussian())
                    R.id.ivMessenger -> openMessenger(isRussian())
                    R.id.ivZalo -> openZalo(isRussian())
                    R.id.ivGmail -> openGmail()
                    R.id.tvAccountNumberValue -> {
                        // Copies whatever the view currently shows, so after a QR success it
                        // copies the transfer content set by the observer.
                        StringUtils.copyToClipboard(this@BankingActivity, binding.tvAccountNumberValue.text.toString())
                        binding.root.showSnackbar(getString(R.string.copied_account_number))
                        trackEvent("premium_account_num_copy", "click", "")
                    }

                    R.id.tvMessageValue -> {
                        StringUtils.copyToClipboard(this@BankingActivity, binding.tvMessageValue.text.toString())
                        binding.root.showSnackbar(getString(R.string.copied_transfer_content))
                        trackEvent("premium_transfer_content_copy", "click", "")
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * Returns false when pref is null.
     */
    private fun isRussian(): Boolean = pref?.language == "ru"

    private fun loadPriceDetails() {
        banks = CardStackAdapter.getInstance().let {
            when {
                isRussian() -> it.russianAccounts
                else -> it.defaultAccounts
            }
        }

        // A missing or empty extra reaches the elvis branch. A parse failure is caught and shows
        // the same placeholder, and in both cases priceDetails stays null.
        intent.getStringExtra("PRICE_DETAILS_KEY")?.takeIf { it.isNotEmpty() }?.let { raw ->
            try {
                priceDetails = Gson().fromJson(raw, PriceDetails::class.java)
            } catch (e: JsonSyntaxException) {
                showPlaceHolder()
            } catch (e: JSONException) {
                showPlaceHolder()
            }
        } ?: showPlaceHolder()
    }

    /**
     * Replaces the whole scrolling content with the placeholder view, while the later setup steps
     * still run against the hidden views.
     */
    private fun showPlaceHolder() = binding.run {
        scrollView.gone()
        viewPlaceHolder.apply {
            visible()
            setupView(createPlaceHolder())
        }
    }

    private fun setupViews() {
        setupBlurView()
        setupSegments()
        setupInstructions()
    }

    /**
     * Blurs the window's root view behind blurView with a radius of 6. Auto-update keeps the blur
     * in step with the content underneath.
     */
    private fun setupBlurView()  {
        window.decorView.rootView.let { rootView ->
            val radius = 6f
            binding.blurView
                .setupWith(rootView as ViewGroup, RenderScriptBlur(this@BankingActivity))
                .setFrameClearDrawable(window.decorView.background)
                .setBlurRadius(radius)
                .setBlurAutoUpdate(true)
        }
    }

    /**
     * The first segment is priced right away. When premiumType is 1 the segments read forever, 12
     * months and 3 months; otherwise they read 12 months, 3 months and 1 month, matching the plan
     * branches in updatePrice.
     */
    fun setupSegments() = binding.run {
        if (isRussian()) setupRussianBank() else setupDefaultBank()
        updatePrice(0)
        segmentedPlan.apply {
            val isVi = priceDetails?.premiumType == 1
            firstName = getString(if (isVi) R.string.plan_forever else R.string.plan_12_months)
            secondName = getString(if (isVi) R.string.plan_12_months else R.string.plan_3_months)
            thirdName = getString(if (isVi) R.string.plan_3_months else R.string.plan_1_month)

            setSelectedDrawableResource(if (isVi) R.drawable.bg_segment_vip else R.drawable.bg_segment_ai)
        }
    }

    /**
     * Hides the bank selector and shows only the first account. The phone text falls back to a
     * fixed number when banks is null or empty.
     */
    fun setupRussianBank() = binding.run {
        tvBankName.text = "Банк Тинькофф"
        radioBankName.gone()
        banks?.takeIf { it.isNotEmpty() }?.run {
            firstOrNull()?.let {
                tvAccountNameValue.text = it.accountName
                tvAccountNumberValue.text = it.accountNumber
                tvPhoneValue.text = it.phoneNumber
            }
        } ?: run { tvPhoneValue.text = "+7900-000-0000" }
    }

    fun setupDefaultBank() = binding.run {
        tvBankName.text = getString(R.string.bank_name)
        radioBankName.visible()
        banks?.let { list ->
            radioBankName.count = list.size
            if (list.isNotEmpty()) {
                radioBankName.firstName = list[0].bankName
                tvAccountNameValue.text = list[0].accountName
                tvAccountNumberValue.text = list[0].accountNumber
                tvPhoneValue.text = list[0].phoneNumber
            }
            if (list.size > 1) radioBankName.secondName = list[1].bankName
        }
    }

    /**
     * Lists five numbered steps. The Russian layout shows only the first note, and the QR image is
     * visible only when the language is "vi".
     */
    fun setupInstructions() = binding.run {
        rvInstructions.apply {
            adapter = ExampleAdapter().apply {
                setData(ArrayList<ItemEntry>().apply {
                    add(ItemEntry(1, getString(R.string.banking_step_1)))
                    add(ItemEntry(2, getString(R.string.banking_step_2)))
                    add(ItemEntry(3, getString(R.string.banking_step_3)))
                    add(ItemEntry(4, getString(R.string.banking_step_4)))
                    add(ItemEntry(5, getString(R.string.banking_step_5)))
                })
            }
            layoutManager = LinearLayoutManager(this@BankingActivity)
        }
        if (isRussian()) {
            tvNote1.visible(); tvNote2.gone()
        } else {
            tvNote1.visible(); tvNote2.visible()
            ResourcesCompat.getFont(this@BankingActivity, R.font.font_bold)?.let { font ->
                tvNote1.highlightText(font, "5-10 phút")
                tvNote2.highlightText(font, "VIP")
            }
        }
        ivBankQr.visibility = if (pref?.language == "vi") View.VISIBLE else View.GONE
    }

    /**
     * i must be 0 to 2, because it also indexes the three-entry SKU lists below. Stored prices are
     * divided by 1_000_000 with integer division, so a foreverPrice of 2_500_000_000 becomes 2500
     * and any remainder is dropped.
     */
    fun updatePrice(i: Int) {
        val pd = priceDetails ?: return
        val userId = pref?.getProfile()?.id ?: 0
        val vi = priceDetails?.premiumType == 1
        var price: Long
        var planId: Int
        var planCode: String

        if (vi) {
            planCode = "VIP"
            planId = pd.foreverPlanId
            price = pd.foreverPrice
            price = price / 1_000_000
            if (i == 1) {
                planCode = "SUB12"
                planId = pd.twelveMonthsPlanId
                price = pd.twelveMonthsPrice
                price = price / 1_000_000
            }
            if (i == 2) {
                planCode = "SUB3"
                planId = pd.threeMonthsPlanId
                price = pd.threeMonthsPrice
                price = price / 1_000_000
            }
        } else {
            planCode = "SUBAI12"
            planId = pd.aiTwelveMonthsPlanId
            price = pd.aiTwelveMonthsPrice
            price = price / 1_000_000
            if (i == 1) {
                planCode = "SUBAI3"
                planId = pd.aiThreeMonthsPlanId
                price = pd.aiThreeMonthsPrice
                price = price / 1_000_000
            }
            if (i == 2) {
                planCode = "SUBAI1"
                planId = pd.aiOneMonthPlanId
                price = pd.aiOneMonthPrice
                price = price / 1_000_000
            }
        }

        // VIP plans use the first SKU list, AI plans the second
        val fullSku =
            productSkusList[if (priceDetails?.premiumType == 1) 0 else 1][i]
        // The price lookup always uses the SKU from the first list at the same index, even for AI
        // plans.
        val webSku = productSkusList[0][i]
        val info = pd.productPrices?.find { it.productId == webSku }
        if (pref?.language == "vi") {

            // When pref or the discount data is null the rate defaults to 0.1, giving 10. A rate
            // of 0.15 gives 15, so a price of 2500 becomes 2500 * 85 / 100 = 2125.
            val discountPercent = (pref?.getBankingDiscount()?.getRate(info?.promotionCode) ?: 0.1) * 100

            val discountPercentValue = discountPercent.toInt()

            if (discountPercentValue > 0) {
                price = price * (100 - discountPercentValue) / 100
                binding.tvDiscount.text =
                    String.format(
                        getString(R.string.discount_percent),
                        discountPercentValue
                    )
            } else {
                // A rate that truncates to 0 percent clears the discount label and leaves the
                // price unchanged.
                binding.tvDiscount.text = null
            }
        }
        // Every signed-in user's order is recorded; the server's transfer content replaces the one below.
        // When no matching product price exists, this sends an empty promotion code and
        // product id, and a promotion id of "0".
        recordPayment(fullSku, price, planId, info?.promotionCode ?: "", info?.productId ?: "", (info?.promotionId ?: 0).toString())

        // Joins the plan code, plan id and user id with no separators, so code "SUB3", id 7 and
        // user 42 give "HZSUB3742". A user with no profile gets 0.
        binding.tvMessageValue.text = "HZ$planCode$planId$userId"
        val currency = pd.currency
        // Groups digits using the default locale's separators, so 1234567 shows as "1,234,567"
        // under an English locale.
        val df = java.text.DecimalFormat("#,###,###").format(price)
        binding.tvPrice.text = "$df $currency"
    }

    /**
     * Does nothing when there is no access token. Otherwise the order uses the discounted price
     * computed in updatePrice.
     */
    fun recordPayment(fullSku: String, price: Long, planId: Int, promotionCode: String, productId: String, promotionId: String) {
        pref?.accessToken?.let {
            viewModel.createOrder(fullSku, price, planId, promotionCode, productId, promotionId)
        }
    }

    companion object {
        /**
         * Rows are indexed by plan type (0 for premiumType 1, 1 otherwise) and columns by segment
         * index. The column order matches the segment labels set in setupSegments.
         */
        private val productSkusList =
            listOf(
                listOf("zendevo_preforever", "zendevo_pre12months", "zendevo_pre3months"),
                listOf("zendevo_ai12months", "zendevo_ai3months", "zendevo_ai1month")
            )
    }
}
