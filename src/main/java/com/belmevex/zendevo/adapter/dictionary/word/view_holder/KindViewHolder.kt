/*
 * Shows a word's part-of-speech labels, translated into the current database language where
 * GlobalHelper.kindsMap has an entry. The label becomes selectable with the app's custom text
 * menu, which reports selected text through textClickCallback.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.GlobalHelper

class KindViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val tvKind: TextView = itemView.findViewById(R.id.tv_kind)

    fun bindView(content: Word.Content, textClickCallback: StringCallback?) {
        var kind = content.kind ?: ""
        // Semicolons are treated as separators, e.g. "n; v" becomes "n, v" and splits into the
        // tokens "n" and "v" after trimming.
        if (kind.contains(";")) kind = kind.replace(";", ",")
        val list = arrayListOf<String>()
        for (part in (kind.split(","))) {
            val current = part.trim()
            val map = GlobalHelper.kindsMap.get(current)
            val _dbLanguage = pref.getDBLanguage()
            // A token without a map, or whose map lacks the language, is shown as is. A present
            // but null translation adds an empty entry.
            if (map == null || !map.containsKey(_dbLanguage)) {
                list.add(current)
            } else {
                list.add(map.get(_dbLanguage) ?: "")
            }
        }
        val result = list.joinToString(", ")
        // A null or empty kind splits into one empty token, which joins to "", so the label is
        // hidden.
        if (result.isNotEmpty()) {
            tvKind.visibility = View.VISIBLE
            tvKind.text =
                StringHelper.formatSpanned("&nbsp;<b><font color=\"#262626\">$result</font></b>&nbsp;")
            tvKind.setBackgroundColor(context.resources.getColor(R.color.mColorGray))
        } else {
            tvKind.visibility = View.GONE
        }
        setSelectable(tvKind)
        ApplicationUtils.setCustomSelectTextMenu(context, tvKind, textClickCallback)
        // Any click listener from an earlier binding is cleared; the selection menu handles
        // interaction.
        tvKind.setOnClickListener(null)
    }

}
