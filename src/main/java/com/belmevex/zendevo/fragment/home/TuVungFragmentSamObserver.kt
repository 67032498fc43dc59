/*
 * Adapts a plain Kotlin function into a lifecycle Observer that forwards each changed value.
 */
package com.belmevex.zendevo.fragment.home

import androidx.lifecycle.Observer

internal class TuVungFragmentSamObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }
}
