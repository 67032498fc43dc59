/*
 * Returns the activity's default view model factory each time it is invoked. It reads the factory
 * at call time, not at construction.
 */
package com.belmevex.zendevo.activity.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
