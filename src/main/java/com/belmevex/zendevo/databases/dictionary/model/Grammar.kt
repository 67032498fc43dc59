/*
 * A grammar point made up of a title, usage, contents and examples. Each learning-mode getter
 * returns the traditional-script form only when the text contains Chinese and the preference is in
 * traditional mode. The converted text is computed once and cached in a field marked transient, so
 * that field stays out of the object's serialized form. getOldExample flattens the examples into
 * plain text lines.
 */
package com.belmevex.zendevo.databases.dictionary.model

import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class Grammar(
    val id: Int,
    val title: String,
    val level: String,
    val use: String,
    var contents: String = "",
    var listExample: List<Example> = arrayListOf()
) {
    @Transient
    var titleTraditional: String? = null

    @Transient
    var useTraditional: String? = null

    @Transient
    var contentsTraditional: String? = null

    fun getTitleLearningMode(pref: PrefHelper): String {
        return if (StringHelper.containChinese(title) && pref.getWordDisplayMode() == GlobalHelper.TRADITIONAL_MODE) {
            // The conversion runs only while the cache is null. If the converter returns null, the
            // original title is shown and the conversion is attempted again on the next call.
            if (titleTraditional == null) {
                titleTraditional = StringHelper.convertChineseTraditional(pref.context, title)
            }
            titleTraditional ?: title
        } else {
            title
        }
    }

    fun getUseLearningMode(pref: PrefHelper): String {
        return if (StringHelper.containChinese(use) && pref.getWordDisplayMode() == GlobalHelper.TRADITIONAL_MODE) {
            if (useTraditional == null) {
                useTraditional = StringHelper.convertChineseTraditional(pref.context, use)
            }
            useTraditional ?: use
        } else {
            use
        }
    }

    fun getContentsLearningMode(pref: PrefHelper): String {
        return if (StringHelper.containChinese(contents) && pref.getWordDisplayMode() == GlobalHelper.TRADITIONAL_MODE) {
            if (contentsTraditional == null) {
                contentsTraditional = StringHelper.convertChineseTraditional(pref.context, contents)
            }
            contentsTraditional ?: contents
        } else {
            contents
        }
    }

    /**
     * Returns an empty list when there are no examples. Otherwise the list starts with the heading
     * "Ví dụ:", followed by lines of the form "- example/p/mean" with the tags removed.
     */
    fun getOldExample(): List<String> {
        val list = arrayListOf<String>()
        if (listExample.isNotEmpty()) {
            list.add("Ví dụ:")
            listExample.forEach {
                list.add(
                    "- ${it.example}/${it.p}/${it.mean}".replace(
                        Regex("<.*?>"),
                        ""
                    )
                )
                // The size includes the heading, so at most four example lines are added.
                if (list.size >= 5) return list
            }
        }
        return list
    }
}
