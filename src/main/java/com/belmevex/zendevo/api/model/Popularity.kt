/*
 * Search and notebook counts with an optional rank; word is assigned later.
 */
package com.belmevex.zendevo.api.model

class Popularity(
    val search: Int,
    val notebook: Int,
    var rank: Int?,
) {
    var word: String? = null
}
