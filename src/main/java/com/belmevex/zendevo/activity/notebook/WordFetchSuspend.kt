/*
 * Passes the given word list straight to the callback, cast to ArrayList.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.dictionary.model.Word

class WordFetchSuspend(private val callback: (ArrayList<Word>) -> Unit, private val list: List<Word>?) {

    fun run() {
        callback.invoke(list as ArrayList<Word>)
    }
}
