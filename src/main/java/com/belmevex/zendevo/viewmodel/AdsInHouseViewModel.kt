/*
 * Holds screen state for in-house promotions and the premium gift. fetchAdsInHouse requests the
 * promotion set for the stored language and clones the response through Gson. It filters the two
 * objects differently, posting the shown one to adsInHouseLiveData and the clone to
 * adsInHouseOriginalLiveData. giftPremium sends the stored token, stores the returned profile and
 * reports whether it has isSuperr set. trackClickAds fires a click report whose result is ignored.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.belmevex.zendevo.api.inhouse_ads.InHouseAdsRepository
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.base.BaseViewModel
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.UserProfile
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class AdsInHouseViewModel(application: Application) : BaseViewModel(application) {

    private val inhouseRepository = InHouseAdsRepository()
    /**
     * Gets null from the first applyScheduler callback in fetchAdsInHouse, so observers must
     * handle a null value.
     */
    val adsInHouseLiveData = MutableLiveData<AdsInHouse>()
    val adsInHouseOriginalLiveData = MutableLiveData<AdsInHouse>()
    val giftPremiumResponseLiveData = MutableLiveData<Boolean>()

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): AdsInHouseViewModel {
            return newInstanceSuper(owner, AdsInHouseViewModel::class.java)
        }
    }

    fun fetchAdsInHouse() {
        inhouseRepository.fetchAdsInHouseDetail(pref.dbLanguage).applyScheduler(
            {
                adsInHouseLiveData.postValue(null)
            }, {
                val userProfile = pref.profile
                // Gson builds a new object with its own lists, so filtering `it` below leaves this
                // copy unchanged.
                val adsInHouse = Gson().fromJson(it.toJson(), AdsInHouse::class.java)
                // Copy keeps app promotions and rating/share actions the user has not done yet
                adsInHouse.ads?.top3Android = adsInHouse.ads?.top3Android?.filter { topAndroid ->
                    (userProfile?.rating != true && topAndroid.action == "rating")
                            || (userProfile?.share != true && topAndroid.action == "share") || !topAndroid.packageField.isNullOrEmpty()
                }?.toMutableList()
                // With a null profile, rating != true and share != true both hold, so every rating
                // and share item passes.
                adsInHouse.ads?.top2Android = adsInHouse.ads?.top2Android?.filter { topAndroid ->
                    (userProfile?.rating != true && topAndroid.action == "rating")
                            || (userProfile?.share != true && topAndroid.action == "share") || !topAndroid.packageField.isNullOrEmpty()
                }?.toMutableList()
                adsInHouse.ads?.top1Android = adsInHouse.ads?.top1Android?.filter { topAndroid ->
                    (userProfile?.rating != true && topAndroid.action == "rating")
                            || (userProfile?.share != true && topAndroid.action == "share") || !topAndroid.packageField.isNullOrEmpty()
                }?.toMutableList()
                // Shown list: app promotions seen fewer than 3 times, plus pending rating/share actions
                it.ads?.top3Android = it.ads?.top3Android?.filter { topAndroid ->
                    when {
                        (!topAndroid.packageField.isNullOrEmpty()) -> {
                            // Example: an app promotion whose count is 3 fails here and leaves the
                            // shown list, yet the copy keeps it because its filter only checks
                            // that the package is non-empty.
                            val totalClicked = pref.getShowAppAds(topAndroid.packageField)
                            totalClicked < 3
                        }

                        else -> {
                            (userProfile?.rating != true && topAndroid.action == "rating")
                                    || (userProfile?.share != true && topAndroid.action == "share")
                        }
                    }
                }?.toMutableList()
                it.ads?.top2Android = it.ads?.top2Android?.filter { topAndroid ->
                    when {
                        (!topAndroid.packageField.isNullOrEmpty()) -> {
                            val totalClicked =
                                pref.getShowAppAds(topAndroid.packageField)
                            totalClicked < 3
                        }

                        else -> {
                            (userProfile?.rating != true && topAndroid.action == "rating")
                                    || (userProfile?.share != true && topAndroid.action == "share")
                        }
                    }
                }?.toMutableList()
                it.ads?.top1Android = it.ads?.top1Android?.filter { topAndroid ->
                    when {
                        (!topAndroid.packageField.isNullOrEmpty()) -> {
                            val totalClicked =
                                pref.getShowAppAds(topAndroid.packageField)
                            totalClicked < 3
                        }

                        else -> {
                            (userProfile?.rating != true && topAndroid.action == "rating")
                                    || (userProfile?.share != true && topAndroid.action == "share")
                        }
                    }
                }?.toMutableList()

                // The second slot mirrors the third slot
                it.ads?.top2Android = (it.ads?.top3Android ?: arrayListOf())
                // As on the line above, top2 now refers to the same list object as top3, or a
                // fresh empty list when top3 is null, so the filtered top2 results are replaced.
                adsInHouse.ads?.top2Android = (adsInHouse.ads?.top3Android ?: arrayListOf())

                // postValue delivers later on the main thread, so an observer of one value cannot
                // assume the other has already arrived.
                adsInHouseLiveData.postValue(it)
                adsInHouseOriginalLiveData.postValue(adsInHouse)
            })
    }

    fun trackClickAds(adGroupId: Int, adId: Int, bannerId: Int, click: Int, action: String) {
        // No callbacks are passed, so the UI never sees whether the click report succeeded or
        // failed.
        inhouseRepository.trackClickAds(adGroupId, adId, bannerId, click, action).applyScheduler()
    }

    fun giftPremium(action: String, dayExpired: Int) {
        // The gift type is fixed to zendevo_gift; only action and dayExpired vary per call.
        inhouseRepository.giftPremium(pref.token, "zendevo_gift", action, dayExpired).applyScheduler(
            {
                giftPremiumResponseLiveData.postValue(false)
            }, { jsonRes ->
            var jsonResult: JSONObject? = null
            // A body that is not valid JSON, or has no result object, leaves jsonResult null, and
            // nothing is posted for this call.
            val jsonBody = try {
                JSONObject(jsonRes)
            } catch (e: JSONException) {
                null
            }
            (if (jsonBody?.has("result") == true) jsonBody else null)?.let {
                jsonResult = try {
                    it.getJSONObject("result")
                } catch (e: JSONException) {
                    null
                }
            }
            jsonResult?.let {
                // The stored profile is overwritten before the check below, so isSuperr is read
                // from the returned profile.
                val profile = UserProfile.create(it.toString())
                pref.profile = profile
                if (pref.profile?.isSuperr == true) {
                    // REMOVE_ADS goes out on the default EventBus so subscribers elsewhere can
                    // hide ads without holding this ViewModel.
                    EventBus.getDefault().post(EventState.REMOVE_ADS)
                    giftPremiumResponseLiveData.postValue(true)
                }else{
                    giftPremiumResponseLiveData.postValue(false)
                }
            }
        })
    }
}
