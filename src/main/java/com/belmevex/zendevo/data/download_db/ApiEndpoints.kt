package com.belmevex.zendevo.data.download_db

import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * Where the dictionary databases are downloaded from: "%s" is the archive name, e.g. cnvi2.db.zip.
 * The hosts are the backend's placeholders; the backend client sends them to the configured server.
 */
object ApiEndpoints {
    fun downloadUrlFormat(): String = "https://data.dictionary.example/databases/%s"

    fun fallbackUrlFormat(): String = "https://data.dictapp.example/databases/%s"

    /** The language a database file holds ("cnvi.db" -> "vi"), under which its progress is kept. */
    fun displayName(dbFile: String): String = GlobalHelper.getLangByDbName(dbFile)
}
