package com.belmevex.zendevo.activity.onboarding

import com.belmevex.zendevo.utils.app.GlobalHelper

class OnboardingViewModel {
    /** True when the app has a dictionary for the language (cnvi, cnen, cnjp, cnko). */
    fun isSupported(languageCode: String): Boolean = GlobalHelper.DB_NAME_MAP.containsKey(languageCode)
}
