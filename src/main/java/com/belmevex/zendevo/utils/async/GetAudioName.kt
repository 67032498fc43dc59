/*
 * Runs on an AsyncTask to turn a text into the URL of a spoken audio file. doInBackground picks a
 * voice id and returns a cached URL for the same text and voice if one exists. Otherwise it posts
 * the text with fixed volume, speed and pitch to the configured name endpoint, then builds the URL
 * from the file prefix plus the returned name. The two callbacks run on the main thread before and
 * after the work, and the after-callback gets an empty string when no URL was obtained.
 */
package com.belmevex.zendevo.utils.async

import android.os.AsyncTask
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

@Suppress("DEPRECATION")
class GetAudioName(private val preferenceHelper: PrefHelper,
                   private val onPreExecute: VoidCallback,
                   private val onPosExecute: StringCallback,
                   private val talkID: Int? = null): AsyncTask<String?, Void?, String?>() {
    companion object{
        /**
         * Cache shared by every task in the process, keyed by the text followed by the voice id
         * and filled only with non-empty URLs.
         */
        val mapNameUrl = HashMap<String, String>()
        private val URL_ENCODED_TYPE: MediaType? = "application/x-www-form-urlencoded; charset=UTF-8".toMediaTypeOrNull()
        const val REQUEST_FILE_URL = "https://readspeaker.jp/YOUR_ACCOUNT_ID/YOUR_APP_ID/"
        const val REQUEST_NAME_URL = "https://readspeaker.jp/tomcat/servlet/vt"
    }
    private val client: OkHttpClient
    override fun onPreExecute() {
        super.onPreExecute()
        onPreExecute.execute()
    }

    @Suppress("NAME_SHADOWING")
    override fun doInBackground(vararg word: String?): String? {
        // The constructor's talkID wins; otherwise the stored id is used, with -1 treated as unset
        // and replaced by 204.
        val talkID = if(talkID != null) talkID else if(preferenceHelper.talkId == -1) 204 else preferenceHelper.talkId
        // Example key: text "hello" with voice 204 gives "hello204"; a null text gives "null204".
        if(mapNameUrl.containsKey(word[0]+talkID)){
            return mapNameUrl[word[0]+talkID]
        }
        val requestNameUrl = preferenceHelper.requestUrlAudioName
        val requestFileUrl = preferenceHelper.requestUrlAudioFile

        // The own server takes a form body, other servers a raw url-encoded query
        val body = if(requestNameUrl.contains("vendor.example")){
            val formBody = FormBody.Builder()
            if(!word[0].isNullOrEmpty()){
                formBody.add("text", word[0]!!)
            }
            formBody.add("talkID", talkID.toString())
            formBody.add("volume", "100")
            formBody.add("speed", "80")
            formBody.add("pitch", "100")
            formBody.add("dict", "0")
            formBody.build()
        }else{
            val postBody = "text="+URLEncoder.encode(word[0].toString(), "UTF-8")+"&talkID="+talkID+"&volume=100&speed=80&pitch=100&dict=0"
            RequestBody.create(URL_ENCODED_TYPE, postBody)
        }
        val request = Request.Builder().url(requestNameUrl)
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Safari/537.36")
            .post(body)
            .build()
        return try {
            val response = client.newCall(request).execute()
            // A null body returns null from the whole method, so nothing is cached.
            val res = response.body?.string() ?: return null
            // Response has the form "<key>=<audio file name>"
            val audioUrl = if(res.split("=").count() >= 2) requestFileUrl + res.split("=")[1] else null
            if(!audioUrl.isNullOrEmpty()) mapNameUrl[word[0]+talkID] = audioUrl
            audioUrl
        }catch (e: IOException){
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        onPosExecute.execute(result ?: "")
    }

    init {
        client = OkHttpClient()
    }
}
