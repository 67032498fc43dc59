/*
 * Supplies ViewModel creation extras from the given producer when there is one, and otherwise from
 * the activity's default extras.
 */
package com.belmevex.zendevo.activity.notebook

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
