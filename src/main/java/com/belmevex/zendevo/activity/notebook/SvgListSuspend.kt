/*
 * Passes the given svg list straight to the callback, cast to ArrayList.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.dictionary.model.Svg

class SvgListSuspend(private val callback: (ArrayList<Svg>) -> Unit, private val list: List<Svg>?) {

    fun run() {
        callback.invoke(list as ArrayList<Svg>)
    }
}
