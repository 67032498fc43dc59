package com.belmevex.zendevo.listener

/** The premium sheet's bank-transfer button (ViewBankingPremium). */
fun interface BankingPremiumListener {
    fun onBankingClick()
}
