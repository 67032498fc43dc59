package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.graphics.Color
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.theme_manager.ThemeBaseConfig
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson

/**
 * The app's theme, as the settings store it: light or dark, and the theme chosen in the theme
 * picker (assets/theme_config.json; colour <id> is the style ThemeColor<id>, a mascot, pattern or
 * event theme takes the style of its colour, the default theme 0 the app's AppTheme).
 */
class ThemeManager(private val context: Context) {
    private val preferences get() = context.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE)

    fun isDarkMode(): Boolean = PrefHelper(context, "PREF_ZENDEVO").isNightMode()

    fun getThemeId(): Int = preferences.getInt(THEME_ID, DEFAULT_THEME_ID)

    fun setThemeId(id: Int) = preferences.edit().putInt(THEME_ID, id).apply()

    /** The style of the chosen theme. */
    fun getThemeRes(): Int = getThemeRes(getThemeId())

    fun getThemeRes(themeId: Int): Int {
        val config = themeConfig()
        val colorId = config.colorMap?.get(themeId)?.id
            ?: (config.mascotMap?.get(themeId) ?: config.patternMap?.get(themeId) ?: config.eventMap?.get(themeId))?.color
            ?: return R.style.AppTheme
        val style = context.resources.getIdentifier("ThemeColor$colorId", "style", context.packageName)
        return if (style != 0) style else R.style.AppTheme
    }

    /** The themes on offer, each with its display (name, colour, thumb and image as resources). */
    fun themeConfig(): ThemeBaseConfig = loaded ?: loadConfig().also { loaded = it }

    /** Read once a process: every screen's start asks for its theme. */
    private fun loadConfig(): ThemeBaseConfig {
        val config = context.assets.open(CONFIG_FILE).reader().use { Gson().fromJson(it, ThemeBaseConfig::class.java) }
        config.initialize()
        config.color.forEach {
            it.display = ThemeBaseConfig.ItemDisplay(it.id, resource(it.name, "string") ?: 0, Color.parseColor(it.color), premium = it.premium ?: 0)
        }
        (config.mascot + config.pattern + config.event).forEach { item ->
            val color = item.color?.let { config.colorMap?.get(it)?.color }?.let { Color.parseColor(it) }
            item.setDisplay(
                ThemeBaseConfig.ItemDisplay(
                    item.id, resource(item.name, "string") ?: 0, color, resource(item.thumb, "drawable"),
                    resource(item.drawable, "drawable"), item.scaleType, item.premium ?: 0
                )
            )
        }
        return config
    }

    private fun resource(name: String?, type: String): Int? =
        name?.let { context.resources.getIdentifier(it, type, context.packageName) }?.takeIf { it != 0 }

    companion object {
        const val THEME_ID = "theme_id"
        const val DEFAULT_THEME_ID = 0
        private const val CONFIG_FILE = "theme_config.json"

        @Volatile
        private var loaded: ThemeBaseConfig? = null
    }
}
