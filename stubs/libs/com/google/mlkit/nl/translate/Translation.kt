package com.google.mlkit.nl.translate

/** Stand-in for ML Kit's translation entry point (see Translator). */
object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}
