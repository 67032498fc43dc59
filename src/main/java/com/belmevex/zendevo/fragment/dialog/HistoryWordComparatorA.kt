/*
 * Orders history items by word after lowercasing both with the default locale, so "apple" sorts
 * before "Banana".
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.History

import java.util.Locale

class HistoryWordComparatorA : Comparator<History> {
    override fun compare(first: History, second: History): Int {
      return first.word.lowercase(Locale.getDefault())
          .compareTo(second.word.lowercase(Locale.getDefault()))
    }
}
