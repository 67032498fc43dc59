/*
 * Returns the activity's ViewModelStore on each call, which ties ViewModels built from it to the
 * activity's scope.
 */
package com.belmevex.zendevo.activity.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProviderAlt(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
