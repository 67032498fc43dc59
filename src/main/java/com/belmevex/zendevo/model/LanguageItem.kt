/*
 * Reads one language's string array by fixed index: code at 0, name at 1 and flag at 4, plus a
 * list position.
 */
package com.belmevex.zendevo.model

class LanguageItem(languagesInformation: Array<String>, var position: Int) {
    var languagesInformation: Array<String>? = languagesInformation

    fun getName(): String? {
        return languagesInformation!![1]
    }

    fun getCode(): String? {
        return languagesInformation!![0]
    }

    fun getFlag(): String? {
        return languagesInformation!![4]
    }
}
