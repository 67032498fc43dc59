/*
 * Supplies the activity's default ViewModel factory, reading the property on each call rather than
 * capturing it once.
 */
package com.belmevex.zendevo.activity.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
