package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.History

import java.util.Locale

class HistoryWordComparatorB : Comparator<History> {
    override fun compare(p0: History, p1: History): Int {
      // Same ordering as HistoryWordComparatorA: lowercased words compared in the default locale.
      return p0.word.lowercase(Locale.getDefault())
          .compareTo(p1.word.lowercase(Locale.getDefault()))
    }
}
