package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.api.model.CommentListResult

internal fun WordAdapter.notifyCommentInserted(position: Int, commentList: MutableList<CommentListResult>, startPosition: Int) {
    notifyItemChanged(position)
    // The extra one counts the footer row placed after the comment rows, there even when there
    // are no comments.
    notifyItemRangeInserted(startPosition, commentList.size + 1)
}
