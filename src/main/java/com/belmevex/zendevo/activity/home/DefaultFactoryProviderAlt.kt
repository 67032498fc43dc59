/*
 * Returns the activity's default ViewModel factory when invoked, reading the property at call time
 * instead of at construction.
 */
package com.belmevex.zendevo.activity.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProviderAlt(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
