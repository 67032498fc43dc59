/*
 * Callback receiving a list whose element type is left open by star projection.
 */
package com.belmevex.zendevo.listener

interface ListCallback {
    fun execute(list: List<*>)
}
