package com.belmevex.zendevo.premium

import android.content.Context
import com.belmevex.zendevo.utils.app.BillingRepository
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * Whether the user is premium, for the lists that show ads (premium comes from the stored
 * profile, which only the server grants); the store's billing is kept for the offers.
 */
class PremiumHelper(private val context: Context, val billing: BillingRepository?) {
    fun isPremium(): Boolean = AppPreferences(context, "PREF_ZENDEVO").getProfile()?.isPremium() == true
}
