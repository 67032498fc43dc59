/*
 * Maps JSON component, sub-component and variant lists. The JSON key "var" is bound to variant
 * because var is a Kotlin keyword. The getters render each list as numbered lines, and a null list
 * gives "".
 */
package com.belmevex.zendevo.databases.dictionary.model

import com.google.gson.annotations.SerializedName

data class SvgDetail(
    var comp: List<String>?,
    var scomp: List<String>?,
    @SerializedName("var")
    var variant: List<String>?
) {
    var svg: Svg? = null

    /**
     * Every entry is preceded by a newline, so ["a","b"] gives "\n1) a\n2) b".
     */
    fun getComp_2(): String {
        var comp = ""
        this.comp?.forEachIndexed { index, s -> comp += "\n${index + 1}) $s" }
        return comp
    }

    fun getVariant_2(): String {
        var variant = ""
        this.variant?.forEachIndexed { index, s -> variant += "\n${index + 1}) $s" }
        return variant
    }

    /**
     * Newlines go only between entries. A positive limit stops after that many, so limit 2 on
     * three items gives "1) a\n2) b". Zero or a negative limit keeps all entries.
     */
    fun getScomp(limit: Int = 0): String {
        var scomp = ""
        this.scomp?.forEachIndexed { index, s ->
            if (index > 0) scomp += "\n"
            scomp += "${index + 1}) $s"
            if (limit > 0 && index >= limit - 1) return scomp
        }
        return scomp
    }
}
