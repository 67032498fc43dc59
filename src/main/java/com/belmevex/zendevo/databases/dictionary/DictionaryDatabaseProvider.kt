package com.belmevex.zendevo.databases.dictionary

/**
 * Which dictionary file the app reads. The file follows the dictionary language
 * (GlobalHelper.getDbName); when another file is named, the open dictionary is closed so the next
 * lookup opens the named one.
 */
class DictionaryDatabaseProvider {
    fun setDatabaseName(name: String) {
        if (DictionaryDatabase.getShared()?.databaseName != name) DictionaryDatabase.clearAll()
    }
}
