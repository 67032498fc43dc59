package com.belmevex.zendevo.adapter.settings.reminder

import com.belmevex.zendevo.R
import com.belmevex.zendevo.view.settings.ViewSelectTimeSetting
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale

/**
 * A reminder time ("HH:mm") on a ViewSelectTimeSetting: a tap opens its time picker and the picked
 * time is handed on with a rollback, which puts the previous time back when the pick is refused.
 */
class ItemReminderTime(
    private val title: String,
    private var time: String,
    private val onSwitch: (Boolean) -> Unit,
    private val onPicked: (Int, Int, (Int, Int) -> Unit) -> Unit
) : Item() {
    override fun getLayout(): Int = R.layout.item_reminder_time

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as ViewSelectTimeSetting
        view.setTitle(title)
        view.setTimeFromString(time)
        view.setSelected(time)
        view.onListExpandedListener = { expanded -> if (expanded) onSwitch(true) }
        view.onTimeChangeListener = { hour, minute, answer ->
            var refused = false
            onPicked(hour, minute) { h, m ->
                refused = true
                answer(h, m)
            }
            if (!refused) {
                time = String.format(Locale.US, "%02d:%02d", hour, minute)
                answer(null, null)
            }
        }
    }
}
