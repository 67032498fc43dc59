/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, so it can be
 * passed wherever a factory-producing function is expected.
 */
package com.belmevex.zendevo.activity.notebook.entry

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
