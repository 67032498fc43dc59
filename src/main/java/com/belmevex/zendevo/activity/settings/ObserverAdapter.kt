/*
 * Adapts a plain Kotlin function into a lifecycle Observer that passes each changed value straight
 * to that function.
 */
package com.belmevex.zendevo.activity.settings

import androidx.lifecycle.Observer

private class ObserverAdapter<T>(private val function: Function1<T, Unit>) : Observer<T> {
    val functionDelegate: Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Two adapters are equal, and hash alike, only when they wrap the very same function object.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is ObserverAdapter<*>) return false
        return this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
