/*
 * Receives the dictionary lookup result for query and fills the service's translation views. With
 * no word, it falls back to googleTranslate when online, otherwise shows a no-connection message.
 * A word equal to "error" or empty tries the downloaded offline model first, then googleTranslate,
 * else asks for an offline data download. Any other word shows its short meaning. pbMean is hidden
 * wherever this class writes tvMean itself, but not on the googleTranslate paths.
 */
package com.belmevex.zendevo.screenstran

import android.view.View.GONE
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import io.reactivex.functions.Consumer

class TranslateConsumer(
    private val service: ScreenTranslationService,
    private val query: String
) : Consumer<Word> {

    override fun accept(word: Word?) {
        if (word == null) {
            service.tvSourceRomaji!!.visibility = GONE
            service.tvAnswerRomaji!!.visibility = GONE
            if (NetworkHelper.isInternet(service.applicationContext)) {
                service.googleTranslate(query)
            } else {
                service.tvMean!!.text = service.resources.getString(R.string.no_internet_connection)
                service.pbMean?.visibility = GONE
            }
        } else {
            if (word.pinyin == null) {
                service.tvSourceRomaji!!.visibility = GONE
                service.tvAnswerRomaji!!.visibility = GONE
            } else if (StringHelper.containChinese(query)) {
                service.setRomajiSrc(word.pinyin!!)
            } else {
                service.setRomajiAns(word.pinyin!!)
            }
            if (word.word == "error" || word.word.isEmpty()) {
                // The model is set to the user's chosen from/to languages before checking whether
                // it exists.
                service.offlineTranslate?.setLanguage(
                    LanguageHelper.getLanguageCode(service.preferencesHelper.positionTranslateFrom),
                    LanguageHelper.getLanguageCode(service.preferencesHelper.positionTranslateTo)
                )
                if (service.offlineTranslate != null && service.offlineTranslate!!.isModelExist()) {
                    // The offline path translates the current tvContent text rather than query. A
                    // null or empty result shows a generic error.
                    service.offlineTranslate?.translate(service.tvContent?.text.toString()) {
                        if (it.isNullOrEmpty()) {
                            service.tvMean!!.text =
                                service.resources.getString(R.string.something_went_wrong)
                        } else {
                            service.tvMean!!.text = it
                        }
                        service.pbMean?.visibility = GONE
                    }
                } else if (NetworkHelper.isInternet(service.applicationContext)) {
                    service.googleTranslate(query)
                } else {
                    service.tvMean!!.text =
                        service.resources.getString(R.string.need_to_download_data_offline)
                    service.pbMean?.visibility = GONE
                }
            } else {
                // Newlines become <br> before StringHelper.formatSpanned builds the displayed
                // meaning.
                service.tvMean!!.text = StringHelper.formatSpanned(word.getShortMeanLimit().replace("\n","<br>"))
                service.pbMean?.visibility = GONE
            }
        }
    }
}
