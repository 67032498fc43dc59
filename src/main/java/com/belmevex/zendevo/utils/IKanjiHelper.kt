/*
 * Looks up a word in the ikanji.txt asset, reading the whole file on each call, and builds an
 * IKanji from the first line shaped as the word followed by two semicolon-separated fields.
 */
package com.belmevex.zendevo.utils

import android.content.Context
import com.belmevex.zendevo.model.IKanji
import java.util.regex.Pattern

class IKanjiHelper {

    companion object {

        fun getIKanji(context: Context?, word: String?): IKanji? {
            if (context == null || word == null) return null
            val data = context.assets.open("ikanji.txt").bufferedReader().use {
                it.readText()
            }
            if (data.isEmpty()) return null
            // Quoting makes regex characters in the word literal, and MULTILINE lets ^ match at
            // each line start, so "ab" matches "ab;x;y" but not "xab;y;z".
            val result = Pattern.compile("^" + Pattern.quote(word.trim()).plus(";.+"), Pattern.MULTILINE).matcher(data)
            return if (result.find()) {
                val str = result.group(0)?.trim()?.split(";")
                // A matched line with any field count other than three gives null.
                if (str?.size == 3) IKanji().apply {
                    this.w = str[0]
                    this.i = str[1]
                    this.r = str[2]
                } else null
            } else null
        }

    }

}
