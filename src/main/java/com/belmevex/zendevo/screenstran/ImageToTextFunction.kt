/*
 * Wraps GetWordByImageHelper.getText as an RxJava Function, so a Bitmap can be passed into any
 * operator that expects a mapping from Bitmap to a Publisher of TextAnnotations lists.
 */
package com.belmevex.zendevo.screenstran

import android.graphics.Bitmap
import com.belmevex.zendevo.camera.model.TextAnnotations
import com.belmevex.zendevo.utils.async.GetWordByImageHelper
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

object ImageToTextFunction : Function<Bitmap, Publisher<out List<TextAnnotations>>> {
    override fun apply(t: Bitmap): Publisher<out List<TextAnnotations>> {
        return GetWordByImageHelper.getText(t)
    }

}
