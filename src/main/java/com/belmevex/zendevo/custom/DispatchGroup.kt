/*
 * Counts outstanding tasks and runs the registered runnable when leave brings the count to zero or
 * below.
 */
package com.belmevex.zendevo.custom

class DispatchGroup {
    private var count = 0
    private var runnable: Runnable? = null

    /**
     * Not synchronized, so set the count before other threads call enter or leave.
     */
    fun setCount(count: Int) {
        this.count = count
    }

    @Synchronized
    fun enter() {
        count++
    }

    @Synchronized
    fun leave() {
        count--
        notifyGroup()
    }

    fun notify(r: Runnable) {
        runnable = r
    }

    /**
     * The runnable is never cleared, so it runs on the leaving thread for every leave that ends at
     * zero or below.
     */
    private fun notifyGroup() {
        if (count <= 0 && runnable != null) {
            runnable?.run()
        }
    }
}
