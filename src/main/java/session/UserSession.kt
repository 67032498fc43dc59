package session

import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.Application

/** The signed-in user as the widgets see it: the stored profile's token, null when signed out. */
object UserSession {
    val token: String?
        get() = Application.getAppContext()?.let { AppPreferences(it, "PREF_ZENDEVO").accessToken }
}
