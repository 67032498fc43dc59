/*
 * Returns the activity's default ViewModel factory on each call, the same as
 * ActivityFactoryGetter.
 */
package com.belmevex.zendevo.activity.notebook

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
