/*
 * Stand-in for Lingver (com.yariksoffice:lingver, served by no registry here): keeps the app's
 * chosen locale and applies it to the default locale and to the resources of the given context
 * and of the application. Only the members the app calls.
 */
package com.yariksoffice.lingver

import android.app.Application
import android.content.Context
import java.util.Locale

class Lingver private constructor(private val application: Application, private var locale: Locale) {

    fun getLocale(): Locale = locale

    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        Locale.setDefault(locale)
        apply(context)
        apply(application)
    }

    @Suppress("DEPRECATION")
    private fun apply(context: Context) {
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        @JvmOverloads
        fun init(application: Application, defaultLocale: Locale = Locale.getDefault()): Lingver =
            Lingver(application, defaultLocale).also { instance = it }

        /** Throws IllegalStateException before init, as the library does. */
        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver should be initialized first")
    }
}
