/*
 * Supplies the app's single, lazily built LanguageManager from AppEntryPoints.
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.utils_helper.app.LanguageManager

interface LanguageEntryPoint {
    fun languageManager(): LanguageManager
}
