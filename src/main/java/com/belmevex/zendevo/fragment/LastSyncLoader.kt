/*
 * Fills a description label, and for owned notebooks a sync badge, from a list of categories. With
 * onlyOwner false it shows the category count and the entry total of non-zero-type categories.
 * With onlyOwner true it collects the entries of type-0 categories, fetches their full records
 * through the entry handler and reports how many await sync and when the latest sync happened.
 */
package com.belmevex.zendevo.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max

class LastSyncLoader(
    private val onlyOwner: Boolean,
    private val listCategory: ArrayList<Category>,
    private val descLabel: TextView,
    private val context: Context,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val badgeLabel: TextView
) {
    fun load() {
        if (!onlyOwner) {
            var count: Int
            var typeCounter = 0
            for ((index, element) in listCategory.withIndex()) {
                if (element.type != 0) {
                    count = element.entriesSimpleObjectList.size
                    typeCounter += count
                    // The label is written only if the last category has non-zero type; otherwise
                    // it is left unchanged. The count covers all categories, e.g. types 1, 0, 1
                    // with 2, 4 and 5 entries give a count of 3 and a total of 7.
                    if (index == listCategory.size - 1) {
                        descLabel.text =
                            context.getString(R.string.notebook) + ": " + listCategory.size + "; " + context.getString(
                                R.string.tab_tu_vung
                            ) + ": " + typeCounter
                    }
                }
            }
        } else {

            val entriesSimpleObjectList = arrayListOf<EntrySimpleObject>()
            for (category in listCategory) {
                if (category.type == 0) {
                    entriesSimpleObjectList.addAll(category.entriesSimpleObjectList)
                }
            }

            // If the database or its entry handler is null, neither the label nor the badge is
            // updated.
            historyDatabase?.handleEntry?.let {
                var syncCount = 0
                var lastSync: Long = 0
                var desc = ""
                it.getEntryByEntrySimpleList(entriesSimpleObjectList) { listEntry ->
                    listEntry.forEach { entry ->
                        if (entry.dirty == 1) {
                            // Entries with dirty equal to 1 count as not yet synced.
                            syncCount++
                        }
                        // lastSync keeps the largest sync_timestamp seen, starting from 0.
                        lastSync = max(entry.sync_timestamp, lastSync)
                    }
                    // Deleted entries still awaiting sync also count toward the badge.
                    syncCount += it.getDeletedSyncEntry(null)

                    badgeLabel.visibility = if (syncCount > 0) View.VISIBLE else View.GONE
                    // Counts above 9 show as 9+, e.g. 12 becomes 9+.
                    badgeLabel.text = if (syncCount > 9) "9+" else syncCount.toString()

                    // With no timestamp above 0, desc stays empty and the label is cleared.
                    if (lastSync > 0) {
                        // sync_timestamp is treated as seconds, so it is multiplied by 1000 to get
                        // the milliseconds that Date expects.
                        val date = Date(lastSync * 1000)
                        desc = String.format(
                            context.getString(R.string.last_sync),
                            SimpleDateFormat("dd/MM/yyyy HH:mm").format(date)
                        )
                    }
                    descLabel.text = desc
                }
            }
        }
    }
}
