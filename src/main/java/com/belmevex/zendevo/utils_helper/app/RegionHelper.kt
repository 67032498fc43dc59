package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object RegionHelper {
    /** Regions whose offers differ: a move between them holds the premium offer back. */
    private val specialRegions = setOf("vn", "cn")

    /** The country of the SIM, else of the network, else of the locale; lower case, "" if none. */
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        return code.lowercase(Locale.US)
    }

    fun isSpecialRegion(countryCode: String): Boolean = countryCode.lowercase(Locale.US) in specialRegions
}
