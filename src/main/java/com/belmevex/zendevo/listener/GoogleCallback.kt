/*
 * Callback receiving a query string plus optional pinyin and mean strings.
 */
package com.belmevex.zendevo.listener

interface GoogleCallback {
    fun execute(query: String, pinyin: String?, mean: String?)
}
