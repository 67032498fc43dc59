package com.belmevex.zendevo.payment

/** The bank-transfer discount the server gives: a rate, or one per promotion code. */
data class BankingDiscount(val rate: Double = 0.0, val promotions: Map<String, Double>? = null) {
    fun getRate(promotionCode: String?): Double = promotionCode?.let { promotions?.get(it) } ?: rate
}
