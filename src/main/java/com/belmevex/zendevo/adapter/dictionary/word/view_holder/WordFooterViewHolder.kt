/*
 * Wraps a footer row view; it has no fields and binds nothing.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View

import com.belmevex.zendevo.base.BaseViewHolder

class WordFooterViewHolder(itemView: View) : BaseViewHolder(itemView) {

}
