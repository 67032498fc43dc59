/*
 * Sends handwritten strokes to Google's handwriting input endpoint and returns the candidate words
 * it suggests. getData wraps the blocking getListWord in a Single so the work runs only when
 * subscribed; getListWord builds the body with createJson, posts it with OkHttp and reads the
 * candidates from the nested JSON reply. IO, JSON and index failures are caught and printed, so
 * the caller gets an empty or partly filled list rather than an error.
 */
package com.belmevex.zendevo.utils.async

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import android.util.JsonWriter
import com.belmevex.zendevo.handwrite.Ink
import io.reactivex.Single
import java.io.IOException
import java.io.StringWriter
import java.util.ConcurrentModificationException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import thirdparty.ThirdPartyServices

class GetWordByPathHelper {
    companion object {
        /**
         * Single.fromCallable defers the HTTP call until subscription, and each subscription
         * repeats it; the caller chooses the scheduler.
         */
        fun getData(width: Int, height: Int, inks: List<Ink>, language: String = "zh"): Single<List<String>> {
            return Single.fromCallable { getListWord(width, height, inks, language) }
        }

        private fun getListWord(width: Int, height: Int, inks: List<Ink>, language: String = "zh"): List<String> {
            // language is placed into the input-tool code, so the default "zh" gives
            // "zh-t-i0-handwrit".
            val url = "https://inputtools.google.com/request?itc=$language-t-i0-handwrit&app=translate"
            // A new client is built on every call, with a 2000 ms connect timeout.
            val client = OkHttpClient.Builder().connectTimeout(2000, TimeUnit.MILLISECONDS)
                .addInterceptor(ThirdPartyServices).build()


            val listString = ArrayList<String>()

            // If createJson returns null, the empty list comes back and no request is sent.
            val data = createJson(width, height, inks) ?: return listString

            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), data)
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36").post(requestBody).build()
            try {
                val response = client.newCall(request).execute()
                val body = response.body!!.string()
                body.let {
                    // Candidates sit at element 1 of the first entry of the array at index 1, e.g.
                    // a reply [x, [[y, ["a","b"]]]] yields [a, b].
                    val jArray = JSONArray(it)
                    jArray.getJSONArray(1)?.let {
                        val jArray2 = it.getJSONArray(0).getJSONArray(1)
                        jArray2?.let {
                            for (i in 0 until it.length()) {
                                listString.add(it.getString(i))
                            }
                        }
                    }
                    // Returns from getListWord itself, not only from the let block.
                    return listString
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }

            // Reached only after a caught exception; the list holds whatever candidates were added
            // before the failure.
            return listString
        }

        /**
         * Writes the request with android.util.JsonWriter: fixed client fields, then a single
         * request holding the writing area size, at most 10 results, no completions and the
         * strokes under "ink". Returns null on IOException or ConcurrentModificationException.
         */
        private fun createJson(width: Int, height: Int, inks: List<Ink>): String? {
            try {
                val stringWriter = StringWriter()
                val writer = JsonWriter(stringWriter)

                writer.beginObject()
                writer.name("api_level").value("537.36")
                writer.name("app_version").value(0.4)
                writer.name("input_type").value(0)
                writer.name("device").value("5.0 (Macintosh; Intel Mac OS X 10_8_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36")
                writer.name("options").value("enable_pre_space")
                writer.name("requests")
                writer.beginArray()
                writer.beginObject()
                writer.name("writing_guide")
                writer.beginObject()
                writer.name("writing_area_width").value(width)
                writer.name("writing_area_height").value(height)
                writer.endObject()
                writer.name("pre_context").value("")
                writer.name("max_num_results").value(10)
                writer.name("max_completions").value(0)
                writer.name("ink")

                // "ink" holds one entry per stroke, and each entry holds three arrays in this
                // order: x values, y values, times.
                writer.beginArray()
                for (ink in inks) {
                    writer.beginArray()

                    // Each of the three arrays gets its own JsonWriter and buffer. The array is
                    // then inserted into the main writer as a string value, because
                    // JsonWriter.value cannot embed raw JSON. The surrounding quotes are stripped
                    // after the whole document is written.
                    val sw = StringWriter()
                    val xw = JsonWriter(sw)

                    val sw2 = StringWriter()
                    val yw = JsonWriter(sw2)

                    val sw3 = StringWriter()
                    val tw = JsonWriter(sw3)


                    xw.beginArray()
                    yw.beginArray()
                    tw.beginArray()

                    val l = ink.points
                    val times = ink.times
                    // points must not be null. When there are fewer times than points, the times
                    // array just stops early: 5 points with 3 times give 5 x, 5 y and 3 time
                    // values.
                    val count = l!!.size
                    for (i in 0 until count) {
                        val point = l[i]
                        xw.value(point.x)
                        yw.value(point.y)
                        if (i < times!!.size) {
                            tw.value(times[i])
                        }
                    }
                    xw.endArray()
                    yw.endArray()
                    tw.endArray()
                    writer.value(sw.toString())
                    writer.value(sw2.toString())
                    writer.value(sw3.toString())

                    xw.flush()
                    yw.flush()
                    tw.flush()

                    xw.close()
                    yw.close()
                    tw.close()

                    // Closes this stroke's entry.
                    writer.endArray()

                }
                // Closes, in order, the ink array, the request object, the requests array and the
                // root object.
                writer.endArray()
                writer.endObject()
                writer.endArray()
                writer.endObject()
                // Flushing before stringWriter is read ensures the whole document is present.
                writer.flush()
                writer.close()
                // The coordinate arrays were written as strings; unquote them into raw JSON arrays
                return stringWriter.toString().replace("\"\\[".toRegex(), "[").replace("]\"".toRegex(), "]")

            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ConcurrentModificationException) {
                e.printStackTrace()
            }

            // A null result tells getListWord to skip the request.
            return null
        }
    }
}
