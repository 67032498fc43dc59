/*
 * Binds one suggested grammar edit as a checkable row. Rows for editors that are not shown stay in
 * the list with zero height, so adapter positions do not change when details collapse. The
 * checkbox and row tap both write the choice back into editor.isChecked, which is where the
 * selection is kept.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.utils.StringHelper

class GrammarItemFixingViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val tvFixing: TextView = itemView.findViewById(R.id.tvFixing)
    private val checkBoxFixing: CheckBox = itemView.findViewById(R.id.checkboxFixing)
    private val viewTypeError: View = itemView.findViewById(R.id.viewTypeError)

    fun bindView(editor: GrammarChecker.Editor) {
        if (editor.isShown) {
            // A recycled view may still have height 0 from a hidden editor, so the height is
            // restored here.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The old listener is removed before isChecked is set, so a listener left over from a
            // previously bound editor isn't triggered.
            checkBoxFixing.setOnCheckedChangeListener(null)
            checkBoxFixing.isChecked = editor.isChecked
            itemView.setOnClickListener {
                // A tap anywhere on the row flips the checkbox, and the listener below stores the
                // new value.
                checkBoxFixing.isChecked = !editor.isChecked
            }
            checkBoxFixing.setOnCheckedChangeListener { _, b ->
                editor.isChecked = b
            }

            // An unrecognised kind is labelled as a delete.
            val kind = when (editor.kind) {
                "delete" -> context.getString(R.string.delete)
                "replace" -> context.getString(R.string.replace)
                "insert" -> context.getString(R.string.add)
                else -> context.getString(R.string.delete)
            }
            tvFixing.text = StringHelper.formatSpanned("<b>$kind:</b> ${editor.convertedText}")

            // The side strip is coloured by error type: one colour for 0, one for 1 and a shared
            // one for any other value.
            viewTypeError.setBackgroundColor(
                ContextCompat.getColor(
                    context, when(editor.type) {
                        0 -> R.color.color_19
                        1 -> R.color.colorTypeImage
                        else -> R.color.colorTypeHanTu
                    }
                )
            )
        } else {
            itemView.layoutParams.height = 0
        }
    }

}
