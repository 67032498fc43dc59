/*
 * Asks the adapter to rebind the single row at position.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal fun WordAdapter.notifyTranslateChanged(position: Int) {
    notifyItemChanged(position)
}
