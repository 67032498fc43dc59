/*
 * Declares a callback that reports a favorite change for an entry.
 */
package com.belmevex.zendevo.listener

interface EntryFavoriteCallback {
    fun onFavorite(id: Int, type: String, favorite: Int)
}
