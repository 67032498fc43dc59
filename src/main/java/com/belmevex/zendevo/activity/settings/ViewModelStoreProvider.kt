/*
 * Returns the activity's view model store on each invocation. It reads the store at call time, not
 * at construction.
 */
package com.belmevex.zendevo.activity.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
