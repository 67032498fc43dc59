/*
 * Collocation lookup response: found flag, the query and grouped results.
 */
package com.belmevex.zendevo.api.model

class Collocation(
    val found: Boolean,
    val query: String,
    val result: CollocationResult
)
