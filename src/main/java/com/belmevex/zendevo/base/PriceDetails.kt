package com.belmevex.zendevo.base

/**
 * The bank-transfer plans as the server lists them (api/premium/plans): each plan's id and its
 * price in millionths of the currency unit. premiumType 1 sells the VIP plans (forever, 12 and 3
 * months), any other value the AI plans (12, 3 and 1 month).
 */
data class PriceDetails(
    val premiumType: Int = 1,
    val currency: String = "",
    val foreverPlanId: Int = 0,
    val foreverPrice: Long = 0,
    val twelveMonthsPlanId: Int = 0,
    val twelveMonthsPrice: Long = 0,
    val threeMonthsPlanId: Int = 0,
    val threeMonthsPrice: Long = 0,
    val aiTwelveMonthsPlanId: Int = 0,
    val aiTwelveMonthsPrice: Long = 0,
    val aiThreeMonthsPlanId: Int = 0,
    val aiThreeMonthsPrice: Long = 0,
    val aiOneMonthPlanId: Int = 0,
    val aiOneMonthPrice: Long = 0,
    val productPrices: List<ProductPrice>? = null,
) {
    /** A store product's running promotion. */
    data class ProductPrice(val productId: String = "", val promotionCode: String = "", val promotionId: Int = 0)
}
