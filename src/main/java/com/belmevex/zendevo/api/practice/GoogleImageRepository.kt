/*
 * Runs a Google request for a query and pulls one string out of the returned page with a regex.
 * The pattern comes from the preferences if set, otherwise from a default, and any failure gives
 * an empty string.
 */
package com.belmevex.zendevo.api.practice

import com.belmevex.zendevo.base.BaseRepository
import com.belmevex.zendevo.retrofit.GGImageAPI
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import java.util.regex.Matcher
import java.util.regex.Pattern

class GoogleImageRepository(private val pref: PrefHelper?): BaseRepository<GGImageAPI>(GGImageAPI::class.java, "https://www.google.com/") {

    fun getOneImage(query: String?): String{
        // A null or empty query returns "" without making a request.
        return if(query.isNullOrEmpty()){
            ""
        }else{
            var result = ""
            try {
                // execute() blocks the calling thread until the response arrives.
                val response = service.getHTMLImageString(StringHelper.changeQueryGoogleImageVietnam(query)).execute().body()
                response?.let {
                    // Take the first capture group of the image pattern from the search page HTML
                    val regex = pref?.ggImgPattern ?: GlobalHelper.GG_IMG_PATTERN
                    val pattern: Pattern = Pattern.compile(regex)
                    val matcher: Matcher = pattern.matcher(response)
                    if (matcher.find()) {
                        result = matcher.group(1) ?: ""
                    }
                } ?: run{
                    result = ""
                }
            }catch (e: Exception){ }
            result
        }
    }
}
