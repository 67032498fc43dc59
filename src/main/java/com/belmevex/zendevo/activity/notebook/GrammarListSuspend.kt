/*
 * Passes the given grammar list straight to the callback, cast to ArrayList.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.dictionary.model.Grammar

class GrammarListSuspend(private val callback: (ArrayList<Grammar>) -> Unit, private val list: List<Grammar>?) {

    fun run() {
        callback.invoke(list as ArrayList<Grammar>)
    }
}
