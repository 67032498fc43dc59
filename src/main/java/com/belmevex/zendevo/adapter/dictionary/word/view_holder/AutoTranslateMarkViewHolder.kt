/*
 * Binds the marker row above a translated word, with a label and an underlined link that gives the
 * word to a callback after a press animation.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

class AutoTranslateMarkViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val tvAutoTrans: TextView = itemView.findViewById(R.id.tv_gg_trans)
    private val tvContributeWord: TextView = itemView.findViewById(R.id.tv_add_new_word)
    fun bindView(
        word: Word,
        onAddNewWordClickCallBack: ((Word) -> Unit)? = null
    ) {
        // An id of -2 shows the "your translation" label; any other id shows the auto translation
        // label.
        tvAutoTrans.text =
            context.getString(if (word.id == -2) R.string.your_translation else R.string.auto_trans)
        // The <u> tag is turned into spanned text so the link appears underlined.
        tvContributeWord.text =
            StringHelper.formatSpanned("<u>${context.getString(R.string.contribute_translation)}</u>")
        tvContributeWord.setOnClickListener {
            // The callback runs only after the 0.96 scale animation; a null callback does nothing.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onAddNewWordClickCallBack?.invoke(word)
                }
            }, 0.96f)
        }
    }
}
