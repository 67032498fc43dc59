/*
 * Wraps GetTranslateHelper's callback translation from Chinese to English in an RxJava Single that
 * emits only the romanization part of the result.
 */
package translate

import android.content.Context
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import io.reactivex.Single

/** The online translator's romanisation of a Chinese text (its pinyin). */
class TranslateHelper(private val callback: Any?, private val pref: AppPreferences?, private val context: Context) {
    fun fetchPinyin(text: String): Single<String> = Single.create { emitter ->
        val disposable = GetTranslateHelper(null, false).translate("zh-CN", "en", text, { _, _, romanization ->
            if (!emitter.isDisposed) emitter.onSuccess(romanization)
        }, { message ->
            if (!emitter.isDisposed) emitter.onError(IllegalStateException(message ?: "translate"))
        })
        // Disposing the Single disposes the translate call, and the isDisposed checks keep a late
        // callback from emitting after that.
        emitter.setDisposable(disposable)
    }
}
