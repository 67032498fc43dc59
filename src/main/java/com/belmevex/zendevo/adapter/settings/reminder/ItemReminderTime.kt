package com.belmevex.zendevo.adapter.settings.reminder

import android.app.TimePickerDialog
import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale

/**
 * A reminder time ("HH:mm"): a tap opens the time picker and the picked time is handed on with a
 * rollback, which puts the previous time back when the pick is refused.
 */
class ItemReminderTime(
    private val title: String,
    private var time: String,
    private val onSwitch: (Boolean) -> Unit,
    private val onPicked: (Int, Int, (Int, Int) -> Unit) -> Unit
) : Item() {
    private var timeView: TextView? = null

    override fun getLayout(): Int = R.layout.item_reminder_time

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = title
        timeView = view.findViewById<TextView>(R.id.tv_time).apply { text = time }
        view.setOnClickListener {
            onSwitch(true)
            val parts = time.split(":")
            val hour = parts.getOrNull(0)?.toIntOrNull() ?: 0
            val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
            TimePickerDialog(view.context, { _, h, m -> pick(h, m) }, hour, minute, true).show()
        }
    }

    private fun pick(hour: Int, minute: Int) {
        val previous = time
        setTime(String.format(Locale.US, "%02d:%02d", hour, minute))
        onPicked(hour, minute) { _, _ -> setTime(previous) }
    }

    private fun setTime(value: String) {
        time = value
        timeView?.text = value
    }
}
