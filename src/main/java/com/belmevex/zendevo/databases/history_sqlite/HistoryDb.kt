package com.belmevex.zendevo.databases.history_sqlite

/** The newer screens' name for history.db: the same helper and tables (HistorySQLiteDatabase). */
typealias HistoryDb = HistorySQLiteDatabase
