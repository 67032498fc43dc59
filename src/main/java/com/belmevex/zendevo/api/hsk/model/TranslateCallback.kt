/*
 * Turns a translated meaning into display-ready HTML and hands it to onResult. Bracketed index
 * markers are swapped for answer labels from GlobalHelper.answersName, and newlines become <br>. A
 * null or empty meaning returns without calling onResult.
 */
package com.belmevex.zendevo.api.hsk.model

import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.utils.app.GlobalHelper
import java.util.regex.Pattern

class TranslateCallback(private val onResult: (String) -> Unit) :
    GoogleCallback {
    override fun execute(query: String, pinyin: String?, mean: String?) {
        mean?.let {
            if (it.isEmpty()) return
            var mean = it
            // Markers look like "[...{index}...]" and are replaced by the answer label at that index
            val aPattern = "\\[(.*?)\\{(\\d*?)\\}(.*?)\\]"
            val aPatt = Pattern.compile(aPattern)
            // The matcher scans the original text, so reassigning mean below does not disturb the
            // search; later markers are still found at their original positions.
            val aMatch = aPatt.matcher(mean)
            while (aMatch.find()) {
                var id = 0
                try {
                    // If the digits are empty, parsing fails and id stays 0, so a marker like
                    // "[{}]" takes the label at index 0.
                    id = Integer.parseInt(aMatch.group(2))
                } catch (ignored: Exception) {
                }
                // Out-of-range indexes leave the marker untouched; for example "[a{2}b]" becomes
                // the third label plus "." only if answersName holds at least three entries.
                if (id in 0 until GlobalHelper.answersName.size) {
                    mean = mean.replace(
                        aMatch.group(),
                        "${GlobalHelper.answersName[id]}."
                    )
                }
            }
            mean = mean.replace("\n", "<br>")
            onResult.invoke(mean)
        }
    }
}
