/*
 * Requests the remote config through the shared Backend OkHttp client and parses it with Gson, all
 * inside doInBackground. A null result from either step stops onPostExecute before any pref is
 * written or the callback runs. Each optional part of the config overwrites only its own prefs, so
 * values stored by an earlier run remain when a later config leaves that part out.
 */
package com.belmevex.zendevo.google.admob

import android.content.Context
import android.os.AsyncTask
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.listener.AlertDatabaseCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Request

/**
 * Fetches the remote config JSON off the main thread, then copies the fields that are present into
 * the "PREF_ZENDEVO" prefs on the main thread and reports database versions to the callback.
 */
class AdsConfigHelper(context: Context, private val alertNewDatabase: AlertDatabaseCallback) : AsyncTask<Void, Void, AdsConfigItem?>() {

    private val pref: PrefHelper

    init {
        this.pref = PrefHelper(context, "PREF_ZENDEVO")
    }

    override fun doInBackground(vararg voids: Void): AdsConfigItem? {
        // This stays empty when the request throws, and Gson returns null for empty input, so a
        // network failure ends up as a null result.
        var responseString = ""
        try {
            val request: Request = Request.Builder()
                    .url("https://data.dictionary.example/data/config_android.json")
                    .build()

            val response = Backend.client.newCall(request).execute()
            // A response without a body also gives an empty string.
            responseString = response.body?.string() ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        try {
            // Malformed JSON is caught below and also becomes a null result.
            return Gson().fromJson(responseString, AdsConfigItem::class.java)
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
        }
        return null
    }

    override fun onPostExecute(adsConfigItem: AdsConfigItem?) {
        super.onPostExecute(adsConfigItem)
        if (adsConfigItem == null) {
            return
        }
        // All four values are written together, so any number missing inside adsProb is stored as
        // 0 and replaces the earlier pref.
        adsConfigItem.adsProb?.let {
            pref.probBanner = it.banner
            pref.probInters = it.interstitial
            pref.adpress = it.adpress
            pref.intervalAds = it.intervalAdsInter
        }
        adsConfigItem.android?.let { android ->
            android.banner?.let {
                pref.idBanner = it
            }
            android.interstitial?.let{
                pref.idInters = it
            }
        }

        adsConfigItem.gg_img_pattern?.let {
            pref.ggImgPattern = it
        }

        adsConfigItem.premiumProb?.let {
            pref.premiumProb = it
        }

        adsConfigItem.event?.let {
            // The event is stored as JSON text, not as an object, and must be parsed again by
            // whoever reads the pref.
            pref.currentEvent = Gson().toJson(it)
        }

        // A missing database version is reported as 0.
        alertNewDatabase.alert(
                adsConfigItem.dbVi?:0,
                adsConfigItem.dbEn?:0,
                adsConfigItem.dbKo?:0,
                adsConfigItem.dbJp?:0)

    }
}
