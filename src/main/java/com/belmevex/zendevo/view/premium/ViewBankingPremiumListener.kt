/*
 * Relays the end of the click animation to the banking view's listener, when one is set.
 */
package com.belmevex.zendevo.view.premium

import com.belmevex.zendevo.listener.DialogCallback

class ViewBankingPremiumListener(private val premium: ViewBankingPremium) : DialogCallback {
    override fun onFinish() {
        premium.listener?.onBankingClick()
    }
}
