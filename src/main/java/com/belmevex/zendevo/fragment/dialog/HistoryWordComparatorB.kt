/*
 * Same ordering as HistoryWordComparatorA: words lowercased with the default locale, so "Zebra"
 * and "zebra" compare equal.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.History

import java.util.Locale

class HistoryWordComparatorB : Comparator<History> {
    override fun compare(first: History, second: History): Int {
      return first.word.lowercase(Locale.getDefault())
          .compareTo(second.word.lowercase(Locale.getDefault()))
    }
}
