/*
 * Holds the forum screens' state as LiveData: notifications, the current post, user activity and
 * the ranking. Requests go through applyScheduler with two callbacks. For the notifications' first
 * page and for user activities, one callback posts the result and saves it as JSON in the offline
 * database under a key, and the other posts that saved copy. Notification paging builds on the
 * last posted value, so a first page must be posted before fetchNextPageNotification does
 * anything.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.belmevex.zendevo.api.model.UserActivity
import com.belmevex.zendevo.api.user.UserRepository
import com.belmevex.zendevo.base.BaseViewModel
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ForumViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository()
    /**
     * False while a next-page request is in flight and reset by both of its callbacks, so only one
     * such request runs at a time.
     */
    private var canLoadMore = true
    val notificationLiveData = MutableLiveData<UserNotification?>()
    val currentPostLiveData = MutableLiveData<PostData.Post?>()
    val userActivityLiveData = MutableLiveData<UserActivity?>()
    internal var scope: CoroutineScope
    internal var dbHelper: TopTrendOfflineDatabase = TopTrendOfflineDatabase(application)

    companion object {
        private var instance: ForumViewModel? = null
        fun getInstance(viewModelStoreOwner: ViewModelStoreOwner): ForumViewModel {
            if (instance == null) {
                // The first view model obtained is kept and returned to every later owner, even a
                // different one.
                instance = ViewModelProvider(viewModelStoreOwner).get(ForumViewModel::class.java)
            }
            // Clears the shown post on each call so a screen does not show the previous post; this
            // sets value directly, so call it on the main thread.
            instance?.currentPostLiveData?.value = null
            return instance ?: throw UninitializedPropertyAccessException("instance")
        }
    }

    init {
        // Used for the offline reads of cached notifications and activities.
        scope = CoroutineScope(Dispatchers.IO)
    }

    fun fetchAllNotifications(token: String, lang: String = "en", page: Int = 1) {
        applyScheduler(
            ForumClient.getAllNotification(token, lang, page),
            {
                // Only a first-page request falls back to the saved copy.
                if (page == 1) {
                    dbHelper.getTopTrendHelper.getAllNotificationOffline(
                        scope, "fetchAllNotifications"
                    ) { notificationLiveData.postValue(it) }
                }
            },
            {
                notificationLiveData.postValue(it)
                dbHelper.getTopTrendHelper.insertDataOffline(
                    "fetchAllNotifications", Gson().toJson(it)
                )
            }
        )
    }

    fun fetchNextPageNotification(token: String, lang: String) {
        if (!canLoadMore) return
        val oldItemNotice = notificationLiveData.value ?: return
        // With currentPage 2 and lastPage 3, page 3 is requested; at 3 of 3 nothing happens.
        if (oldItemNotice.currentPage + 1 <= oldItemNotice.lastPage) {
            canLoadMore = false
            applyScheduler(
                ForumClient.getAllNotification(token, lang, oldItemNotice.currentPage + 1),
                {
                    canLoadMore = true
                },
                {
                    canLoadMore = true
                    val oldListItem = oldItemNotice.dataField
                    val newResult = it.dataField
                    // The old and new items are copied before the response's list is cleared,
                    // because newResult is that same list and would be emptied.
                    val resultItem = mutableListOf<UserNotification.ItemNotice>()
                    resultItem.addAll(oldListItem)
                    resultItem.addAll(newResult)
                    it.dataField.clear()
                    // The merged list goes into the new response, so its page numbers advance: 10
                    // old items plus 10 from page 2 post as page 2 with 20 items.
                    it.dataField.addAll(resultItem)
                    notificationLiveData.postValue(it)
                }
            )
        }
    }

    fun fetchAllUserActivities() {
        // Activities already loaded are not fetched again.
        if (userActivityLiveData.value == null) {
            applyScheduler(
                userRepository.fetchAllUserActivity(pref.token, pref.dbLanguage),
                {
                    dbHelper.getTopTrendHelper.getUserActivityOffline(
                        scope, "fetchAllUserActivities"
                    ) { userActivityLiveData.postValue(it) }
                },
                {
                    userActivityLiveData.postValue(it)
                    dbHelper.getTopTrendHelper.insertDataOffline(
                        "fetchAllUserActivities", Gson().toJson(it)
                    )
                }
            )
        } else {
            // Reposting the held value makes observers receive it again.
            userActivityLiveData.postValue(userActivityLiveData.value)
        }
    }

    fun fetchDetailPost(token: String, slug: String, lang: String) {
        applyScheduler(
            ForumClient.getDetailPost(token, slug, lang),
            null,
            {
                currentPostLiveData.postValue(it)
            }
        )
    }

    /** The forum ranking (week, month, year), null until it arrives or when none can be had. */
    val rankingLiveData = MutableLiveData<TopUserData?>()

    /** The ranking is the same for every user (it is asked for without a token). */
    fun fetchRanking(lang: String, userId: String?) {
        // Posts null when no ranking comes back, so observers can tell it is missing.
        ForumClient.getRankingUsers(lang, dbHelper, { rankingLiveData.postValue(it) }, { rankingLiveData.postValue(null) })
    }

    private var notificationLanguage = "en"

    /** The notifications screen's pages: the first one anew, a later one added to those shown. */
    fun loadNotifications(userId: String, lang: String, page: Int) {
        // Remembered so refresh reloads in the same language.
        notificationLanguage = lang
        // For any page above 1 the number is not used, because the next page comes from the last
        // posted notifications.
        if (page <= 1) fetchAllNotifications(pref.token, lang, 1) else fetchNextPageNotification(pref.token, lang)
    }

    fun refresh() = fetchAllNotifications(pref.token, notificationLanguage, 1)

    fun readNotification(token: String, idNotification: Int) {
        // The response is not used here.
        applyScheduler(
            ForumClient.readNotification(token, idNotification),
            null,
            {

            }
        )
    }

}
