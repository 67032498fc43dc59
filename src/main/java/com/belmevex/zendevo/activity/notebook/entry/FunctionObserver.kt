/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to that
 * function.
 */
package com.belmevex.zendevo.activity.notebook.entry

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer bọc một function; so sánh theo function được bọc
class FunctionObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter with the same delegate counts as equal, and
     * hashCode follows the delegate so that equal observers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
