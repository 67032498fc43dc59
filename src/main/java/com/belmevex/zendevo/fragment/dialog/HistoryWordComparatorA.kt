package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.History

import java.util.Locale

class HistoryWordComparatorA : Comparator<History> {
    override fun compare(p0: History, p1: History): Int {
      // Lowercasing uses the default locale, so the ordering can vary by device language.
      return p0.word.lowercase(Locale.getDefault())
          .compareTo(p1.word.lowercase(Locale.getDefault()))
    }
}
