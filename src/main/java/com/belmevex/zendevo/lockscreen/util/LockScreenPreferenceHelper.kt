/*
 * Stores the lock screen's learning state in one private SharedPreferences file through one shared
 * editor, with a typed property or method per key. Most setters save with apply() and then post an
 * EventBus event so that listeners can refresh. The daily point counter is tied to a dd/MM/yyyy
 * date string and restarts at 1 when that date is not today. Repeat mode counts as on only within
 * a day of repeatTime. Setting lockScreenState also registers the detect receiver and starts the
 * service, or stops the service.
 */
package com.belmevex.zendevo.lockscreen.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils_helper.lock_screen.service.LSDetectReceiver as DetectLockScreenReceiver
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

@Keep
@SuppressLint("CommitPrefEdits")
class LockScreenPreferenceHelper (private val context: Context) {
    private val preference: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Every setter reuses this one editor, and each apply() writes whatever has been put on it so
     * far without waiting for the disk.
     */
    private val editor = preference.edit()
    /**
     * Uses the default locale and time zone, so the stored day changes at local midnight.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")
    private val detectLockScreenReceiver = DetectLockScreenReceiver()

    companion object {
        val PREF_NAME                 = LockScreenKeys.PREF_NAME

        // BOOKMARK : preference key
        val LEARNING_MODE             = "learning_mode"

        // These key strings are saved on the device, so renaming one leaves any value already
        // saved under the old name unread.
        val TODAY_POINT               = "today_point"
        val MAX_COMBO                 = "max_combo"
        val TIME_TODAY                = "time_today"
        val CURRENT_POSITION          = "current_position"
        // The misspelled key must stay as it is to keep reading values already saved.
        val CATEGORY_CHOSEN           = "category_choosen"
        val ENTRY_DATA                = "entry_list_data"
        val TOTAL_WORD                = "total_word"
        val PROGRESS_POSITION         = "progress_position"
        val SHOWNABLE_SHEET_RESULT    = "shownable_sheet_result"
        val AUTO_SPEAK                = "auto_speak"
        val SYMBOL_TO_CLASSIFICATION  = "symbol_to_classification"
        val POWER_BUTTON              = "power_button"
        val AUTO_OPEN                 = "auto_open"
        val IS_REPEAT                 = "isRepeat"
        val TIME_REPEAT_ACTIVE        = "time_repeat_active"
        val REPEAT_COUNT              = "repeat_count"
        val REPEAT_START              = "repeat_start"
        val REPEAT_END                = "repeat_end"

        val LOCK_SCREEN_STATE         = "lock_screen_state"



        // BOOKMARK : learning mode
        val LEARN_MODE = 0
        // learningMode defaults to 0, which is LEARN_MODE.
        val HIDE_MODE = 1
        val QUIZ_MODE = 2
        val ALL_MODE = 3

    }

    /**
     * Each setter posts its own event, so listeners receive three change events here.
     */
    fun reset(){
        currentPosition = 0
        progressPosition = 0
        setCategoriesChoosen("[]")
    }

    var learningMode: Int
        get() = preference.getInt(LEARNING_MODE, 0)
        set(value) {
            editor.putInt(LEARNING_MODE, value).apply()
            // Posts the learning-mode event instead of the general preferences event.
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LEARNING_MODE)
        }

    /**
     * If the stored date is not today, the date is rewritten and the count starts at 1. Otherwise
     * it grows by one, for example from 4 to 5. On a new day, setTimeToday also posts an event, so
     * two events go out.
     */
    fun setTodayPoint(){
        if(getTimeToday() != dateFormat.format(Date())){
            setTimeToday()
            editor.putInt(TODAY_POINT, 1).apply()
        }else{
            editor.putInt(TODAY_POINT, getTodayPoint() + 1).apply()
        }
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    /**
     * This getter can write: on a new day it stores today's date, resets the count to 1, posts an
     * event and returns 1.
     */
    fun getTodayPoint(): Int{
        return if(getTimeToday() == dateFormat.format(Date()))
            preference.getInt(TODAY_POINT, 1)
        else{
            setTimeToday()
            editor.putInt(TODAY_POINT, 1).apply()
            1
        }
    }

    private fun setTimeToday(){
        editor.putString(TIME_TODAY, dateFormat.format(Date())).apply()
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    private fun getTimeToday(): String? {
        return preference.getString(TIME_TODAY, "")
    }

    var maxCombo: Int
        get() = preference.getInt(MAX_COMBO, 0)
        set(value) {
            editor.putInt(MAX_COMBO, value).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }

    var currentPosition: Int
        get() = preference.getInt(CURRENT_POSITION, 0)
        set(value) {
            editor.putInt(CURRENT_POSITION, value).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }

    fun setCategoriesChoosen(data: String) {
        editor.putString(CATEGORY_CHOSEN, data).apply()
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    /**
     * The default is the same empty JSON array that reset() writes.
     */
    val categoriesChosen: String?
        get() = preference.getString(CATEGORY_CHOSEN, "[]")

    /**
     * Unlike most setters here, this one posts no event.
     */
    fun setEntryData(jsonEntryData: String) {
        editor.putString(ENTRY_DATA, jsonEntryData).apply()
    }

    val entryData: String?
        get() = preference.getString(ENTRY_DATA, "[]")

    var totalWord: Int
        get() = preference.getInt(TOTAL_WORD, 0)
        set(value) {
            editor.putInt(TOTAL_WORD, value).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }

    var progressPosition: Int
        get() = preference.getInt(PROGRESS_POSITION, 0)
        set(value) {
            editor.putInt(PROGRESS_POSITION, value).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }

    var shownableSheetResult: Boolean
        get() = preference.getBoolean(SHOWNABLE_SHEET_RESULT, false)
        set(value) {
            editor.putBoolean(SHOWNABLE_SHEET_RESULT, value).apply()
        }

    val isAutoSpeak: Boolean
        get() = preference.getBoolean(AUTO_SPEAK, false)

    fun setIsAutoSpeak(isAutoSpeak: Boolean) {
        editor.putBoolean(AUTO_SPEAK, isAutoSpeak).apply()
    }

    /**
     * This defaults to true, unlike the other flags. Its setter posts EVENT_REMEMBER_VISIBLE.
     */
    fun hasSymbolClassification(): Boolean {
        return preference.getBoolean(SYMBOL_TO_CLASSIFICATION, true)
    }

    fun setHasSymbolClassification(value: Boolean) {
        editor.putBoolean(SYMBOL_TO_CLASSIFICATION, value).apply()
        EventBus.getDefault().post(EventState.EVENT_REMEMBER_VISIBLE)
    }

    var isPowerButtonOn: Boolean
        get() = preference.getBoolean(POWER_BUTTON, false)
        set(value) {
            editor.putBoolean(POWER_BUTTON, value).apply()
        }

    /**
     * This defaults to true when the flag has never been saved.
     */
    var isAutoOpen: Boolean
        get() = preference.getBoolean(AUTO_OPEN, true)
        set(value) {
            editor.putBoolean(AUTO_OPEN, value).apply()
        }

    var isRepeatMode: Boolean
        get() = preference.getBoolean(IS_REPEAT, false) && ((System.currentTimeMillis() - repeatTime) <= 24 * 60 * 60 * 1000)
        set(value) {
            // Only the flag is written, so callers must set repeatTime themselves to open the
            // 24-hour window.
            editor.putBoolean(IS_REPEAT, value).apply()
        }


    var repeatCount: Int
        get() = preference.getInt(REPEAT_COUNT, 0)
        set(value) {
            editor.putInt(REPEAT_COUNT, value).apply()
        }

    /**
     * Compared against System.currentTimeMillis(), so it must hold epoch milliseconds.
     */
    var repeatTime: Long
        get() = preference.getLong(TIME_REPEAT_ACTIVE, 0L)
        set(value) {
            editor.putLong(TIME_REPEAT_ACTIVE, value).apply()
        }

    var repeatStart: Int
        get() = preference.getInt(REPEAT_START, 0)
        set(value) {
            editor.putInt(REPEAT_START, value).apply()
        }

    var repeatEnd: Int
        get() = preference.getInt(REPEAT_END, 0)
        set(value) {
            editor.putInt(REPEAT_END, value).apply()
        }

    var lockScreenState: Boolean
        get() = preference.getBoolean(LOCK_SCREEN_STATE, false)
        set(value) {
            if (value) {
                editor.putBoolean(LOCK_SCREEN_STATE, true).apply()

                // The static flag keeps the receiver from being registered twice.
                if(!DetectLockScreenReceiver.isRegister) {
                    context.registerReceiver(detectLockScreenReceiver, DetectLockScreenReceiver.buildIntentFilter())
                    DetectLockScreenReceiver.isRegister = true
                }

                if(!LockScreenService.isRunning) {
                    // startService can throw IllegalStateException when the app may not start
                    // services. In that case isRunning stays false, so a later true assignment
                    // tries again.
                    try {
                        context.startService(Intent(context, LockScreenService::class.java))
                        LockScreenService.isRunning = true
                    } catch (ignore: IllegalStateException) {}
                }
            } else {
                // Only the service is stopped here. The receiver stays registered and isRegister
                // stays true.
                editor.putBoolean(LOCK_SCREEN_STATE, false).apply()
                if(LockScreenService.isRunning){
                    context.stopService(Intent(context, LockScreenService::class.java))
                    LockScreenService.isRunning = false
                }
            }
        }
}
