package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.R
import com.belmevex.zendevo.di.PreviewEntryPoint
import com.belmevex.zendevo.layer.Layer
import com.belmevex.zendevo.di.ThemeEntryPoint
import com.belmevex.zendevo.utils_helper.app.ThemeManager
import dagger.hilt.android.EntryPointAccessors

/**
 * What the settings screen shows of the appearance: the home layers as the layer screen saved
 * them, and the saved theme (its kind: 1 a mascot theme, 2 a colour, 3 a pattern, 4 an event).
 */
class ThemeViewModel(application: Application) : AndroidViewModel(application) {
    private val themeManager = EntryPointAccessors.fromApplication(application, ThemeEntryPoint::class.java).themeManager()

    val layers: LiveData<List<Layer>> =
        EntryPointAccessors.fromApplication(application, PreviewEntryPoint::class.java).layerManager().allLayers()

    val themeId: LiveData<Int> = MutableLiveData(themeManager.getThemeId())

    class Theme(val id: Int, val type: Int, val backgroundRes: Int)

    /** The saved theme; the default one has the default background. */
    val currentTheme: Theme?
        get() {
            val id = themeId.value ?: return null
            val config = themeManager.themeConfig()
            val type = when {
                config.mascot.any { it.id == id } -> 1
                config.color.any { it.id == id } -> 2
                config.pattern.any { it.id == id } -> 3
                config.event.any { it.id == id } -> 4
                else -> 0
            }
            val background = if (id == ThemeManager.DEFAULT_THEME_ID) R.drawable.bg_theme_default
            else config.getPreset(id)?.image ?: config.mascotMap?.get(id)?.getDisplay()?.image ?: 0
            return Theme(id, type, background)
        }

    val selectedTheme: Theme? get() = currentTheme
}
