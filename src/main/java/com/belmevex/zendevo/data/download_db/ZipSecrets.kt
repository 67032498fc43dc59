package com.belmevex.zendevo.data.download_db

/**
 * Stand-in for the app's hidden archive key, which is not in the sources and is not reproduced:
 * the dictionaries this project ships and serves are plain (unencrypted) zip archives, which open
 * with an empty password.
 */
object ZipSecrets {
    fun password(): String = ""
}
