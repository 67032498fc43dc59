/*
 * Shows a title, a description and a seek bar, all built from a Type.Seek, as a Groupie row. Each
 * move of the bar is written back into that Type.Seek, so a rebind shows the last value, and is
 * then passed on to onChange. A touch start calls onClick, and setDescription updates the text
 * while the row is shown.
 */
package com.belmevex.zendevo.adapter.settings.reminder

import android.widget.SeekBar
import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A reminder count picked on a seek bar (reminders a day), its value in the description. */
class ItemReminderSeek(
    private val type: Type,
    private val onClick: () -> Unit,
    private val onChange: (SeekBar?, Int, Boolean) -> Unit
) : Item() {
    private var descView: TextView? = null

    sealed class Type {
        class Seek(val title: String, var description: String, var progress: Int, val max: Int, val enabled: Boolean) : Type()
    }

    override fun getLayout(): Int = R.layout.item_reminder_seek

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // Seek is the sole subclass of the sealed Type, so every item that can be built passes
        // this cast.
        val seek = type as Type.Seek
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = seek.title
        descView = view.findViewById<TextView>(R.id.tv_desc).apply { text = seek.description }
        view.findViewById<SeekBar>(R.id.seek_bar).apply {
            // The listener is cleared before max and progress are set, so restoring the stored
            // values on a rebind never reaches onChange as a change.
            setOnSeekBarChangeListener(null)
            max = seek.max
            progress = seek.progress
            isEnabled = seek.enabled
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    seek.progress = progress
                    onChange(seekBar, progress, fromUser)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = onClick()

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    fun setDescription(description: String) {
        (type as Type.Seek).description = description
        descView?.text = description
    }
}
