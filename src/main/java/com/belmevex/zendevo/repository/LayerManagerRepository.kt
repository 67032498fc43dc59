package com.belmevex.zendevo.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.layer.DefaultLayerConfig
import com.belmevex.zendevo.layer.Layer
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * The home screen's layers, kept in the app's preferences as JSON: their order and which are
 * shown. A premium layer is shown to a user who is not premium, whatever was stored.
 */
class LayerManagerRepository(private val preferences: AppPreferences) {
    private val allLayers = MutableLiveData(load())
    private val shownLayers = MutableLiveData(shown(allLayers.value!!))

    /** Every layer in its order, with its switch. */
    fun allLayers(): LiveData<List<Layer>> = allLayers

    /** The names of the layers shown, top to bottom. */
    fun layers(): LiveData<List<String>> = shownLayers

    fun saveLayers(layers: List<Layer>) {
        preferences.sharedPreferences.edit().putString(KEY, Gson().toJson(layers)).apply()
        allLayers.value = layers
        shownLayers.value = shown(layers)
    }

    private fun shown(layers: List<Layer>): List<String> {
        val premium = preferences.prefSettings?.isPremium() == true
        return layers.filter { it.enabled || (it.premium && !premium) }.map { it.name }
    }

    private fun load(): List<Layer> = try {
        Gson().fromJson<List<Layer>>(preferences.sharedPreferences.getString(KEY, null), object : TypeToken<List<Layer>>() {}.type)
    } catch (e: JsonSyntaxException) {
        null
    } ?: DefaultLayerConfig.getLayers()

    companion object {
        private const val KEY = "home_layers"
    }
}
