/*
 * Pairs a word with an integer count and holds no other logic.
 */
package com.belmevex.zendevo.databases.history_database.model

class BookmarkCount(val word: String, val count: Int)
