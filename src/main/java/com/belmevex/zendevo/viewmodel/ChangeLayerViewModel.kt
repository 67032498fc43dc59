package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belmevex.zendevo.di.PreviewEntryPoint
import com.belmevex.zendevo.layer.Layer
import dagger.hilt.android.EntryPointAccessors

/** The home screen's layers on the layer screen: each switch and each move is saved at once. */
class ChangeLayerViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = EntryPointAccessors.fromApplication(application, PreviewEntryPoint::class.java).layerManager()

    val layers: LiveData<List<Layer>> = repository.allLayers()

    fun enableLayer(layer: Layer) = setEnabled(layer, true)

    fun disableLayer(layer: Layer) = setEnabled(layer, false)

    fun saveLayers(layers: List<Layer>) = repository.saveLayers(layers)

    private fun setEnabled(layer: Layer, enabled: Boolean) {
        val current = layers.value ?: return
        // A row bound again reports the switch it already has: nothing to save.
        if (current.none { it.name == layer.name && it.enabled != enabled }) return
        repository.saveLayers(current.map { if (it.name == layer.name) it.copy(enabled = enabled) else it })
    }
}
