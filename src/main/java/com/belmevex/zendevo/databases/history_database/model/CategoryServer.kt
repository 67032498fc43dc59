package com.belmevex.zendevo.databases.history_database.model

/**
 * A notebook as the sync server sends it: server id, name, creation time (seconds) and sync time.
 */
class CategoryServer {
    var id: Int = -1
    var name: String? = null
    var created_at: Long = 0
    var sync_time: Long = 0
}
