/*
 * Holds one achievement's progress and display state; the unlocked, selected and level views are
 * all derived from currentPoint, maxPoint and select.
 */
package com.belmevex.zendevo.model

import java.text.SimpleDateFormat
import java.util.Date

class Achievement(
    val id: Int,
    val name: String,
    val group: String,
    val desc: String,
    val maxPoint: Int,
    var currentPoint: Int,
    val date: Double,
    var select: Int,
    var synced: Int) {

    /**
     * Unlocked once currentPoint reaches maxPoint, e.g. 10 of 10 gives true.
     */
    val isUnlock: Boolean get() {
        return maxPoint <= currentPoint
    }

    val isSelected: Boolean get() {
        return select == 1
    }

    /** The profile screens' names: unlocked, and the badge level chosen to be shown (1: shown). */
    val isAchieved: Boolean get() = isUnlock

    val level: Int get() = select

    /**
     * Writes through to select, so isSelected and level change with it.
     */
    var selectedLevel: Int
        get() = select
        set(value) { select = value }

    val formattedDate: String get() {
        val sdf = SimpleDateFormat("HH:mm:ss dd-MM-yyyy")
        // date holds epoch seconds; toLong drops any fraction before scaling to milliseconds, e.g.
        // 1.9 becomes 1000 ms.
        return sdf.format(Date((date.toLong()*1000)))
    }
}
