/*
 * Supplies the activity's ViewModelStore when invoked, so ViewModels created through it live in
 * the activity's scope.
 */
package com.belmevex.zendevo.activity.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
