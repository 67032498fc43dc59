package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.content.SharedPreferences
import com.belmevex.zendevo.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.payment.BankingDiscount
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import android.provider.Settings
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.work_manager.WidgetWorker
import kotlin.math.max
import kotlin.math.min

/**
 * The "PREF_ZENDEVO" preferences as the newer screens call them: the same store and keys as
 * utils.app.PrefHelper.
 */
class AppPreferences(val context: Context, name: String) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The same store through PrefHelper, for the values it already reads and writes (made on first use). */
    private val prefHelper by lazy { PrefHelper(context, name) }

    /** True until a language has been chosen (PrefHelper.isFirtTimeOpenApp). */
    val isFirstLaunch: Boolean
        get() = language.isNullOrEmpty()

    /** The chosen language code (PrefHelper.dBLanguage's key), null before one is chosen. */
    @get:JvmName("languageValue") @set:JvmName("languageValue")
    var language: String?
        get() = sharedPreferences.getString("app_language_code", null)
        set(value) = sharedPreferences.edit().putString("app_language_code", value).apply()

    /** The larger of the two stored sides, as in PrefHelper. */
    var screenHeight: Int
        get() = max(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
        set(value) = sharedPreferences.edit().putInt(GlobalHelper.SCREEN_HEIGHT, value).apply()

    var screenWidth: Int
        get() = min(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
        set(value) = sharedPreferences.edit().putInt(GlobalHelper.SCREEN_WIDTH, value).apply()

    /** The signed-in user's profile, as the classic screens store it (PrefHelper.profile). */
    fun getProfile(): UserProfile? = try {
        UserProfile.create(sharedPreferences.getString(GlobalHelper.USER_PROFILE, "{}") ?: "{}")
    } catch (e: JsonSyntaxException) {
        null
    }

    /** The profile under the name the newer screens read it by (isPremium, isAdsDisabled). */
    val prefSettings: UserProfile? get() = getProfile()

    /** The dictionary's result tabs in the order the home tab shows them (SearchViewModel.indexSearch). */
    val tabOrder: List<String>
        get() = if ((language ?: "en") == "en") listOf("tab_tu_vung", "tab_han_tu", "tab_mau_cau", "tab_ngu_phap", "tab_cn_cn", "tab_hinh_anh")
        else listOf("tab_tu_vung", "tab_han_tu", "tab_mau_cau", "tab_ngu_phap", "tab_cn_en", "tab_cn_cn", "tab_hinh_anh")

    /** The signed-in user's id, null when nobody is signed in. */
    fun getUserId(): String? = getProfile()?.id?.takeIf { it > 0 }?.toString()

    fun getSyncToken(): String = getProfile()?.token ?: ""

    /** The signed-in user as the sign-in screen stores it: the same profile as getProfile(). */
    @get:JvmName("userValue") @set:JvmName("userValue")
    var user: UserProfile?
        get() = getProfile()
        set(value) = sharedPreferences.edit().putString(GlobalHelper.USER_PROFILE, value?.toJson() ?: "{}").apply()

    /** The signed-in user's token (getSyncToken), null when nobody is signed in. */
    val accessToken: String? get() = getProfile()?.token

    val firebaseToken: String? get() = sharedPreferences.getString(GlobalHelper.FCM_TOKEN, null)

    @get:JvmName("deviceIdValue")
    val deviceId: String get() = getDeviceId()

    /** The stored device id, else the system's ANDROID_ID (as PrefHelper.getDeviceId). */
    fun getDeviceId(): String = sharedPreferences.getString(GlobalHelper.DEVICE_ID, null)
        ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun setFcmToken(token: String) = sharedPreferences.edit().putString(GlobalHelper.FCM_TOKEN, token).apply()

    /** The share of launches that may offer premium (remote config "premiumProb"). */
    fun getPremiumPopupRate(): Float = sharedPreferences.getFloat(GlobalHelper.PREMIUM_PROB, 1f)

    /** Unread forum notifications, for the badge of the screens that observe it. */
    fun getUnreadCount(): LiveData<Int> = MutableLiveData(sharedPreferences.getInt("unread_count", 0))

    /** How often the app was opened (PrefHelper.showRate: interstitials wait for the tenth). */
    fun getAppOpenCount(): Int = sharedPreferences.getInt(GlobalHelper.ratingApp, 0)

    fun setAppOpenCount(count: Int) = sharedPreferences.edit().putInt(GlobalHelper.ratingApp, count).apply()

    fun isRated(): Boolean = sharedPreferences.getBoolean("is_rated", false)

    fun setRated() = sharedPreferences.edit().putBoolean("is_rated", true).apply()

    fun isShared(): Boolean = sharedPreferences.getBoolean("is_shared", false)

    fun setShared() = sharedPreferences.edit().putBoolean("is_shared", true).apply()

    fun getLastRatePromptTime(): Long = sharedPreferences.getLong("last_rate_prompt", 0L)

    fun setLastRatePromptTime(time: Long) = sharedPreferences.edit().putLong("last_rate_prompt", time).apply()

    fun getLastSharePromptTime(): Long = sharedPreferences.getLong("last_share_prompt", 0L)

    fun setLastSharePromptTime(time: Long) = sharedPreferences.edit().putLong("last_share_prompt", time).apply()

    fun getLastPremiumShownTime(): Long = sharedPreferences.getLong("last_premium_shown", 0L)

    fun saveLastPremiumShown() = sharedPreferences.edit().putLong("last_premium_shown", System.currentTimeMillis()).apply()

    /** How long after one premium offer the next may come (ms): 5 minutes. */
    fun getPremiumInterval(): Long = sharedPreferences.getLong("premium_interval", 300000L)

    fun setPremiumSource(source: String) = sharedPreferences.edit().putString("premium_source", source).apply()

    fun canShowPopups(): Boolean = sharedPreferences.getBoolean("show_popups", true)

    fun shouldAskOverlayPermission(): Boolean = sharedPreferences.getBoolean("ask_overlay_permission", true)

    fun setAskOverlayPermission(ask: Boolean) = sharedPreferences.edit().putBoolean("ask_overlay_permission", ask).apply()

    /** The quick-lookup bubble over other apps (settings' quick lookup switch); off until switched on. */
    fun isChatHeadEnabled(): Boolean = sharedPreferences.getBoolean("chat_head_enabled", false)

    fun setChatHeadEnabled(enabled: Boolean) = sharedPreferences.edit().putBoolean("chat_head_enabled", enabled).apply()

    /** How fast the stroke-order drawings run (1 = a stroke in 40 frames). */
    var svgSpeed: Float
        get() = sharedPreferences.getFloat("svg_speed", 1f)
        set(value) = sharedPreferences.edit().putFloat("svg_speed", value).apply()

    fun isReviewTipShown(): Boolean = sharedPreferences.getBoolean("review_tip_shown", false)

    fun getReviewTipCount(): Int = sharedPreferences.getInt("review_tip_count", 0)

    fun isSettingsTipShown(): Boolean = sharedPreferences.getBoolean("settings_tip_shown", false)

    /** The country the app was first used in; a change of region is checked against it. */
    fun getSavedCountry(): String? = sharedPreferences.getString("saved_country", null)

    fun isRegionCheckEnabled(): Boolean = sharedPreferences.getBoolean("region_check", false)

    /** The event of the floating event button, stored as its JSON. */
    fun getCurrentEvent(): EventHelper.Event? = try {
        Gson().fromJson(sharedPreferences.getString("current_event", null), EventHelper.Event::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

    /** Whether the word list's flash card hint was shown (it shows once). */
    fun isShowedListTooltip(): Boolean = sharedPreferences.getBoolean("showed_list_tooltip", false)

    fun setShowedListTooltip(value: Boolean) = sharedPreferences.edit().putBoolean("showed_list_tooltip", value).apply()

    /** The dictionary download's state, kept across restarts of the download service. */
    fun getDownloadStatus(): Int = sharedPreferences.getInt("download_status", 0)

    fun setDownloadStatus(status: Int?) = sharedPreferences.edit().putInt("download_status", status ?: 0).apply()

    /** The last download progress (percent) of the dictionary of one language. */
    fun setDbProgress(progress: Int, language: String) =
        sharedPreferences.edit().putInt("db_progress_$language", progress).apply()

    /** Server time (seconds) of the last notebook and word sync, and of the search-history sync. */
    fun getCategorySyncTime(): Long = sharedPreferences.getLong("category_sync_time", 0L)

    fun setCategorySyncTime(value: Long) = sharedPreferences.edit().putLong("category_sync_time", value).apply()

    fun getEntrySyncTime(): Long = sharedPreferences.getLong("entry_sync_time", 0L)

    fun setEntrySyncTime(value: Long) = sharedPreferences.edit().putLong("entry_sync_time", value).apply()

    fun getSyncTimestamp(): Long = sharedPreferences.getLong("history_sync_time", 0L)

    fun setSyncTimestamp(value: Long) = sharedPreferences.edit().putLong("history_sync_time", value).apply()

    /** The word that the home-screen widgets show (WidgetWorker saves it, each widget reads it). */
    fun saveWidgetData(data: WidgetWorker.WidgetData) =
        sharedPreferences.edit().putString("widget_data", Gson().toJson(data)).apply()

    fun getWidgetData(): WidgetWorker.WidgetData? = try {
        Gson().fromJson(sharedPreferences.getString("widget_data", null), WidgetWorker.WidgetData::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

    /** The study reminder: 24 on, 0 off (PrefHelper.reminderTimeout, which NotificationWorker reads). */
    fun getReminderMode(): Int = prefHelper.reminderTimeout

    fun setReminderMode(value: Int) {
        prefHelper.reminderTimeout = value
    }

    /** The end of the reminder window that the pending exact alarm falls in (0: no alarm). */
    fun getEndReminderTime(): Long = sharedPreferences.getLong("end_reminder_time", 0L)

    fun setEndReminderTime(value: Long) = sharedPreferences.edit().putLong("end_reminder_time", value).apply()

    // The settings screen's values, under PrefHelper's keys where the app already reads them.

    /** The dictionary language (PrefHelper.dBLanguage), English until one is chosen. */
    fun getLanguage(): String = language ?: "en"

    fun languageCode(): String = getLanguage()

    val languageCode: String get() = getLanguage()

    fun setLanguage(code: String) {
        language = code
    }

    fun getUser(): UserProfile? = getProfile()

    /** Night mode (PrefHelper.isNightMode): follows the system until it is chosen. */
    fun isNightMode(): Boolean = prefHelper.isNightMode()

    /** The bank-transfer discount the server last gave with its plans (PaymentRepository), null before. */
    fun getBankingDiscount(): BankingDiscount? = try {
        Gson().fromJson(sharedPreferences.getString("banking_discount", null), BankingDiscount::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

    fun setBankingDiscount(discount: BankingDiscount?) =
        sharedPreferences.edit().putString("banking_discount", Gson().toJson(discount)).apply()

    fun isDarkTheme(): Boolean = isNightMode()

    fun setDarkTheme(dark: Boolean) = prefHelper.setNightMode(dark)

    /**
     * The script writing practice uses (0 simplified, 1 traditional, 2 both), from the words'
     * display mode (PrefHelper.getWordDisplayMode: 0 traditional, 1 simplified, 2 both).
     */
    fun getPracticeMode(): Int = when (prefHelper.getWordDisplayMode()) {
        GlobalHelper.TRADITIONAL_MODE -> 1
        GlobalHelper.BOTH_MODE -> 2
        else -> 0
    }

    /** Writing over the sample in writing practice (PrefHelper.isWriteFreely, as the writing sheet keeps it). */
    fun isOutlineEnabled(): Boolean = prefHelper.isWriteFreely()

    fun setOutlineEnabled(enabled: Boolean) = prefHelper.setWriteFreely(enabled)

    fun getFontSize(): Int = prefHelper.getFontSize()

    fun setFontSize(value: Int) = prefHelper.setFontSize(value)

    fun getFontFamily(): Int = prefHelper.getFontFamily()

    fun setFontFamily(value: Int) = prefHelper.setFontFamily(value)

    /** 0 everything, 1 words, 2 sentences. */
    fun getSearchMode(): Int = sharedPreferences.getInt("search_mode", 0)

    fun setSearchMode(mode: Int) = sharedPreferences.edit().putInt("search_mode", mode).apply()

    /** Practice shows pinyin unless its pinyin mode (PrefHelper.displayPinyinPracticeMode) is 1, the text alone. */
    val showPinyin: Boolean get() = prefHelper.displayPinyinPracticeMode != 1

    /** The practice pinyin mode: 0 text and pinyin, 1 text, 2 pinyin. */
    fun getPinyinPracticeMode(): Int = prefHelper.displayPinyinPracticeMode

    /** PrefHelper.displayPhoneticMode: 0 pinyin and zhuyin, 1 pinyin, 2 zhuyin, 3 none. */
    fun getTranscriptionMode(): Int = prefHelper.getDisplayPhoneticMode()

    /** Open results redraw with the new transcription. */
    fun setTranscriptionMode(mode: Int) = prefHelper.setDisplayPhoneticMode(mode)

    /** The voice that reads the guides: -1 none. */
    fun getGuideVoice(): Int = sharedPreferences.getInt("guide_voice", -1)

    fun setGuideVoice(voice: Int) = sharedPreferences.edit().putInt("guide_voice", voice).apply()

    /** PrefHelper.audioSpeed: tenths of the normal speed. */
    fun getAudioSpeed(): Int = prefHelper.getAudioSpeed()

    fun setAudioSpeed(value: Int) = prefHelper.setAudioSpeed(value)

    fun isShowHanViet(): Boolean = sharedPreferences.getBoolean("show_han_viet", true)

    fun setShowHanViet(show: Boolean) = sharedPreferences.edit().putBoolean("show_han_viet", show).apply()

    fun isBlurBackground(): Boolean = sharedPreferences.getBoolean("blur_background", true)

    fun setBlurBackground(blur: Boolean) = sharedPreferences.edit().putBoolean("blur_background", blur).apply()

    fun isSmartPosition(): Boolean = sharedPreferences.getBoolean("smart_position", false)

    fun setSmartPosition(smart: Boolean) = sharedPreferences.edit().putBoolean("smart_position", smart).apply()

    /** The floating window over other apps (needs the overlay permission); off until switched on. */
    fun isFloatingWindowEnabled(): Boolean = sharedPreferences.getBoolean("floating_window_enabled", false)

    fun setFloatingWindowEnabled(enabled: Boolean) =
        sharedPreferences.edit().putBoolean("floating_window_enabled", enabled).apply()

    /** Set once the floating window was switched on. */
    fun setFloatingWindowUsed(used: Boolean) = sharedPreferences.edit().putBoolean("floating_window_used", used).apply()

    /** The week days of the reminder, Monday first (PrefHelper.reminderDayWeek's order). */
    fun getReminderDayNames(): List<String> = listOf(
        R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
        R.string.friday, R.string.saturday, R.string.sunday
    ).map { context.getString(it) }

    fun getReminderDays(): Array<Boolean> = prefHelper.reminderDayWeek

    fun setReminderDays(days: Array<Boolean>) {
        prefHelper.reminderDayWeek = days
    }

    /** The notebooks the reminder picks its words from (PrefHelper.reminderFolder: the history first). */
    fun getReminderFolders(): Array<String>? = prefHelper.reminderFolder

    fun setReminderFolders(folders: Array<String>) {
        prefHelper.reminderFolder = folders
    }

    /** PrefHelper.reminderNumber: at most 50. */
    fun getReminderTimesPerDay(): Int = prefHelper.reminderNumber

    fun setReminderTimesPerDay(times: Int) {
        prefHelper.reminderNumber = times
    }

    /** PrefHelper.getReminderTime: "HH:mm", 07:00 to 21:00 until chosen. */
    fun getReminderTime(isStart: Boolean): String = prefHelper.getReminderTime(isStart)

    fun setReminderTime(value: String, isStart: Boolean) = prefHelper.setReminderTime(value, isStart)

    /** Back to the defaults the settings' reset leaves to the store: Han Viet shown, no floating window. */
    fun resetExtraSettings() {
        sharedPreferences.edit().remove("show_han_viet").remove("floating_window_enabled").apply()
    }

    /** Whether the story's introduction was offered on the road map (once). */
    fun isStoryIntroShown(): Boolean = sharedPreferences.getBoolean("story_intro_shown", false)

    fun setStoryIntroShown(shown: Boolean) = sharedPreferences.edit().putBoolean("story_intro_shown", shown).apply()

    /** The segment the notebook switch (view/custom/SegmentedNotebook) opens on: the first until one is stored. */
    fun getNotebookSegmentIndex(): Int = sharedPreferences.getInt("notebook_segment_index", 0)

    /** The user's settings as the newer screens read them. */
    fun getPrefSettings(): PrefSettings = PrefSettings(this)

    /** The signed-in user as the year review shows them. */
    fun userSettings(): UserSettings = UserSettings(this)

    /** The event hat the user wears (a drawable), none by default. */
    fun presetId(): Int = sharedPreferences.getInt("event_preset", R.drawable.hatNone)

    class UserSettings(private val pref: AppPreferences) {
        /** Whether an event is on now. */
        fun hasEvent(): Boolean = pref.getCurrentEvent() != null

        fun displayName(): String? = pref.getProfile()?.let { it.name ?: it.username }

        fun avatarUrl(): String? = pref.getProfile()?.image
    }

    fun getSettings(): PrefSettings = getPrefSettings()

    class PrefSettings(private val pref: AppPreferences) {
        /** Premium from the stored profile. */
        fun isPremium(): Boolean = pref.getProfile()?.isSuperr == true

        /** Premium, as the profile views name it. */
        fun isVip(): Boolean = isPremium()

        /** The AI plan: none is sold or served here (api/premium/plans has none). */
        fun isAi(): Boolean = false

        /** The signed-in user's name; empty when nobody is signed in. */
        fun getDisplayName(): String = pref.getProfile()?.username.orEmpty()

        /** Whether the user hid the lucky wheel of the streak card. */
        fun isWheelHidden(): Boolean = pref.sharedPreferences.getBoolean("hide_wheel", false)
    }
}
