/*
 * Holds one trend record (id, type, language, content), with the id either supplied by the caller
 * or newly generated.
 */
package com.belmevex.zendevo.databases.top_trend.model

import java.math.BigInteger
import java.util.UUID

class TopTrendOffline {
    val id: String
    val type: String
    val language: String
    val content: String

    constructor(id: String, type: String, language: String, content: String) {
        this.id = id
        this.type = type
        this.language = language
        this.content = content
    }

    constructor(type: String, language: String, content: String) {
        // The UUID's 32 hex digits, with dashes removed, are read as a base-16 integer and printed
        // in decimal, zero-padded. Since 128 bits need at most 39 decimal digits, the id is always
        // 40 characters.
        this.id =
            String.format("%040d", BigInteger(UUID.randomUUID().toString().replace("-", ""), 16))
        this.type = type
        this.language = language
        this.content = content
    }
}
