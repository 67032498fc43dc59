/*
 * Wraps an ML Kit on-device translator for one language pair. setLanguage checks and normalises
 * the codes, mapping both Chinese variants to "zh", then closes any old client and builds a new
 * one. translate and downloadModel both work on that client and download the model if it is
 * missing. downloadModel stores the outcome in preferences for the pair, and isModelExist reads it
 * back. Results reach the caller through onResult, onDownloadFinished and onInitSuccess.
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

class OfflineTranslateHelper(context: Context) {

    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private var translateModel: Translator? = null
    private var options: TranslatorOptions? = null

    /**
     * These hold the normalised codes, so "zh" is stored rather than "zh-CN" or "zh-TW".
     */
    private var orgLang: String? = null
    private var desLang: String? = null

    var onInitSuccess: (() -> Unit)? = null
    var onDownloadFinished: ((isSuccess: Boolean) -> Unit)? = null

    fun getOrgLang(): String? = orgLang

    fun setOrgLang(orgLang: String?) {
        this.orgLang = orgLang
    }

    fun getDesLang(): String? = desLang

    fun setDesLang(desLang: String?) {
        this.desLang = desLang
    }

    /**
     * Returns false when either language is unset, without reading preferences.
     */
    fun isModelExist(): Boolean {
        return pref.existingModel(orgLang ?: return false, desLang ?: return false)
    }

    /**
     * Skips the rebuild and returns true when both codes equal the stored ones. Since stored codes
     * are normalised, passing "zh-CN" again compares it with "zh" and rebuilds the client. Returns
     * false for unsupported codes or codes that ML Kit cannot map.
     */
    fun setLanguage(orgLang: String, desLang: String): Boolean {
        if (orgLang != this.orgLang || desLang != this.desLang) {
            if (orgLang in LanguageHelper.SUPPORTED_TRANSLATE_OFFLINE || orgLang == "zh-CN" || orgLang == "zh-TW") {
                if (desLang in LanguageHelper.SUPPORTED_TRANSLATE_OFFLINE || desLang == "zh-CN" || desLang == "zh-TW") {
                    // Both Chinese variants share the single "zh" model
                    this.orgLang =
                        if (orgLang == "zh-CN" || orgLang == "zh-TW") "zh" else orgLang
                    this.desLang =
                        if (desLang == "zh-CN" || desLang == "zh-TW") "zh" else desLang

                    val sLang =
                        if (orgLang == "zh-CN" || orgLang == "zh-TW")
                            TranslateLanguage.fromLanguageTag("zh")
                        else
                            TranslateLanguage.fromLanguageTag(orgLang)

                    val tLang = if (desLang == "zh-CN" || desLang == "zh-TW")
                        TranslateLanguage.fromLanguageTag("zh")
                    else
                        TranslateLanguage.fromLanguageTag(desLang)

                    if (sLang == null || tLang == null) {
                        return false
                    }

                    onInitSuccess?.invoke()

                    translateModel?.close()

                    options = TranslatorOptions.Builder().setSourceLanguage(sLang)
                        .setTargetLanguage(tLang)
                        .build()

                    // An IllegalStateException from getClient is swallowed, and the method still
                    // returns true.
                    try {
                        options?.also { translateModel = Translation.getClient(it) }
                    }catch (_: IllegalStateException) {
                    }
                } else {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Null or empty text, or no client, produces no callback at all. Otherwise the model is
     * downloaded if needed before each translation, and onResult gets the translation, or null if
     * the download or the translation fails.
     */
    fun translate(text: String?, onResult: (String?) -> Unit) {
        if (text.isNullOrEmpty()) return
        translateModel?.downloadModelIfNeeded()?.addOnSuccessListener {
            try {
                translateModel?.translate(text)?.addOnSuccessListener {
                    onResult(it)
                }?.addOnFailureListener {
                    onResult(null)
                }
            }catch (_: IllegalStateException) {
            }
        }?.addOnFailureListener {
            onResult(null)
        }
    }

    fun downloadModel() {
        translateModel?.downloadModelIfNeeded()?.addOnSuccessListener {
            // If either language is null, this returns before recording the result, and neither
            // callback fires.
            pref.setExistingModel(orgLang ?: return@addOnSuccessListener, desLang ?: return@addOnSuccessListener, true)
            onDownloadFinished?.invoke(true)
            onInitSuccess?.invoke()
        }?.addOnFailureListener{
            pref.setExistingModel(orgLang ?: return@addOnFailureListener, desLang ?: return@addOnFailureListener, false)
            onDownloadFinished?.invoke(false)
            onInitSuccess?.invoke()
        }
    }

}
