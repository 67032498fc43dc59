/*
 * Builds one checkbox row for a settings list from a CheckData holding its label and ticked state.
 * On each toggle, bind writes the new state into data and passes data to onSelected with a
 * callback; calling that callback rebinds the row. Instances come only from create, which wraps
 * the label and state in a new CheckData.
 */
package com.belmevex.zendevo.adapter.settings.content

import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A ticked or unticked choice of a reminder list (a notebook, a week day). */
class ItemSettingCheckContent private constructor(
    val data: CheckData,
    private val darkTheme: Boolean,
    private val onSelected: (CheckData, () -> Unit) -> Unit
) : Item() {

    /**
     * component1 and component2 let a CheckData be destructured as (content, isChecked) though it
     * is not a data class; isChecked is read at the moment of destructuring.
     */
    open class CheckData(val content: String, var isChecked: Boolean) {
        operator fun component1() = content
        operator fun component2() = isChecked
    }

    override fun getLayout(): Int = R.layout.item_setting_check_content

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val box = viewHolder.itemView.findViewById<CheckBox>(R.id.cb_content)
        // The old listener is removed before isChecked is set, so setting it here is not reported
        // as a tap, which would call onSelected with the wrong data.
        box.setOnCheckedChangeListener(null)
        box.text = data.content
        box.isChecked = data.isChecked
        box.setTextColor(ContextCompat.getColor(box.context, if (darkTheme) R.color.white else R.color.black))
        box.setOnCheckedChangeListener { _, isChecked ->
            data.isChecked = isChecked
            // The callback lets the receiver rebind this row after it has changed data.
            onSelected(data) { notifyChanged() }
        }
    }

    companion object {
        fun create(
            content: String,
            isChecked: Boolean,
            darkTheme: Boolean,
            onSelected: (CheckData, () -> Unit) -> Unit
        ) = ItemSettingCheckContent(CheckData(content, isChecked), darkTheme, onSelected)
    }
}
