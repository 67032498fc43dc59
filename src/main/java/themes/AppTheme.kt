package themes

import android.content.Context
import com.belmevex.zendevo.utils_helper.app.ThemeManager

/** The app's light or dark look, as the settings keep it (ThemeManager), for the flash cards' views. */
object AppTheme {
    fun isDark(context: Context): Boolean = ThemeManager(context).isDarkMode()

    fun background(context: Context): Int = if (isDark(context)) 0xFF212121.toInt() else 0xFFF5F5F5.toInt()

    fun surface(context: Context): Int = if (isDark(context)) 0xFF424242.toInt() else 0xFFFFFFFF.toInt()

    fun text(context: Context): Int = if (isDark(context)) 0xFFFFFFFF.toInt() else 0xFF212121.toInt()
}
