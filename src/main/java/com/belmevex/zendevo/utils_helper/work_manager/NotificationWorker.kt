/*
 * Picks a vocabulary word, posts it as a study reminder, then keeps a self-renewing chain of
 * one-time work. doWork calls pickWord, schedules the next run through
 * setupRemindLearningScheduling and then posts the word with showNotification. nextReminderDelay
 * turns the stored count of reminders, time window and active weekdays into a delay in
 * milliseconds; a null delay cancels the tagged work instead. The pieces share the PREF_ZENDEVO
 * preferences and the notification id 1992, which OpenWordReceiver cancels when the reminder is
 * tapped.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.belmevex.zendevo.R
import com.google.gson.Gson

import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class NotificationWorker(private val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val randomWord = pickWord(appContext)

        // Rescheduling happens before the word check, so the chain continues even when no word is
        // found and the run returns failure.
        setupRemindLearningScheduling(appContext)

        if (randomWord != null) {
            showNotification(appContext, randomWord)
            return Result.success()
        }

        return Result.failure()
    }

    companion object {
        private const val PREF_ZENDEVO = "PREF_ZENDEVO"
        /**
         * Serves both as the unique work name and as the tag that is cancelled when reminders are
         * off.
         */
        private const val REMIND_WORK = "Remind Work"
        /**
         * Used as both the id and the user-visible name of the channel.
         */
        private const val CHANNEL_ID = "Zendevo Remind Learning"

        /**
         * The word of the next reminder, from the chosen notebooks or the search history, else an HSK
         * word; null when none is found. The exact alarm carries it to VocabularyReceiver.
         */
        fun pickWord(appContext: Context): Word? {
            val preferences = PrefHelper(appContext, PREF_ZENDEVO)
            val language = preferences.dBLanguage
            val listResult = arrayListOf<Word?>()
            val dictDatabase = DictionaryDatabase.initDB(appContext, GlobalHelper.getDbName(language))
            val mNoteManager = HistorySQLiteDatabase.getInstance(appContext)
            // Copied to a mutable list because the history entry is removed from it below.
            val dataTypes = preferences.reminderFolder.toMutableList()
            val dictDao = dictDatabase.getWordHelper

            if (dataTypes.isNotEmpty()) {
                // History counts only when it is the first chosen entry. It is then removed, so
                // the random pick below draws only among notebook names.
                if (dataTypes.first() == appContext.getString(R.string.history)) {
                    val histories = mNoteManager.historyDao().getHistoryRandom(1)
                    if (!histories.isNullOrEmpty()) {
                        for (history in histories) {
                            dictDao
                                .getWordByWord(history.word)
                                ?.let { word ->
                                    listResult.add(word)
                                }
                        }
                    }

                    dataTypes.removeFirst()
                }

                if (dataTypes.isNotEmpty()) {
                    // One notebook is picked at random. If it is unknown, has no entries, or its
                    // chosen entry is missing, nothing is added from it.
                    val shared = dataTypes.random()

                    mNoteManager.categoryDao()
                        .getCategoryByName(shared)
                        ?.entriesSimpleObjectList?.let { noteItems ->
                            if (noteItems.isEmpty()) return@let

                            val noteItemRandom = noteItems.random()
                            val noteData = mNoteManager.entryDao().getEntryByIdAndType(noteItemRandom.id, noteItemRandom.type)

                            if (noteData != null) {
                                // Notebook entries are not dictionary rows, so a Word with id -1
                                // is built. Its content JSON holds one Content with one Mean, the
                                // same shape showNotification parses back with Gson.
                                val noteWord = Word(-1, noteData.word, noteData.pinyin)
                                noteWord.contentStr = Gson().toJson(listOf(Word.Content().apply {
                                    means = mutableListOf(Word.Mean().apply { mean = noteData.mean })
                                }))
                                noteWord.note = noteData.note

                                listResult.add(noteWord)
                            }
                        }
                }
            }

            // Fallback used when neither history nor a notebook yielded a word.
            if (listResult.isEmpty()) {
                val fileReader = appContext.assets.open("free_notebook/new_hsk.txt").bufferedReader().use { it.readText() }
                // The asset is read as word:number pairs, and group 1 is the run of non-digit,
                // non-colon text before a colon; for "A:1", group 1 is "A".
                val cnPattern = Pattern.compile("([^:\\d]+?):([\\d]+)")
                val matcherCn: Matcher = cnPattern.matcher(fileReader)
                var wordTarget: String
                val listOfString: ArrayList<String> = arrayListOf()
                while (matcherCn.find()) {
                    val wt = matcherCn.group(1)  /* word target */
                    wt?.let {
                        listOfString.add(wt)
                    }
                }

                // With no parsed words, a random word shorter than five characters is drawn from
                // cnvi. Otherwise one random listed word is looked up by full-text match plus
                // exact equality.
                val rawQuery = if (listOfString.isEmpty()) {
                    "SELECT * FROM cnvi where LENGTH(word)<5 order by random() limit 1"
                } else {
                    wordTarget = listOfString.shuffled()[0]
                    "SELECT * FROM cnvi where word match '$wordTarget' and word = '$wordTarget'"
                }

                // firstOrNull adds null when the query finds nothing, so pickWord can return null
                // on this path.
                listResult.add(dictDao.getWordsByQuery(rawQuery).firstOrNull())
            }

            // The list is never empty here. When both history and a notebook gave a word, each has
            // an equal chance.
            return listResult.random()
        }

        /** Posts the reminder of this word with its pinyin and meaning (id 1992). */
        fun showNotification(appContext: Context, randomWord: Word) {
            val language = PrefHelper(appContext, PREF_ZENDEVO).dBLanguage
            var notificationManager: NotificationManager? = null
            notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and above, sound and vibration come from the channel, so they are set here
                // before any notification is posted.
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
                channel.enableVibration(true)
                val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.packageName + "/" + R.raw.notification), attributes)
                notificationManager?.createNotificationChannel(channel)
            }

            val description = randomWord.contentStr
            // Only the first Content and its first Mean are shown as the meaning.
            val meanJson = Gson().fromJson(description, Array<Word.Content>::class.java).toList().first()
            val type = meanJson.means!![0].mean
            // Example: word "X" with pinyin "x" becomes "X [x]".
            var pronounceWord = randomWord.word + " [${randomWord.pinyin}]"
            val pronounceClickPendingIntent: PendingIntent
            val openAppClickPendingIntent: PendingIntent
            // FLAG_IMMUTABLE exists only from API 23 (M), hence the version check.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // Vietnamese users also see the Han-Viet reading
            if (language == "vi") {
                val mean = randomWord.hanViet
                if (!mean.isNullOrEmpty()) {
                    pronounceWord = pronounceWord + " [${mean}]"
                }
            }

            // A non-empty note goes on a second line below the meaning.
            val meaning = if (randomWord.note.isNullOrEmpty().not()) {
                "$type\n${randomWord.note}"
            } else {
                type
            }

            // Both views inflate the same layout. This one is the expanded view and fills tvMean1,
            // while mContentView2 is the collapsed view and fills tvMean.
            val mContentView = RemoteViews(appContext.packageName, R.layout.layout_remind_learning)
            mContentView.setTextViewText(R.id.tvWord, randomWord.word)
            // Tapping the speaker sends the word to PlayAudioReceiver.
            val pronounceIntent = Intent(appContext, PlayAudioReceiver::class.java)
            pronounceIntent.putExtra("word", randomWord.word)
            pronounceClickPendingIntent = if (randomWord.pinyin != null && randomWord.pinyin!!.isNotEmpty()) {
                mContentView.setTextViewText(R.id.tvWord, pronounceWord)
                PendingIntent.getBroadcast(appContext, 1992, pronounceIntent, flag)
            } else {
                PendingIntent.getBroadcast(appContext, 1992, pronounceIntent, flag)
            }
            mContentView.setTextViewText(R.id.tvMean1, meaning)
            mContentView.setViewVisibility(R.id.tvMean1, View.VISIBLE)
            mContentView.setOnClickPendingIntent(R.id.imgSpeaker, pronounceClickPendingIntent)

            val mContentView2 = RemoteViews(appContext.packageName, R.layout.layout_remind_learning)
            if (randomWord.pinyin != null && randomWord.pinyin!!.isNotEmpty()) {
                mContentView2.setTextViewText(R.id.tvWord, pronounceWord)
            } else {
                mContentView2.setTextViewText(R.id.tvWord, randomWord.word)
            }
            mContentView2.setTextViewText(R.id.tvMean, meaning)
            mContentView2.setViewVisibility(R.id.tvMean, View.VISIBLE)
            mContentView2.setOnClickPendingIntent(R.id.imgSpeaker, pronounceClickPendingIntent)

            // Tapping the body goes through OpenWordReceiver, which opens the word and clears this
            // notification.
            val openAppIntent = Intent(appContext, OpenWordReceiver::class.java)
            openAppIntent.putExtra("word", randomWord.word)
            openAppClickPendingIntent = PendingIntent.getBroadcast(appContext, 1992, openAppIntent, flag)
            mContentView.setOnClickPendingIntent(R.id.parent, openAppClickPendingIntent)
            mContentView2.setOnClickPendingIntent(R.id.parent, openAppClickPendingIntent)

            // The channel-id constructor is needed on O and above; older versions use the plain
            // one.
            val mBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(appContext, CHANNEL_ID)
            } else {
                Notification.Builder(appContext)
            }

            when {
                // Custom collapsed and expanded views are used from N up; older versions show the
                // pronunciation and meaning as plain title and text.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    mBuilder.setSmallIcon(R.drawable.a_ic_zendevo_notify)
                        .setCustomContentView(mContentView2)
                        .setCustomBigContentView(mContentView)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                }
                else -> {
                    mBuilder.setSmallIcon(R.drawable.a_ic_zendevo_notify)
                        .setContentTitle(pronounceWord)
                        .setContentText(meaning)
                        .build()
                }
            }

            // Versions below O take sound and priority from the builder rather than from a
            // channel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.packageName + "/" + R.raw.notification))
                    .setPriority(Notification.PRIORITY_MAX)
            }

            // The fixed id 1992 makes each reminder replace the previous one and lets
            // OpenWordReceiver cancel it.
            notificationManager?.notify(1992, mBuilder.build())
        }

        /** Queues the study reminder chain (the settings screen's name for it). */
        fun enqueue(context: Context) = setupRemindLearningScheduling(context)

        /**
         * Exact alarms carry the reminders on makers' systems that stop background work; the
         * manufacturer or brand is matched by substring.
         */
        fun isExactAlarmEnabled(): Boolean {
            val manufacturer = Build.MANUFACTURER.lowercase()
            val brand = Build.BRAND.lowercase()
            val oemBrands = listOf(
                "xiaomi", "redmi", "poco", "oppo", "vivo", "realme", "huawei", "honor",
                "oneplus", "meizu", "lenovo"
            )
            // Example: a Build.BRAND of "Redmi" lowercases to "redmi" and matches.
            return oemBrands.any { manufacturer.contains(it) || brand.contains(it) }
        }

        /**
         * Enqueues the next run after nextReminderDelay, replacing any pending run under the same
         * unique name. When reminders are off, it cancels all work carrying the tag instead.
         */
        fun setupRemindLearningScheduling(context: Context) {
            val remindTime = nextReminderDelay(context)
            if (remindTime == null) {
                WorkManager.getInstance(context).cancelAllWorkByTag(REMIND_WORK)
            } else {
                val workRemind = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                    .setInitialDelay(remindTime, TimeUnit.MILLISECONDS)
                    .apply {
                        addTag(REMIND_WORK)
                    }.build()

                // WorkManager.getInstance throws IllegalStateException when WorkManager is not
                // initialized; the next reminder is then simply not queued.
                try {
                    WorkManager.getInstance(context).enqueueUniqueWork(REMIND_WORK, ExistingWorkPolicy.REPLACE, workRemind)
                } catch (_: IllegalStateException) {
                }
            }
        }

        /** Milliseconds until the next reminder slot; null when reminders are off. */
        fun nextReminderDelay(context: Context): Long? {
            val preference = PrefHelper(context, PREF_ZENDEVO)
            var timeIndicator = preference.reminderTimeout

            // A stored timeout of zero means reminders are off.
            if (timeIndicator == 0) return null
            val currentCal = Calendar.getInstance()
            var dayOfWeek = currentCal.get(Calendar.DAY_OF_WEEK)

            // Start and end are read as "HH:mm" and split on the colon, so both parts must be
            // present and numeric.
            val startTime = preference.getReminderTime(true).split(":")
            val startCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, startTime[0].toInt())
                set(Calendar.MINUTE, startTime[1].toInt())
                set(Calendar.SECOND, 0)
            }
            val endTime = preference.getReminderTime(false).split(":")
            val endCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, endTime[0].toInt())
                set(Calendar.MINUTE, endTime[1].toInt())
                set(Calendar.SECOND, 0)
            }

            val reminderDays = preference.reminderDayWeek
            // reminderDayWeek is indexed Monday first, while Calendar numbers Sunday as 1 through
            // Saturday as 7. Index 0 set therefore adds Calendar.MONDAY (2), and index 6 adds
            // SUNDAY (1).
            val listDayOfWeek = arrayListOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
            val mActiveDays = ArrayList<Int>().apply {
                for ((index, value) in reminderDays.withIndex()) {
                    if (value) {
                        add(listDayOfWeek[index])
                    }
                }
            }

            // Move the reminder window forward until it falls on an active day that has not ended yet
            for (i in 0..7) {
                // Only the window moves, never now. Example: now Tue 21:00, end 20:00, active Tue
                // and Wed: the first pass sees the end has passed and shifts to Wednesday's
                // window, and the second pass finds Wednesday active and stops.
                if (mActiveDays.indexOf(dayOfWeek) == -1 || currentCal.timeInMillis > endCal.timeInMillis) {
                    dayOfWeek += 1
                    // Wraps Saturday (7) to Sunday (1).
                    if (dayOfWeek > 7) {
                        dayOfWeek = 1
                    }
                    startCal.add(Calendar.DATE, 1)
                    endCal.add(Calendar.DATE, 1)
                } else {
                    break
                }
            }

            timeIndicator = preference.reminderNumber
            // The number of reminders per day is capped at 50.
            if (timeIndicator > 50) timeIndicator = 50

            // A single reminder whose start has passed moves to the next active day.
            if (timeIndicator <= 1 && startCal.timeInMillis <= currentCal.timeInMillis) {
                for (i in 0..7) {
                    startCal.add(Calendar.DATE, 1)
                    // Advances the weekday with the same Saturday-to-Sunday wrap, stopping at the
                    // first active day.
                    dayOfWeek = if (dayOfWeek >= 7) 1 else dayOfWeek + 1
                    if (mActiveDays.indexOf(dayOfWeek) != -1) break
                }
            }

            // Several reminders split the window evenly: 08:00–20:00 with 5 gives 3 h, at 8,
            // 11, 14, 17 and 20. With one reminder the slot is the start, moved above to the next
            // active day once passed (now 10:00 and start 08:00 gives the next active day's 08:00).
            val delta = if (timeIndicator > 1) (endCal.timeInMillis - startCal.timeInMillis) / (timeIndicator - 1) else TimeUnit.DAYS.toMillis(1) - kotlin.math.abs(currentCal.timeInMillis - startCal.timeInMillis)
            var remindTime: Long = 0

            // The first slot after now wins. Example: window 08:00–20:00 with 5 reminders and now
            // 12:00: 8 and 11 have passed, and 14 gives 7,200,000 ms.
            for (i in 0 until timeIndicator) {
                val time: Long = startCal.timeInMillis + delta * i
                if (time > currentCal.timeInMillis) {
                    remindTime = time - currentCal.timeInMillis
                    break
                }
            }

            // Reached when no slot lies ahead of now, for instance when reminderNumber is zero and
            // the loop does not run; the step is then used as the delay.
            if (remindTime <= 0) {
                remindTime = delta
            }

            return remindTime
        }
    }
}
