/*
 * Redraws the row at position after it has been replaced.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal fun WordAdapter.notifyCommentChanged(position: Int) {
    notifyItemChanged(position)
}
