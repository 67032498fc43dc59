package com.belmevex.zendevo.databases.history_database.model

/** The newer screens' names for a notebook entry and a notebook of history.db. */
typealias FlashCard = Entry
typealias CardCategory = Category
