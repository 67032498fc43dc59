/*
 * Returns the producer's CreationExtras when a producer exists and returns non-null; otherwise it
 * falls back to the activity's default creation extras.
 */
package com.belmevex.zendevo.activity.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
