/*
 * Supplies a ThemeManager, which AppEntryPoints builds fresh on every call.
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.utils_helper.app.ThemeManager

interface ThemeEntryPoint {
    fun themeManager(): ThemeManager
}
