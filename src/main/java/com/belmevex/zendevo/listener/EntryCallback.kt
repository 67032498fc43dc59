/*
 * Callback receiving an Entry, its Category, an integer position and a flag named fromImport.
 */
package com.belmevex.zendevo.listener

import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry

interface EntryCallback {
    fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean)
}
