/*
 * Reads the bundled word asset and appends every word tagged with the requested level to the
 * shared list.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import java.util.regex.Pattern

internal class InitUiMoreDictionaryBsdfLoader(
    private val fragment: TuVungFragment,
    private val level: String,
    private val listData: MutableList<Word>
) {
    suspend operator fun invoke(): Int {
        // With no context or no text, nothing is added; the reader is closed after reading.
        val content = fragment.context?.assets?.open("free_notebook/new_hsk.txt")
            ?.bufferedReader()
            .use { it?.readText() }
        if (!content.isNullOrEmpty()) {
            // Each entry is "word:level"; collect the words of the requested level
            val p = Pattern.compile("([^:\\d])+?:$level")
            val m = p.matcher(content)
            while (m.find()) {
                // A match can start on the previous line, since only colons and digits are
                // excluded: in "a:1\nb:2" with level 2 the match is "\nb:2", and trim leaves "b".
                val text = m.group(0)?.split(":")?.firstOrNull()?.trim()
                text?.let {
                    val data = Word(-10, it, null)
                    listData.add(data)
                }
            }
        }
        // The size includes words already in the list before this call.
        return listData.size
    }
}
