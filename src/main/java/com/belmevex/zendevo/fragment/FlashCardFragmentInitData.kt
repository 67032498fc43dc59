package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * Sets homePage to the index of the entry's type in the English or the other language's type list
 * (-1 if absent), then builds the UI.
 */
internal fun FlashCardFragment.initHomePage() {
    homePage = if (pref?.dbLanguage != "en") {
        GlobalHelper.historyTypeVi.indexOf(entry!!.type)
    } else {
        GlobalHelper.historyTypeEn.indexOf(entry!!.type)
    }
    initUI()
}
