package com.belmevex.zendevo.repository

import android.content.Context
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/** The signed-in account as the forum screens ask for it (the profile stored at sign-in). */
object ProfileRepository {
    fun getUserId(context: Context): String? = AppPreferences(context, "PREF_ZENDEVO").getUserId()
}
