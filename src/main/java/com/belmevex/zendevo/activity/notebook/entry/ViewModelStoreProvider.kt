/*
 * Returns the activity's ViewModelStore each time it is invoked, so the store is read when called,
 * not at construction.
 */
package com.belmevex.zendevo.activity.notebook.entry

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
