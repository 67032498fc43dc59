/*
 * Keeps the app's settings and small cached records in one private SharedPreferences file,
 * exposing each as a typed property or a get/set pair bound to a fixed key. Every read goes back
 * to the preferences with a fallback default, and every write is an immediate apply(), so no value
 * is cached in a field. Structured values such as the user profile, id lists, notebook pages and
 * flashcard positions are stored as Gson JSON strings and decoded again on each read. Some reads
 * derive their result (clamping, min/max, the next entry id). Some writes have side effects:
 * storing a premium profile updates an achievement record, and changing word or phonetic display
 * posts a search-refresh event.
 */
package com.belmevex.zendevo.utils.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.provider.Settings
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.LanguageHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

/**
 * Each instance opens the preferences file given by name in private mode, so two instances built
 * with the same name read and write the same store. The class is open, so subclasses inherit every
 * accessor together with the key strings it uses.
 */
open class PrefHelper(@SuppressLint("StaticFieldLeak") val context: Context, name: String) {
    /**
     * Public, so code outside these accessors can reach the same store; any key written there
     * directly must not reuse the literal or GlobalHelper keys used below.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Built once per instance from a new AchievementDatabase, even if it is never needed; only
     * storeProfile uses it, and only for a premium profile.
     */
    private val handleAchievement: HandleAchievement = AchievementDatabase(context).handleAchievement

    var positionTranslateFrom: Int
        get() = sharedPreferences.getInt("positionTranslateFrom", 13)
        set(value) = sharedPreferences.edit().putInt("positionTranslateFrom", value).apply()

    /**
     * Unlike positionTranslateFrom, whose fallback is the fixed 13, this fallback is computed by
     * LanguageHelper from the context on every read until a value is stored.
     */
    var positionTranslateTo: Int
        get() = sharedPreferences.getInt("positionTranslateTo", LanguageHelper.getDefaultLanguagePosition(context))
        set(value) = sharedPreferences.edit().putInt("positionTranslateTo", value).apply()

    var talkId: Int
        get() {
            val talkId = sharedPreferences.getInt("talkId", -1)
            // A missing key reads as -1, values up to 205 come back unchanged, and any stored
            // value above 205 reads as 0 (206 gives 0); the setter writes without this check, so
            // the stored number can differ from what is read.
            return if (talkId > 205) 0 else talkId
        }
        set(newValue) = sharedPreferences.edit().putInt("talkId", newValue).apply()

    /**
     * The property name and the key differ; raw reads of this value must use "ratingApp".
     */
    var showRate: Int
        get() = sharedPreferences.getInt("ratingApp", 0)
        set(newValue) = sharedPreferences.edit().putInt("ratingApp", newValue).apply()

    /**
     * The JvmName renames the generated getter, which would otherwise be getDBLanguage() and clash
     * with the explicit getDBLanguage() function below.
     */
    @get:JvmName("dBLanguageValue")
    var dBLanguage: String
        get() {
            // Both an absent key and a null result end up as "en", so callers never see null here.
            return sharedPreferences.getString("app_language_code", "en") ?: "en"
        }
        set(newValue) = sharedPreferences.edit().putString("app_language_code", newValue).apply()

    /**
     * A second spelling of the same setting: it reads and writes "app_language_code" through
     * dBLanguage.
     */
    var dbLanguage: String
        get() = dBLanguage
        set(value) { dBLanguage = value }

    fun getDBLanguage(): String = dBLanguage

    val isFirtTimeOpenApp: Boolean
        get() {
            // True only while "app_language_code" is absent or holds an empty string. It reads the
            // key directly with an empty fallback because dBLanguage would already have turned an
            // absent key into "en".
            return sharedPreferences.getString("app_language_code", "") == ""
        }

    var chineseTradOrChineseSimp: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.IS_CHINESETRAD_OR_CHINESESIMP, 13)
        }
        set(value) = sharedPreferences.edit().putInt(GlobalHelper.IS_CHINESETRAD_OR_CHINESESIMP, value).apply()

    /**
     * The ad ids, show probabilities and timing values below are returned exactly as stored; no
     * range check is applied, so a probability outside 0 to 1 or a negative interval comes back
     * unchanged.
     */
    var idBanner: String
        get() = sharedPreferences.getString("idBanner", "YOUR_ADMOB_BANNER_ID") ?: "YOUR_ADMOB_BANNER_ID"
        set(newValue) = sharedPreferences.edit().putString("idBanner", newValue).apply()

    var idInters: String
        get() = sharedPreferences.getString("idInters", "YOUR_ADMOB_INTERSTITIAL_ID") ?: "YOUR_ADMOB_INTERSTITIAL_ID"
        set(newValue) = sharedPreferences.edit().putString("idInters", newValue).apply()

    var probBanner: Float
        get() = sharedPreferences.getFloat("probBanner", 1f)
        set(newValue) = sharedPreferences.edit().putFloat("probBanner", newValue).apply()

    var probInters: Float
        get() = sharedPreferences.getFloat("probInters", 1f)
        set(newValue) = sharedPreferences.edit().putFloat("probInters", newValue).apply()

    var adpress: Int
        get() = sharedPreferences.getInt("adPress", 3_600_000)
        set(newValue) = sharedPreferences.edit().putInt("adPress", newValue).apply()

    var intervalAds: Int
        get() = sharedPreferences.getInt("intervalAds", 300_000)
        set(newValue) = sharedPreferences.edit().putInt("intervalAds", newValue).apply()

    /**
     * Both timestamps read as 0 until they are first written.
     */
    var lastTimeClickAds: Long
        get() = sharedPreferences.getLong("lastTimeClickAds", 0)
        set(time) = sharedPreferences.edit().putLong("lastTimeClickAds", time).apply()

    var lastTimeShowAdsInter: Long
        get() = sharedPreferences.getLong("lastTimeShowAdsInter", 0)
        set(time) = sharedPreferences.edit().putLong("lastTimeShowAdsInter", time).apply()

    /**
     * The setter goes through storeProfile, so assigning a premium profile also updates the
     * achievement record. The getter parses the stored JSON again on every access instead of
     * keeping a parsed copy.
     */
    var profile: UserProfile?
        set(value) = storeProfile(value)
        get() {
            return try {
                // An absent or null string is replaced by "{}", so UserProfile.create always
                // receives JSON text.
                val json = sharedPreferences.getString(GlobalHelper.USER_PROFILE, "{}") ?: "{}"
                // Only JsonSyntaxException and MalformedJsonException become null below; any other
                // exception thrown while parsing reaches the caller.
                UserProfile.create(json)
            } catch (ex: JsonSyntaxException) {
                null
            } catch (ex: MalformedJsonException){
                null
            }
        }

    /**
     * Renamed for the JVM because the property getter would otherwise be getToken() and clash with
     * the explicit getToken() function.
     */
    @get:JvmName("tokenValue")
    val token: String
        get() { return profile?.token ?: "" }

    fun getToken(): String = token

    /**
     * Each of these derived values reads and parses the whole profile again. With no profile, or a
     * profile whose field is null, it falls back to "" or, for userId, to 0.
     */
    val userAvatarUrl: String
        get() { return profile?.image ?: "" }

    val username: String
        get() { return profile?.username ?: "" }

    val userLevel: String
        get() { return profile?.level ?: "" }

    val userId: Int
        get() { return profile?.id ?: 0 }

    var orgTransLang: Int
        get() = sharedPreferences.getInt("orgTransLang", -1)
        set(newValue) = sharedPreferences.edit().putInt("orgTransLang", newValue).apply()

    /**
     * Stored under the key "timeStartAutoShare", which differs from the property name; raw reads
     * must use that key.
     */
    var timeStartAutoSale: String?
        get() {
            // The formatter uses the device's default locale and time zone, so the fallback text
            // depends on those settings.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val cal = Calendar.getInstance()
            // The fallback is recomputed on each read as the current time minus seven days. Two
            // reads a minute apart therefore return different text until a value is stored.
            cal.add(Calendar.DATE, -7)
            val date = dateFormat.format(cal.time)
            return sharedPreferences.getString("timeStartAutoShare", date)
        }
        set(newValue) = sharedPreferences.edit().putString("timeStartAutoShare", newValue).apply()

    var timeTriggerAutoSale: Long
        get() {
            return sharedPreferences.getLong("timeTriggerAutoSale", 0)
        }
        set(newValue) {
            sharedPreferences.edit().putLong("timeTriggerAutoSale", newValue).apply()
        }

    /**
     * Reads the current count and writes count + 1; a first call on a missing key stores 1.
     */
    fun setNumAutoSale() {
        sharedPreferences.edit().putInt(GlobalHelper.NUM_AUTO_SALE, getNumAutoSale() + 1).apply()
    }

    fun getNumAutoSale(): Int {
        return sharedPreferences.getInt(GlobalHelper.NUM_AUTO_SALE, 0)
    }

    /**
     * Maps the stored count to a percentage string: 0 or 1 gives "30", 2 gives "40", and 3 or
     * more, as well as any negative count, gives "50".
     */
    fun getPercenAutoSale(): String {
        return when (getNumAutoSale()) {
            in 0..1 -> "30"
            2 -> "40"
            else -> "50"
        }
    }

    /**
     * Reads numShowFullAds and writes it plus one, so a missing key becomes 1 after the first
     * call.
     */
    fun increaseNumShowFullAds() {
        sharedPreferences.edit().putInt(GlobalHelper.NUM_SHOW_FULL_ADS, numShowFullAds + 1).apply()
    }

    val numShowFullAds: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.NUM_SHOW_FULL_ADS, 0)
        }

    var dstTransLang: Int
        get() = sharedPreferences.getInt("dstTransLang", -1)
        set(newValue) = sharedPreferences.edit().putInt("dstTransLang", newValue).apply()

    /**
     * Each language has its own counter, defaulting to 0. The keys use differing abbreviations
     * ("currentViVer", "crrntKoVer"), and the exact strings must be kept or stored values are
     * lost.
     */
    var currentVietnameseVer: Int
        get() = sharedPreferences.getInt("currentViVer", 0)
        set(newValue) = sharedPreferences.edit().putInt("currentViVer", newValue).apply()

    var currentEnglishVer: Int
        get() = sharedPreferences.getInt("currentEnVer", 0)
        set(newValue) = sharedPreferences.edit().putInt("currentEnVer", newValue).apply()

    var currentKoreanVer: Int
        get() = sharedPreferences.getInt("crrntKoVer", 0)
        set(newValue) = sharedPreferences.edit().putInt("crrntKoVer", newValue).apply()

    var currentJapaneseVer: Int
        get() = sharedPreferences.getInt("crrntJpVer", 0)
        set(newValue) = sharedPreferences.edit().putInt("crrntJpVer", newValue).apply()

    /**
     * Passes null through the profile setter, which stores the text "{}" rather than removing the
     * key. Later reads parse that text through UserProfile.create.
     */
    fun clearUserProfile() {
        profile = null
    }

    var isShowScreenTranslation: Boolean
        get() = sharedPreferences.getBoolean("isShowScreenTranslation", false)
        set(newValue) = sharedPreferences.edit().putBoolean("isShowScreenTranslation", newValue).apply()

    /**
     * Both chathead flags default to true, so they stay on until they are explicitly set to false.
     */
    fun isShowChathead(): Boolean {
        return sharedPreferences.getBoolean("isShowChathead", true)
    }

    fun setShowChathead(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("isShowChathead", newValue).apply()
    }

    fun isAskForChathead(): Boolean {
        return sharedPreferences.getBoolean("askForChathead", true)
    }

    fun setAskForChathead(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("askForChathead", newValue).apply()
    }

    var isAutoSpeak: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.AUTO_SPEAK, true)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SPEAK, value).apply()
        }


    var isRandom: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.RANDOM_FLASHCARD, false)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.RANDOM_FLASHCARD, value).apply()
        }


    var displayFlashcard: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.DISPLAY_FLASHCARD, 0)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.DISPLAY_FLASHCARD, value).apply()
        }


    /**
     * The same pattern literal is used both as the fallback and after the null check, so any
     * change must be made to both copies.
     */
    var ggImgPattern: String
        get() {
            return sharedPreferences.getString(GlobalHelper.GG_IMG_PATTERN, "<img class=\"yWs4tf\" alt=\"\" src=\"(.+?)\"\\/>") ?: "<img class=\"yWs4tf\" alt=\"\" src=\"(.+?)\"\\/>"
        }
        set(value) {
            sharedPreferences.edit().putString(GlobalHelper.GG_IMG_PATTERN, value).apply()
        }


    var timestampCategory: Long
        get() = sharedPreferences.getLong("TIMESTAMP_CATEGORY", 0)
        set(newValue) = sharedPreferences.edit().putLong("TIMESTAMP_CATEGORY", newValue).apply()

    var timestampEntry: Long
        get() = sharedPreferences.getLong("TIMESTAMP_ENTRY", 0)
        set(newValue) = sharedPreferences.edit().putLong("TIMESTAMP_ENTRY", newValue).apply()

    var isCopyLookup: Boolean
        get() = sharedPreferences.getBoolean("COPY_LOOKUP", true)
        set(newValue) = sharedPreferences.edit().putBoolean("COPY_LOOKUP", newValue).apply()

    var isCopyLookupTip: Boolean
        get() = sharedPreferences.getBoolean("COPY_LOOKUP_TIP", true)
        set(newValue) = sharedPreferences.edit().putBoolean("COPY_LOOKUP_TIP", newValue).apply()

    /**
     * This speech position has its own key and a default of 0, independent of
     * positionTranslateFrom and positionTranslateTo.
     */
    fun setCurrentLangPosition(position: Int) {
        sharedPreferences.edit().putInt("current_lang_speech_position", position).apply()
    }

    fun getCurrentLangPosition(): Int {
        return sharedPreferences.getInt("current_lang_speech_position", 0)
    }

    /**
     * The return here yields the Unit from apply(); the function has no result.
     */
    fun setFontSize(value: Int) {
        return sharedPreferences.edit().putInt(GlobalHelper.FONT_SIZE, value).apply()
    }

    fun getFontSize(): Int {
        // An absent font size reads as 8, and an absent font family reads as 0.
        return sharedPreferences.getInt(GlobalHelper.FONT_SIZE, 8)
    }
    fun setFontFamily(value: Int) {
        return sharedPreferences.edit().putInt(GlobalHelper.FONT_FAMILY, value).apply()
    }

    fun getFontFamily(): Int {
        return sharedPreferences.getInt(GlobalHelper.FONT_FAMILY, 0)
    }


    /**
     * Height is derived rather than returned as stored: it is the larger of the stored height and
     * width, so it does not depend on which orientation was saved. For example, a stored height of
     * 1080 and width of 2340 read as a height of 2340.
     */
    var screenHeight: Int
        get() {
            val height = sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920)
            val width = sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080)
            // The defaults 1920 and 1080 apply to each key separately, so with only a width of
            // 2000 stored this returns max(2000, 1920) = 2000.
            return max(width,height)
        }
        set(height) {
            sharedPreferences.edit().putInt(GlobalHelper.SCREEN_HEIGHT, height).apply()
        }


    /**
     * Mirrors screenHeight using min: a stored height of 1080 and width of 2340 read as 1080. Each
     * setter writes only its own key, so setting one side leaves the other as stored or defaulted.
     */
    var screenWidth: Int
        get() {
            val height = sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920)
            val width = sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080)
            return min(width,height)
        }
        set(width) {
            sharedPreferences.edit().putInt(GlobalHelper.SCREEN_WIDTH, width).apply()
        }



    /**
     * Stored as a JSON array of ints. The getter builds a new ArrayList each time, so changes to
     * the returned list persist only after the list is assigned back to this property.
     */
    var followedCategoryData: ArrayList<Int>
        get() {
            val sharedString = sharedPreferences.getString(GlobalHelper.FOLLOWED_CATEGORY_DATA, "[]") ?: "[]"
            // An absent key gives "[]", which Gson parses to an empty array and so to an empty
            // list.
            val listShared = Gson().fromJson(sharedString, Array<Int>::class.java)

            val data = ArrayList<Int>()
            data.addAll(listShared)
            return data
        }
        set(value) {
            sharedPreferences.edit().putString(GlobalHelper.FOLLOWED_CATEGORY_DATA, Gson().toJson(value)).apply()
        }

    fun isShowBadgeHSK(): Boolean {
        return sharedPreferences.getBoolean("BADGE_HSK", false)
    }

    fun setShowBadgeNotes(status: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_NOTES", status).apply()
    }

    fun isShowBadgeNotes(): Boolean {
        return sharedPreferences.getBoolean("BADGE_NOTES", false)
    }

    fun setShowBadgeHSK(status: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_HSK", status).apply()
    }

    fun setShowBadgeCommunity(status: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_COMMUNITY", status).apply()
    }

    fun isShowBadgeCommunity(): Boolean {
        return sharedPreferences.getBoolean("BADGE_COMMUNITY", false)
    }

    /**
     * Keeps one page number per date in a single JSON object: the whole map is read, one entry is
     * replaced or added, and the whole map is written back. For example, stored {"5":2} and a call
     * with date 7 and page 3 store {"5":2,"7":3}.
     */
    fun setPagingNoteBook(date: Long, currentPage: Int) {
        val sharedString = sharedPreferences.getString(GlobalHelper.NOTEBOOK_PAGING_DATA, "{}") ?: "{}"
        // The TypeToken keeps the Long key type, so Gson turns the JSON member names back into
        // Long keys that match the date argument.
        val map: HashMap<Long, Int> = Gson().fromJson(sharedString, object: TypeToken<HashMap<Long, Int>>(){}.type)
        map[date] = currentPage
        sharedPreferences.edit().putString(GlobalHelper.NOTEBOOK_PAGING_DATA, Gson().toJson(map)).apply()
    }

    fun getNoteBookPaging(date: Long): Int {
        val sharedString = sharedPreferences.getString(GlobalHelper.NOTEBOOK_PAGING_DATA, "{}") ?: "{}"
        val map: HashMap<Long, Int> = Gson().fromJson(sharedString, object: TypeToken<HashMap<Long, Int>>(){}.type)
        // A date with no stored page reads as page 1.
        return map[date] ?: 1
    }

    fun setLastKeyWordSearch(value: String) {
        sharedPreferences.edit().putString(GlobalHelper.LAST_KEYWORD_SEARCH, value).apply()
    }

    /**
     * An absent keyword reads as an empty string, never null.
     */
    fun getLastKeyWordSearch(): String {
        return sharedPreferences.getString(GlobalHelper.LAST_KEYWORD_SEARCH, "") ?: ""
    }

    fun setAutoSearchWhenOpenApp(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP, value).apply()
    }

    fun isAutoSearchWhenOpenApp(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP, false)
    }

    fun setIsAutoSearchWhenOpenAppHint(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP_HINT, value).apply()
    }

    /**
     * The hint flag defaults to true, while the setting it belongs to defaults to false.
     */
    val isAutoSearchWhenOpenAppHint: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP_HINT, true)
        }

    fun setAudioSpeed(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.AUDIO_SPEED, value).apply()
    }

    fun getAudioSpeed(): Int {
        // An absent speed reads as 10.
        return sharedPreferences.getInt(GlobalHelper.AUDIO_SPEED, 10)
    }


    var isAddNewHsk: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.ADD_NEW_HSK, false)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.ADD_NEW_HSK, value).apply()
        }

    fun setAddTOCFL(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.ADD_TOCFL, value).apply()
    }

    fun isAddTOCFL(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.ADD_TOCFL, false)
    }

    fun setAddPremiumNotebook(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.ADD_PREMIUM_NOTEBOOK, value).apply()
    }

    fun isAddPremiumNotebook(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.ADD_PREMIUM_NOTEBOOK, false)
    }


    /**
     * The setter stores the value as given, but the getter never returns it directly; it returns
     * the id after it. The sequence therefore advances only when the id actually used is written
     * back.
     */
    var lastEntryId: Int
        // Next id moves away from zero: negative ids count down, the others count up
        get() {
            // Examples: nothing stored gives -1 - 1 = -2, stored -2 gives -3, stored 0 gives 1,
            // and stored 41 gives 42.
            return sharedPreferences.getInt(GlobalHelper.LAST_ID_ENTRY, -1).run { if (this < 0) this-1 else this+1 }
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.LAST_ID_ENTRY, value).apply()
        }


    var isAutoNextFlashCard: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.AUTO_NEXT_PLASH_CARD, false)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_NEXT_PLASH_CARD, value).apply()
        }

    fun setAutoBackFlip(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_BACK_FLIP, value).apply()
    }

    fun isAutoBackFlip(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_BACK_FLIP, false)
    }

    /**
     * The setter name differs from the property autoNextFlashCardSpeed, but both use
     * AUTO_NEXT_SPEED; an absent value reads as 3f.
     */
    fun setAutoNexFlashCardSpeed(value: Float) {
        sharedPreferences.edit().putFloat(GlobalHelper.AUTO_NEXT_SPEED, value).apply()
    }

    val autoNextFlashCardSpeed: Float
        get() {
            return sharedPreferences.getFloat(GlobalHelper.AUTO_NEXT_SPEED, 3f)
        }

    /**
     * Writes the mode, then posts EVENT_REFRESH_SEARCH on the default EventBus. Because apply()
     * updates the in-memory preferences before it returns, subscribers that call
     * getWordDisplayMode see the new mode.
     */
    fun setWordDisplayMode(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.WORD_DIS_PLAY_MODE, value).apply()
        EventBus.getDefault().post(EventState.EVENT_REFRESH_SEARCH)
    }

    fun getWordDisplayMode(): Int {
        // An absent mode reads as GlobalHelper.SIMPLIFIED_MODE.
        return sharedPreferences.getInt(GlobalHelper.WORD_DIS_PLAY_MODE, GlobalHelper.SIMPLIFIED_MODE)
    }


    var currentHSKId: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.CURRENT_HSK_ID, 0)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.CURRENT_HSK_ID, value).apply()
        }

    /**
     * Finds where to resume a flashcard list. The stored JSON maps each category's date to a word,
     * and the result is the index of the first entry in entryList with that word; for example,
     * words [a, b, c] with "b" stored give 1.
     */
    fun getFlashCardPositionData(entryList: List<Entry>, dateCategory: Long): Int = try {
        val sharedString = sharedPreferences.getString(GlobalHelper.POSITION_FLASH_CARD, "{}")
        val map: HashMap<Long, String> = Gson().fromJson(sharedString, object: TypeToken<HashMap<Long, String>>(){}.type)
        val pos18n = map[dateCategory]
        // The result is 0 when the category has no stored word, when no entry matches, and when
        // parsing fails, so these cases look the same as a real position 0.
        var positionData = 0
        pos18n?.let { word ->
            for (index in entryList.indices) {
                if (entryList[index].word == word) {
                    positionData = index
                    break
                }
            }
        }
        positionData
    } catch (ex: JsonSyntaxException) {
        0
    } catch (ex: MalformedJsonException){
        0
    }

    /**
     * Records the word for one category by rewriting the whole JSON map. If the stored text fails
     * to parse, the call does nothing and the previous data stays.
     */
    fun setFlashCardPosition(dateCategory: Long, entry: String) {
        try {
            val sharedString = sharedPreferences.getString(GlobalHelper.POSITION_FLASH_CARD, "{}")
            val map: HashMap<Long, String> = Gson().fromJson(sharedString, object: TypeToken<HashMap<Long, String>>(){}.type)
            map[dateCategory] = entry
            sharedPreferences.edit().putString(GlobalHelper.POSITION_FLASH_CARD, Gson().toJson(map)).apply()
        } catch (ex: JsonSyntaxException) {

        } catch (ex: MalformedJsonException){

        }
    }


    var reminderTimeout: Int
        get() {
            // An absent timeout reads as 24.
            return sharedPreferences.getInt(GlobalHelper.REMINDER_TIME_OUT, 24)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.REMINDER_TIME_OUT, value).apply()
        }


    var reminderFolder: Array<String>
        get() {
            // The fallback is a one-element JSON array holding the localized R.string.history
            // text, so until a value is stored the list holds that single name.
            return Gson().fromJson(sharedPreferences.getString(GlobalHelper.REMINDER_FOLDER, "[\"${context.getString(R.string.history)}\"]") , Array<String>::class.java)
        }
        set(value) {
            sharedPreferences.edit().putString(GlobalHelper.REMINDER_FOLDER, Gson().toJson(value)).apply()
        }


    var reminderNumber: Int
        get() {
            val number = sharedPreferences.getInt(GlobalHelper.REMINDER_NUMBER, 1)
            // Capped at 50 on read only: a stored 80 reads as 50, while the setter stores any
            // number unchanged. An absent key reads as 1.
            return if(number > 50) 50 else number
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.REMINDER_NUMBER, value).apply()
        }

    fun getReminderTime(isStart: Boolean): String {
        val default = if(isStart) "07:00" else "21:00"
        // The key is REMINDER_TIME followed by the Boolean as text, "true" for the start time and
        // "false" for the end; the empty-string concatenation does not change it. An absent start
        // reads as "07:00" and an absent end as "21:00".
        return sharedPreferences.getString(GlobalHelper.REMINDER_TIME + "" + isStart, default) ?: default
    }

    fun setReminderTime(value: String, isStart: Boolean) {
        sharedPreferences.edit().putString(GlobalHelper.REMINDER_TIME + "" + isStart, value).apply()
    }


    var reminderDayWeek: Array<Boolean>
        get() {
            // The default is seven true values. A stored array keeps whatever length was written,
            // since the setter accepts any array.
            return Gson().fromJson(sharedPreferences.getString(GlobalHelper.REMINDER_DAYWEEK, "[true, true, true, true, true, true, true]"), Array<Boolean>::class.java)
        }
        set(value) {
            sharedPreferences.edit().putString(GlobalHelper.REMINDER_DAYWEEK, Gson().toJson(value)).apply()
        }

    var isSpeakMeanFlashCard: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.IS_SPEAK_MEAN_FLASH_CARD, false)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.IS_SPEAK_MEAN_FLASH_CARD, value).apply()
        }


    /**
     * Keys are the app name plus "_ADS", so each name has its own counter starting at 0, and get
     * and set must be called with the same name.
     */
    fun getShowAppAds(appName: String): Int {
        return sharedPreferences.getInt("${appName}_ADS", 0)
    }

    fun setShowAppAds(appName: String, value: Int) {
        sharedPreferences.edit().putInt("${appName}_ADS", value).apply()
    }

    fun setShowTipMain(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.SHOW_TIP_MAIN, value).apply()
    }

    fun isShowTipMain(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.SHOW_TIP_MAIN, false)
    }

    /**
     * Writes the profile JSON, or "{}" for null. Only for a non-null profile whose isSuperr is
     * true does it then call updateUpgrade(1) on the achievement handler, so a non-premium profile
     * or null leaves the achievement record untouched.
     */
    private fun storeProfile(value: UserProfile?) {
        sharedPreferences.edit().putString(GlobalHelper.USER_PROFILE, value?.toJson() ?: "{}").apply()
        if (value != null && value.isSuperr) {
            handleAchievement.updateUpgrade(1)
        }
    }

    /**
     * The key is FLASH_CARD_SETTING + "_" + key + "_FRONT" or "_BACK", so each key has separate
     * front and back flags.
     */
    fun setFlashCardSettings(key: String, isFront: Boolean, value: Boolean) {
        sharedPreferences.edit().putBoolean("${GlobalHelper.FLASH_CARD_SETTING}_${key}_${if (isFront) "FRONT" else "BACK"}", value).apply()
    }

    fun getFlashCardSetting(key: String, isFront: Boolean): Boolean {
        // Defaults: the back side is true for every key, and the front side is true only for key
        // "w". So ("w", front) is true, ("p", front) is false and ("p", back) is true.
        return sharedPreferences.getBoolean("${GlobalHelper.FLASH_CARD_SETTING}_${key}_${if (isFront) "FRONT" else "BACK"}", key == "w" || !isFront)
    }

    fun getDeviceId(): String {
        // A stored device id wins. When none is stored, the ANDROID_ID secure setting is returned
        // instead, and this call does not save it.
        return sharedPreferences.getString(GlobalHelper.DEVICE_ID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)) ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    var premiumProb: Float
        get() {
            return sharedPreferences.getFloat(GlobalHelper.PREMIUM_PROB, 1f)
        }
        set(value) {
            sharedPreferences.edit().putFloat(GlobalHelper.PREMIUM_PROB, value).apply()
        }

    /** The served config's event as its JSON, which AppPreferences.getCurrentEvent reads. */
    var currentEvent: String?
        get() {
            // An absent value reads as null. Assigning null stores nothing, because putString with
            // null removes the key.
            return sharedPreferences.getString("current_event", null)
        }
        set(value) {
            sharedPreferences.edit().putString("current_event", value).apply()
        }


    fun getExamTabIndex(): Int {
        return sharedPreferences.getInt(GlobalHelper.EXAM_TAB_INDEX, 0)
    }

    fun setExamTabIndex(index: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.EXAM_TAB_INDEX, index).apply()
    }

    /**
     * Looks up a flag for an ordered pair of codes. setExistingModel writes both orders, so after
     * one call the answer is the same for (org, des) and (des, org).
     */
    fun existingModel(org: String, des: String): Boolean {
        return sharedPreferences.getBoolean("${GlobalHelper.MODEL_EXIST}_${org}_${des}", false)
    }

    fun setExistingModel(org: String, des: String, exist: Boolean) {
        sharedPreferences.edit().putBoolean("${GlobalHelper.MODEL_EXIST}_${org}_${des}", exist).apply()
        sharedPreferences.edit().putBoolean("${GlobalHelper.MODEL_EXIST}_${des}_${org}", exist).apply()
    }


    /**
     * The three notebook display flags default to true and stay on until they are set to false.
     */
    var isShowWordNotebook: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_WORD_NOTEBOOK, true)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_WORD_NOTEBOOK, value).apply()
        }


    var isShowPinyinNotebook: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_PINYIN_NOTEBOOK, true)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_PINYIN_NOTEBOOK, value).apply()
        }


    var isShowMeanNotebook: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_MEAN_NOTEBOOK, true)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_MEAN_NOTEBOOK, value).apply()
        }

    fun setSimplifiedTOCFLExam(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SIMPLIED, value).apply()
    }

    fun isSimplifiedTOCFLExam(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SIMPLIED, false)
    }

    fun setShowQuicKSettingVoice(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.SHOW_QUICK_SETTING, value).apply()
    }

    fun isShowQuicKSettingVoice(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.SHOW_QUICK_SETTING, true)
    }


    var displayPinyinPracticeMode: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.DISPLAY_PINYIN_PRACTICE_MODE, 0)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.DISPLAY_PINYIN_PRACTICE_MODE, value).apply()
        }


    /**
     * An absent notebook sort mode reads as 2, and the owner sort mode below reads as 0.
     */
    var sortingModeNotebook: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.SORTING_MODE_NOTEBOOK, 2)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.SORTING_MODE_NOTEBOOK, value).apply()
        }


    var sortingModeNotebookOwner: Int
        get() {
            return sharedPreferences.getInt(GlobalHelper.SORTING_MODE_NOTEBOOK_OWNER, 0)
        }
        set(value) {
            sharedPreferences.edit().putInt(GlobalHelper.SORTING_MODE_NOTEBOOK_OWNER, value).apply()
        }

    fun setNightMode(isNightMode: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.NIGHT_MODE, isNightMode).apply()
    }

    fun isNightMode(): Boolean {
        val isNightMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // A stored choice always wins. Until one is written, the result follows the system's
        // current UI night-mode bit, so it can change when the system setting changes.
        return sharedPreferences.getBoolean(GlobalHelper.NIGHT_MODE, isNightMode)
    }


    var isSpeakWhenLookup: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.SPEAK_WHEN_LOOKUP, false)
        }
        set(isSpeakWhenLookup) {
            sharedPreferences.edit().putBoolean(GlobalHelper.SPEAK_WHEN_LOOKUP, isSpeakWhenLookup).apply()
        }

    fun getPracticeSetting(mode: Int): Boolean {
        // Keys are PRACTICE_SETTING + "_" + mode; only mode 0 defaults to true, and every other
        // mode defaults to false.
        return sharedPreferences.getBoolean("${GlobalHelper.PRACTICE_SETTING}_${mode}", mode == 0)
    }

    fun setPracticeSetting(mode: Int, value: Boolean) {
        sharedPreferences.edit().putBoolean("${GlobalHelper.PRACTICE_SETTING}_${mode}", value).apply()
    }

    fun getArcCountWordDay(): Int {
        return sharedPreferences.getInt(GlobalHelper.ARC_COUNT_WORD_DAY, 0)
    }

    fun setArcCountWordDay(arcCountWordDay: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.ARC_COUNT_WORD_DAY, arcCountWordDay).apply()
    }

    /**
     * The permission prompt flag defaults to true until it is set.
     */
    fun setShowNotificationPermission(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.SHOW_NOTIFICATION_PERMISSION, value).apply()
    }

    fun isShowNotificationPermission(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.SHOW_NOTIFICATION_PERMISSION, true)
    }

    fun setFcmToken(value: String) {
        sharedPreferences.edit().putString(GlobalHelper.FCM_TOKEN, value).apply()
    }

    fun getFcmToken(): String {
        return sharedPreferences.getString(GlobalHelper.FCM_TOKEN, "") ?: ""
    }

    fun setDisplayPhoneticMode(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.PHONETIC_MODE, value).apply()
        // Posts the same refresh event as setWordDisplayMode after storing the mode.
        EventBus.getDefault().post(EventState.EVENT_REFRESH_SEARCH)
    }

    fun getDisplayPhoneticMode(): Int {
        // An absent mode reads as GlobalHelper.PhoneticMode.PINYIN.
        return sharedPreferences.getInt(GlobalHelper.PHONETIC_MODE, GlobalHelper.PhoneticMode.PINYIN)
    }

    fun getAutoNextTips(): Boolean {
        return sharedPreferences.getBoolean("autoNextTips", true)
    }

    fun setAutoNextTips(value: Boolean) {
        sharedPreferences.edit().putBoolean("autoNextTips", value).apply()
    }


    var flashcardWriting: Boolean
        get() {
            return sharedPreferences.getBoolean("flashcardWriting", false)
        }
        set(value) {
            sharedPreferences.edit().putBoolean("flashcardWriting", value).apply()
        }


    var isShowHideImage: Boolean
        get() {
            return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_IMAGE, true)
        }
        set(value) {
            sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_IMAGE, value).apply()
        }

    var hasPopularity: Boolean
        get() {
            // The key includes the current dBLanguage, so each language keeps its own flag, for
            // example "hasPopularity-en" versus "hasPopularity-vi". Changing dBLanguage makes both
            // the getter and the setter use a different key.
            return sharedPreferences.getBoolean("hasPopularity-${this.dBLanguage}", false)
        }
        set(hasPopularity) {
            return sharedPreferences.edit().putBoolean("hasPopularity-${this.dBLanguage}", hasPopularity).apply()
        }


    fun isChooseAnswer(): Boolean {
        return sharedPreferences.getBoolean("isChooseAnswer", false)
    }

    fun setChooseAnswer(value: Boolean) {
        return sharedPreferences.edit().putBoolean("isChooseAnswer", value).apply()
    }

    var isCommented: Boolean
        get() {
            return sharedPreferences.getBoolean("isCommented", false)
        }
        set(value) {
            return sharedPreferences.edit().putBoolean("isCommented", value).apply()
        }


    var isCameraCrop: Boolean
        get() {
            return sharedPreferences.getBoolean("isCameraCrop", true)
        }
        set(value) {
            return sharedPreferences.edit().putBoolean("isCameraCrop", value).apply()
        }

    fun setWriteFreely(value: Boolean) {
        sharedPreferences.edit().putBoolean("isWriteFreely", value).apply()
    }

    fun isWriteFreely(): Boolean {
        return sharedPreferences.getBoolean("isWriteFreely", false)
    }

    // Property forms of the accessors above, as most callers read them.
    @get:JvmName("fontSizeValue") @set:JvmName("fontSizeValue")
    var fontSize: Int
        get() = getFontSize()
        set(value) = setFontSize(value)
    /**
     * Each wrapper gets JvmName on its getter and setter so they do not collide with the explicit
     * functions of the same JVM signatures, such as getFontFamily() and setFontFamily(int). Reads
     * and writes go through those functions and their keys.
     */
    @get:JvmName("fontFamilyValue") @set:JvmName("fontFamilyValue")
    var fontFamily: Int
        get() = getFontFamily()
        set(value) = setFontFamily(value)
    @get:JvmName("lastKeyWordSearchValue") @set:JvmName("lastKeyWordSearchValue")
    var lastKeyWordSearch: String
        get() = getLastKeyWordSearch()
        set(value) = setLastKeyWordSearch(value)
    @get:JvmName("isAutoSearchWhenOpenAppValue") @set:JvmName("isAutoSearchWhenOpenAppValue")
    var isAutoSearchWhenOpenApp: Boolean
        get() = isAutoSearchWhenOpenApp()
        set(value) = setAutoSearchWhenOpenApp(value)
    @get:JvmName("audioSpeedValue") @set:JvmName("audioSpeedValue")
    var audioSpeed: Int
        get() = getAudioSpeed()
        set(value) = setAudioSpeed(value)
    @get:JvmName("isAddTOCFLValue") @set:JvmName("isAddTOCFLValue")
    var isAddTOCFL: Boolean
        get() = isAddTOCFL()
        set(value) = setAddTOCFL(value)
    @get:JvmName("isAddPremiumNotebookValue") @set:JvmName("isAddPremiumNotebookValue")
    var isAddPremiumNotebook: Boolean
        get() = isAddPremiumNotebook()
        set(value) = setAddPremiumNotebook(value)
    /**
     * Assigning this property runs setWordDisplayMode, so it also posts the refresh event.
     */
    @get:JvmName("wordDisplayModeValue") @set:JvmName("wordDisplayModeValue")
    var wordDisplayMode: Int
        get() = getWordDisplayMode()
        set(value) = setWordDisplayMode(value)
    /**
     * Getter only; like getDeviceId, a missing stored id is taken from ANDROID_ID on each read and
     * never saved.
     */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = getDeviceId()
    /**
     * Reading returns the stored choice or the system night mode; writing stores a choice that
     * from then on overrides the system.
     */
    @get:JvmName("isNightModeValue") @set:JvmName("isNightModeValue")
    var isNightMode: Boolean
        get() = isNightMode()
        set(value) = setNightMode(value)
    /**
     * Assignment goes through setDisplayPhoneticMode, so it posts the refresh event as well.
     */
    @get:JvmName("displayPhoneticModeValue") @set:JvmName("displayPhoneticModeValue")
    var displayPhoneticMode: Int
        get() = getDisplayPhoneticMode()
        set(value) = setDisplayPhoneticMode(value)

    /** The premium flag of the stored profile. */
    val isUserPremium: Boolean
        get() = profile?.isSuperr == true

    // The older notebook helpers name the "default HSK notebooks offered" flag AddNoteHSK.
    fun isAddNoteHSK(): Boolean = isAddNewHsk

    /**
     * Writes through isAddNewHsk, so this pair and isAddNewHsk share the ADD_NEW_HSK key.
     */
    fun setAddNoteHSK(value: Boolean) {
        isAddNewHsk = value
    }
}
