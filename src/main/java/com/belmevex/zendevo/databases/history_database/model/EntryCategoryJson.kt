/*
 * Holds a read-only pair of an id and a type string.
 */
package com.belmevex.zendevo.databases.history_database.model

class EntryCategoryJson(
    val id: Int,
    val type: String
)
