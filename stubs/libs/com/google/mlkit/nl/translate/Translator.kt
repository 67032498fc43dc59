package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import thirdparty.LocalDictionary
import thirdparty.TranslateService

/**
 * Stand-in for ML Kit's on-device translator (ML Kit is not served here). Its "model" for a
 * Chinese pair is the app's dictionary for the other language: the download succeeds when the
 * app has that dictionary, and translation is the dictionary translation of
 * thirdparty.TranslateService. Pairs without Chinese have no model.
 */
class Translator internal constructor(private val options: TranslatorOptions) {
    private val other: String?
        get() = when {
            options.sourceLanguage == "zh" && options.targetLanguage != "zh" -> options.targetLanguage
            options.targetLanguage == "zh" && options.sourceLanguage != "zh" -> options.sourceLanguage
            else -> null
        }

    fun downloadModelIfNeeded(): Task<Void> {
        val language = other
        return if (language != null && LocalDictionary.of(language) != null) Tasks.forResult(null)
        else Tasks.forException(IllegalStateException("no translation model for ${options.sourceLanguage}-${options.targetLanguage}"))
    }

    fun translate(text: String): Task<String> {
        val result = TranslateService.translate(options.sourceLanguage, options.targetLanguage, text)
            ?: return Tasks.forException(IllegalStateException("translation model not downloaded"))
        return Tasks.forResult(result.text)
    }

    fun close() {}
}
