/*
 * Waits half a second, then speaks the text in Chinese only if it contains Chinese characters and
 * speak-on-lookup is on; cancelling during the delay skips speech.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.utils.StringHelper
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.speakAfterDelay(text: String?) {
    delay(500)
    text?.let {
        if (StringHelper.containChinese(it) && pref?.isSpeakWhenLookup == true) {
            speakTextHelper?.speakText(it, null, null, "zh")
        }
    }
}
