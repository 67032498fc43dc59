package com.belmevex.zendevo.utils.async

import android.graphics.Bitmap
import android.util.Base64
import com.belmevex.zendevo.camera.model.TextAnnotations
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import thirdparty.ThirdPartyServices
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Online text recognition of a picture: the image goes to the vision web service (TEXT_DETECTION)
 * and its text annotations (text, language and box in image pixels) come back. The request runs on
 * subscription, on the subscriber's scheduler; a failed request is an error.
 */
class GetWordByImageHelper {
    companion object {
        private const val URL = "https://vision.googleapis.com/v1/images:annotate"

        fun getData(bitmap: Bitmap): Single<List<TextAnnotations?>> = Single.fromCallable { annotate(bitmap) }

        fun getText(bitmap: Bitmap): Flowable<List<TextAnnotations>> = Flowable.fromCallable { annotate(bitmap) }

        private fun annotate(bitmap: Bitmap): List<TextAnnotations> {
            val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            val request = JSONObject().put("requests", JSONArray().put(JSONObject()
                .put("image", JSONObject().put("content", Base64.encodeToString(png, Base64.NO_WRAP)))
                .put("features", JSONArray().put(JSONObject().put("type", "TEXT_DETECTION")))))
            val response = ThirdPartyServices.client.newCall(
                Request.Builder().url(URL).post(request.toString().toRequestBody("application/json".toMediaType())).build()
            ).execute()
            response.use {
                if (!it.isSuccessful) throw IOException("text detection failed: ${it.code}")
                val result = JSONObject(it.body!!.string()).getJSONArray("responses").getJSONObject(0)
                result.optJSONObject("error")?.let { e -> throw IOException("text detection failed: ${e.optString("message")}") }
                val annotations = result.optJSONArray("textAnnotations") ?: return emptyList()
                return Gson().fromJson(annotations.toString(), Array<TextAnnotations>::class.java).toList()
            }
        }
    }
}
