package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.belmevex.zendevo.data.theme_manager.ThemeBaseConfig
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.di.ThemeEntryPoint
import com.belmevex.zendevo.utils_helper.app.ThemeManager
import dagger.hilt.android.EntryPointAccessors

/**
 * The theme picker: the themes on offer, the one picked on the screen (shown in the preview) and
 * saving it as the app's theme. A premium theme is picked by premium users only.
 */
class ChangeThemeViewModel(application: Application) : AndroidViewModel(application) {
    private val themeManager = EntryPointAccessors.fromApplication(application, ThemeEntryPoint::class.java).themeManager()
    private val preferences = EntryPointAccessors.fromApplication(application, AppComponent::class.java).preferences()
    private val config = themeManager.themeConfig()
    private var savedThemeId = themeManager.getThemeId()
    private val selectedThemeId = MutableLiveData<Int?>(savedThemeId)

    val themeChanged: LiveData<Int?> = selectedThemeId

    fun themeId(): LiveData<Int?> = selectedThemeId

    val defaultThemes: LiveData<List<Any>> = MutableLiveData(config.mascot.filter { it.id == ThemeManager.DEFAULT_THEME_ID })
    val colorThemes: LiveData<List<Any>> = MutableLiveData(config.color)
    val imageThemes: LiveData<List<Any>> = MutableLiveData(config.mascot.filter { it.id != ThemeManager.DEFAULT_THEME_ID } + config.pattern)
    val specialThemes: LiveData<List<Any>> = MutableLiveData(config.event)

    /** The save action shows while the picked theme is not the saved one. */
    val toolbarVisible: LiveData<Boolean> = selectedThemeId.map { it != savedThemeId }

    /** Picks a theme for the preview; false (nothing picked) for a premium theme and a user who is not premium. */
    fun select(display: ThemeBaseConfig.ItemDisplay): Boolean {
        if (display.premium == 1 && preferences.prefSettings?.isPremium() != true) return false
        selectedThemeId.value = display.id
        return true
    }

    fun selectedDisplay(): ThemeBaseConfig.ItemDisplay? = selectedThemeId.value?.let { id ->
        config.colorMap?.get(id)?.display ?: config.mascotMap?.get(id)?.getDisplay() ?: config.getPreset(id)
    }

    fun currentTheme(): ThemeBaseConfig.ItemDisplay? = selectedDisplay()

    fun themeStyleRes(): Int = themeManager.getThemeRes(selectedThemeId.value ?: ThemeManager.DEFAULT_THEME_ID)

    fun hasChanges(): Boolean = selectedThemeId.value != savedThemeId

    fun save() {
        val id = selectedThemeId.value ?: return
        themeManager.setThemeId(id)
        savedThemeId = id
        selectedThemeId.value = id
    }
}
