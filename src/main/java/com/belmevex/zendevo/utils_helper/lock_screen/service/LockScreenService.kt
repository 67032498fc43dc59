/*
 * Keeps a foreground service alive whose custom notification shows one flashcard word, its pinyin
 * and a shortened meaning, with next and previous buttons and a tap target that opens the word's
 * detail search. Shared state lives in the companion so the static showEntryAt can redraw the
 * notification outside the service instance. onCreate loads prefs, the speech helper and the
 * database, then builds the notification and enters the foreground. updateNotification rebuilds
 * the views first because showEntryAt returns early while remoteViews is null. When the service is
 * destroyed with the lock screen still enabled, LSRestartWorker is scheduled to bring it back.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.service

import com.belmevex.zendevo.R

import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.view.ContextThemeWrapper
import android.widget.RemoteViews

import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils_helper.app.Application

import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.di.ThemeEntryPoint

import dagger.hilt.android.EntryPointAccessors

import com.belmevex.zendevo.databases.history_sqlite.HistoryDb

import com.belmevex.zendevo.databases.history_database.model.FlashCard

class LockScreenService : Service() {
    companion object {
        const val CHANNEL_ID = "LockScreen Service"
        const val CHANNEL_NAME = "LockScreen Service"
        const val NOTIFICATION_ID = 1001
        const val ACTION_INTENT_KEY = "action_intent"
        /**
         * Distinct request codes keep the three PendingIntents apart. Android treats intents that
         * differ only in extras as equal, so two buttons sharing a code would share one
         * PendingIntent, and FLAG_UPDATE_CURRENT would give both the last extra.
         */
        const val REQUEST_CODE_WORD = 0
        const val REQUEST_CODE_MEAN = 1
        const val REQUEST_CODE_ACTIVITY = 2
        
        var currentEntry: FlashCard? = null
        var remoteViews: RemoteViews? = null
        var isRunning = false
        var notificationManager: NotificationManager? = null
        var prefs: LockScreenPreferenceHelper? = null
        var engine: SpeakTextHelper? = null
        var database: HistoryDb? = null
        var currentNotification: Notification? = null
        var textSize = 0

        /**
         * Wraps the application context in the theme resource from the Hilt ThemeEntryPoint, and
         * is used lazily for the speech helper.
         */
        private fun createThemedContext(context: Context): ContextThemeWrapper {
            val themeRes = EntryPointAccessors
                .fromApplication(context, ThemeEntryPoint::class.java)
                .themeManager().getThemeRes()
            return ContextThemeWrapper(context.applicationContext, themeRes)
        }

        /**
         * Hiển thị entry tại index trong danh sách toàn cục từ EntryStore.
         */
        fun showEntryAt(index: Int) {
            // Does nothing before bindRemoteViews has run or for a negative index. An index at or
            // past the list end is also ignored, so a list of size 5 accepts only 0 to 4.
            if (remoteViews == null || index < 0) return
            val list = LockScreenHelper.staticEntrySimpleList
            if (index >= list.size) return
            val entry = list[index]
            // The database lookup hands its FlashCard to onEntryChanged. If database or
            // handleEntry is null, nothing is drawn or posted.
            database?.handleEntry?.getEntryAvailable(entry) { item ->
                onEntryChanged(item)
            }
        }

        private fun onEntryChanged(entry: FlashCard?) {
            currentEntry = entry
            if (entry == null) return
            remoteViews?.setTextViewText(R.id.word, entry.word)
            remoteViews?.setTextViewText(R.id.pinyin, "[${entry.pinyin}]")

            // Keeps the first two ';' parts, trims each one and removes parenthesised text with
            // the whitespace after it, so "(v.) to eat; to consume; meal" becomes "to eat; to
            // consume".
            val parts = entry.mean.split(";").take(2)
            val trimmedMean = parts.joinToString("; ") { it.trim().replace("""\([^)]*\)\s*""".toRegex(), "") }
            remoteViews?.setViewVisibility(R.id.mean, android.view.View.VISIBLE)
            remoteViews?.setTextViewText(R.id.mean, trimmedMean)

            // Without an application context the text is set on the views, but the notification is
            // not posted again.
            val ctx = Application.getAppContext() ?: return
            val intent = Intent(ctx, DetailSearchActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("QUERY", entry.word)
                putExtra("PAGE", 0)
            }
            // This uses the same request code and target as bindRemoteViews, so
            // FLAG_UPDATE_CURRENT replaces that PendingIntent's QUERY with this word.
            currentNotification?.contentIntent = PendingIntent.getActivity(ctx, REQUEST_CODE_ACTIVITY, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            notificationManager?.notify(NOTIFICATION_ID, currentNotification)
        }
    }

    private val themedContext by lazy { createThemedContext(this) }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            System.loadLibrary("sqlcipher")
        } catch (_: UnsatisfiedLinkError) {
        }
        prefs = LockScreenPreferenceHelper(this)
        engine = SpeakTextHelper.newInstance(themedContext)
        isRunning = true
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        textSize = prefs?.currentPosition ?: 0
        database = HistoryDb.getInstance(this)

        // On API 26 and later the notification needs a channel and the service enters the
        // foreground with it. Older versions only post it through updateNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            buildNotification()?.let {
                try {
                    if (Build.VERSION.SDK_INT >= 34)
                        // API 34 requires a foreground service type. A RuntimeException from
                        // startForeground is ignored and the service keeps running without
                        // foreground state.
                        startForeground(NOTIFICATION_ID, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                    else
                        startForeground(NOTIFICATION_ID, it)
                } catch (_: RuntimeException) {
                }
            }
        } else updateNotification()
        currentNotification?.defaults = 0
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // A restart is scheduled only while the lock screen is enabled, so turning it off lets the
        // service stay stopped.
        if (prefs?.lockScreenState == true)
            LSRestartWorker.enqueueRestart(this)
        isRunning = false
        engine?.shutdown()
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW shows the notification without sound. Creating a channel whose id already
        // exists does not reset its importance.
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.setDescription("Learning every where with lockscreen")

        val manager = getSystemService(NotificationManager::class.java)
        if (manager != null) {
            manager.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(): Notification? {
        // The channel is created before the notification is built and posted. The result is null
        // only if bindRemoteViews built no notification.
        createNotificationChannel()
        updateNotification()
        return currentNotification
    }

    private fun bindRemoteViews() {
        // Each call makes new RemoteViews and a new Notification, which drops any text set on the
        // previous views.
        remoteViews = RemoteViews(packageName, R.layout.view_lock_screen)

        val buildVersion = Build.VERSION.SDK_INT

        // dùng broadcast receiver
        val nextWordIntent = Intent(this, ClickEventReceiver::class.java).apply {
            // Both buttons go to ClickEventReceiver and are told apart only by the
            // ACTION_INTENT_KEY extra: 0 for next and 1 for previous.
            putExtra(ACTION_INTENT_KEY, REQUEST_CODE_WORD)
        }
        val nextWordPI = PendingIntent.getBroadcast(
            this,
            REQUEST_CODE_WORD,
            nextWordIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews?.setOnClickPendingIntent(R.id.update_next_word_button, nextWordPI)

        // dùng broadcast receiver
        val prevWordIntent = Intent(this, ClickEventReceiver::class.java).apply {
            putExtra(ACTION_INTENT_KEY, REQUEST_CODE_MEAN)
        }
        val prevWordPI = PendingIntent.getBroadcast(
            this,
            REQUEST_CODE_MEAN,
            prevWordIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews?.setOnClickPendingIntent(R.id.update_previous_word_button, prevWordPI)

        val openAppIntent = Intent(this, DetailSearchActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val entry = currentEntry
            // At the first build currentEntry may still be null, which gives an empty QUERY until
            // onEntryChanged or the fallback replaces this intent.
            putExtra("QUERY", entry?.word ?: "")
            putExtra("PAGE", 0)
        }
        val openAppPendingIntent = PendingIntent.getActivity(
            this,
            REQUEST_CODE_ACTIVITY,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        if (buildVersion >= 26) { //Android O
            currentNotification = Notification.Builder(this, CHANNEL_ID)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setSmallIcon(R.drawable.ic_stat_zendevo)
                .setContentIntent(openAppPendingIntent)
                .build()

        } else if (buildVersion >= 24) {// Android 7.0 Nougat
            // API 24 and 25 build without a channel, and FLAG_NO_CLEAR stops the user from
            // clearing the notification. Below API 24 nothing is built, so currentNotification
            // keeps its earlier value.
            currentNotification = Notification.Builder(this)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setSmallIcon(R.drawable.ic_stat_zendevo)
                .setContentIntent(openAppPendingIntent)
                .build()
            currentNotification?.flags = Notification.FLAG_NO_CLEAR
        }
    }

    private fun stripParentheses(it: String) = it.trim().replace("""\([^)]*\)\s*""".toRegex(), "")

    fun updateNotification() {
        bindRemoteViews()
        val ts = prefs?.currentPosition ?: 0
        val store = LockScreenHelper.staticEntrySimpleList
        if (store.isNotEmpty()) {
            // This returns before the notify at the end, so the notification is posted by
            // onEntryChanged once the entry is found.
            showEntryAt(ts)
            return
        } else {
            // Fallback: lấy entry đầu tiên từ DB khi EntryStore chưa có
            try {
                // A null database or readable database returns without posting the notification.
                val db = database ?: return
                // Takes the row with the lowest ROWID, and null columns become empty strings.
                val cursor = (db.getReadableDatabase() ?: return).rawQuery(
                    "SELECT word, mean, pinyin FROM entry ORDER BY ROWID LIMIT 1", null
                )
                if (cursor.moveToFirst()) {
                    val word  = cursor.getString(0) ?: ""
                    val mean  = cursor.getString(1) ?: ""
                    val pinyin = cursor.getString(2) ?: ""
                    cursor.close()
                    currentEntry = FlashCard(0, 0L, mean, "", pinyin, 0, 0, "", word)
                    remoteViews?.setTextViewText(R.id.word, word)
                    remoteViews?.setTextViewText(R.id.pinyin, "[$pinyin]")
                    val parts = mean.split(";").take(2)
                    val trimmed = parts.joinToString("; ") { stripParentheses(it) }
                    remoteViews?.setViewVisibility(R.id.mean, android.view.View.VISIBLE)
                    remoteViews?.setTextViewText(R.id.mean, trimmed)

                    val openAppIntent = Intent(this, DetailSearchActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("QUERY", word)
                        putExtra("PAGE", 0)
                    }
                    // Replaces the tap target so it searches for this word instead of the query
                    // set when the views were bound.
                    currentNotification?.contentIntent = PendingIntent.getActivity(
                        this, REQUEST_CODE_ACTIVITY, openAppIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    cursor.close()
                }
            } catch (_: Exception) { }
        }
        // Also reached when the query found no row or threw, so the freshly bound notification is
        // posted in every fallback case that got past the database checks.
        notificationManager?.notify(NOTIFICATION_ID, currentNotification)
    }

}
