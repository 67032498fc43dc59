/*
 * Shows grammar-checker edits as rows, each with a checkbox, a bold kind label and a colour bar
 * for the edit type. The checkbox writes straight into each Editor's isChecked, so the selection
 * lives in the list objects and can be read from them after the user picks fixes. updateData
 * replaces the whole list and redraws every row.
 */
package com.belmevex.zendevo.adapter.dictionary.grammar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.utils.StringHelper

class GrammarErrorAdapter(
    private val context: Context,
    private var listEditor: List<GrammarChecker.Editor>
) : RecyclerView.Adapter<GrammarErrorAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFixing: TextView = itemView.findViewById(R.id.tvFixing)
        val checkBoxFixing: CheckBox = itemView.findViewById(R.id.checkboxFixing)
        val viewTypeError: View = itemView.findViewById(R.id.viewTypeError)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_grammar_error_fixing, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val editor = listEditor[position]
        // The old listener is cleared before isChecked is restored, so rebinding a recycled row
        // does not write this state into the Editor it showed before.
        viewHolder.checkBoxFixing.setOnCheckedChangeListener(null)
        viewHolder.checkBoxFixing.isChecked = editor.isChecked
        viewHolder.checkBoxFixing.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            editor.isChecked = isChecked
        }

        // "insert" maps to add and "replace" to replace; any other kind, including an unknown one,
        // is labelled delete.
        val kindLabel: String = when (editor.kind) {
            "insert" -> context.getString(R.string.add)
            "replace" -> context.getString(R.string.replace)
            else -> context.getString(R.string.delete)
        }

        // The label goes in <b> tags before convertedText, and StringHelper.formatSpanned turns
        // this string into the displayed text.
        viewHolder.tvFixing.text = StringHelper.formatSpanned("<b>${kindLabel}:</b> ${editor.convertedText}")

        viewHolder.itemView.setOnClickListener {
            // A row tap flips the checkbox, and its listener then stores the new value in
            // editor.isChecked.
            viewHolder.checkBoxFixing.isChecked = !editor.isChecked
        }
        viewHolder.viewTypeError.setBackgroundColor(
            ContextCompat.getColor(
                context,
                when (editor.type) {
                    // Type 0 gives color_19 and type 1 gives colorTypeImage; every other value
                    // falls back to colorTypeHanTu.
                    0 -> R.color.color_19
                    1 -> R.color.colorTypeImage
                    else -> R.color.colorTypeHanTu
                }
            )
        )
    }

    override fun getItemCount(): Int {
        return listEditor.size
    }

    fun updateData(newData: List<GrammarChecker.Editor>) {
        listEditor = newData
        // Every row is rebound, because no diff between the old and new lists is worked out.
        notifyDataSetChanged()
    }


}
