/*
 * Returns the given title unchanged, as an inline pass-through.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

internal inline fun currentTitle(title: String): String {
    return title
}
