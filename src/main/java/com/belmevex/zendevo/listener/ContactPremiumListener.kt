package com.belmevex.zendevo.listener

/** The premium sheet's contact row (ViewContactPremium): type is one of its TYPE_ values. */
fun interface ContactPremiumListener {
    fun onContactClick(type: String)
}
