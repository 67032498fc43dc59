/*
 * Supplies the same AppPreferences instance that AppComponent's getters return.
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.utils_helper.app.AppPreferences

interface PreferencesEntryPoint {
    fun preferences(): AppPreferences
}
