/*
 * Shows a study reminder notification for a word and keeps rescheduling itself. Each run of doWork
 * gathers candidate words with loadWords. It then queues the next run through scheduleReminder,
 * which gets its delay from getNextReminderDelay and the reminder preferences. Last, it posts one
 * random candidate through showNotification. showNotification stores the system notification
 * manager in the companion field that createNotificationChannel reads, so the channel is created
 * only after that field is set. The notification carries two custom layouts, a speaker button that
 * broadcasts the word to PlayAudioReceiver, and a tap action that opens MainActivity with the
 * word.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import androidx.work.ExistingWorkPolicy
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.raw as RawRes
import com.belmevex.zendevo.R.string as StringRes
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit
import crypto.CryptoUtils
import permission.PermissionUtils
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import model.WordResult
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import kotlin.math.abs

class NotifyWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val pref = AppPreferences(context, "PREF_ZENDEVO")
    /**
     * The database name is recovered by decrypting the key stored in preferences when the worker
     * is constructed, and is passed to TopicRepository in loadWords.
     */
    private val dbName = CryptoUtils.decrypt(pref.dbKey())

    override fun doWork(): Result {
        // The native library is loaded before any database access; a link error is caught, so the
        // run goes on either way.
        try {
            System.loadLibrary("sqlcipher")
        } catch (e: UnsatisfiedLinkError) {
        }

        val words = loadWords(context, dbName, pref)

        // The next reminder is queued before this one is shown, so the chain continues even when
        // no word is found and the run fails.
        scheduleReminder(context)

        // loadWords never returns an empty list, but its fallback entry can be null; a null pick
        // ends the run as a failure with no notification.
        words.random()?.let { word ->
            showNotification(context, word, pref)
            return Result.success()
        }

        return Result.failure()
    }

    companion object {
        /**
         * Shared by showNotification and createNotificationChannel; it stays null until
         * showNotification has run past the permission check.
         */
        var notificationManager: NotificationManager? = null
        fun showNotification(context: Context, word: WordResult, pref: AppPreferences) {
            // Without notification permission nothing is built and nothing is shown.
            if (!PermissionUtils.canPostNotifications(context)) return
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(context)
            }

            val senses: Array<WordResult.WordSense>? =
                Gson().fromJson(word.sensesJson, Array<WordResult.WordSense>::class.java)
            // Only the first sense is used; a word with no senses, or with a null senses string,
            // posts nothing.
            val wordSense = (senses?.toList() ?: emptyList()).firstOrNull() ?: return
            val notificationId = word.id
            val w = StringUtils.formatWord(word.hanzi, pref)
            // For a word W with pinyin P the title is "W [P]", which becomes "W [P] [Q]" when the
            // pinyin option is on and formatPinyin gives a non-empty Q.
            var title = w + " [" + word.pinyin + "]"
            if (pref.showPinyin()) {
                val additionalPinyin = word.formatPinyin()
                if (additionalPinyin.isNotEmpty()) {
                    title = "$title [$additionalPinyin]"
                }
            }

            // The body is the first definition of that sense, with any extra text on a new line;
            // no definition means no notification.
            var desc = wordSense.definitions?.firstOrNull()?.definition ?: return
            if (!word.extra.isNullOrEmpty()) {
                desc = desc + "\n" + word.extra
            }

            val tintColor = ContextCompat.getColor(context, ColorRes.iconTint)

            // rv is the expanded layout. Its title falls back to the bare word when pinyin is
            // empty, and the meaning goes in the expanded text view.
            val rv = RemoteViews(context.packageName, LayoutId.notificationWord).apply {
                setTextViewText(IdRes.tvTitle, w)
                if (!word.pinyin.isNullOrEmpty()) setTextViewText(IdRes.tvTitle, title)
                setTextViewText(IdRes.tvMeanExpanded, desc)
                setViewVisibility(IdRes.tvMeanExpanded, View.VISIBLE)
                setInt(IdRes.ivSpeaker, "setColorFilter", tintColor)
            }

            // rvLollipop is the collapsed layout built from the same resource; it shows the
            // meaning in the collapsed text view instead.
            val rvLollipop = RemoteViews(context.packageName, LayoutId.notificationWord).apply {
                if (!word.pinyin.isNullOrEmpty()) setTextViewText(IdRes.tvTitle, title)
                else setTextViewText(IdRes.tvTitle, w)

                setTextViewText(IdRes.tvMeanCollapsed, desc)
                setViewVisibility(IdRes.tvMeanCollapsed, View.VISIBLE)
                setInt(IdRes.ivSpeaker, "setColorFilter", tintColor)
            }

            val voiceIntent = Intent(context, PlayAudioReceiver::class.java).apply {
                putExtra("word", w)
            }
            // The word id is the request code, so each word gets its own broadcast.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id is reused. Words built
            // from flash cards all have id -1 and share one.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                voiceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            rv.setOnClickPendingIntent(IdRes.ivSpeaker, pendingIntent)
            rvLollipop.setOnClickPendingIntent(IdRes.ivSpeaker, pendingIntent)

            val notificationIntent = Intent(context, MainActivity::class.java)
            notificationIntent.putExtra("word", w)
            val pendingIntentNoti = PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // This channel id must equal the id created in createNotificationChannel.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(
                    context,
                    "Zendevo Remind Learning"
                )
            } else {
                Notification.Builder(context)
            }
            builder.setSmallIcon(DrawableRes.icNotification)
            // Custom layouts are set only from Android N, so older versions show just the plain
            // title and text set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(rvLollipop)
                    .setCustomBigContentView(rv)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
            }
            builder.setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
            // Before Android O there are no channels, so sound and priority are set on the
            // builder; from O they come from the channel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder.setSound(
                    Uri.parse("android.resource://${context.packageName}/${RawRes.notificationSound}")
                ).setPriority(Notification.PRIORITY_MAX)
            }
            val notification = builder.build()
            // The tap intent is assigned after build. The notification id equals the word id, so a
            // later word with the same id replaces this notification.
            notification.contentIntent = pendingIntentNoti

            notificationManager?.notify(notificationId, notification)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun createNotificationChannel(context: Context) {
            val name: CharSequence = "Remind Learning"
            val description = "Remind for learning better"
            // High importance with the bundled sound. Once a channel exists the system keeps its
            // settings, so later changes here do not reach devices that already created it.
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel("Zendevo Remind Learning", name, importance)
            channel.description = description
            val att = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            channel.setSound(
                Uri.parse("android.resource://${context.packageName}/${RawRes.notificationSound}"),
                att
            )
            // Does nothing if notificationManager has not been set yet, which is why
            // showNotification assigns it first.
            notificationManager?.createNotificationChannel(channel)
        }

        /**
         * Returns the milliseconds until the next reminder, or null when the reminder mode is 0 so
         * that scheduleReminder cancels instead. Reminder times are read as hour:minute strings,
         * and both calendars start on today's date.
         */
        fun getNextReminderDelay(context: Context): Long? {
            val pref = AppPreferences(context, "PREF_ZENDEVO")
            val mode = pref.reminderMode()
            if (mode == 0) return null

            val now = Calendar.getInstance()
            var targetDayOfWeek = now.get(Calendar.DAY_OF_WEEK)

            val startTimeParts = pref.reminderTime(true).split(":")
            val startCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, startTimeParts[0].toInt())
                set(Calendar.MINUTE, startTimeParts[1].toInt())
                set(Calendar.SECOND, 0)
            }

            val endTimeParts = pref.reminderTime(false).split(":")
            val endCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, endTimeParts[0].toInt())
                set(Calendar.MINUTE, endTimeParts[1].toInt())
                set(Calendar.SECOND, 0)
            }

            val selectedDays = pref.reminderDays()
            // Calendar day-of-week values in the order of the selected days, Monday first
            val sysDays = arrayListOf(2, 3, 4, 5, 6, 7, 1)
            val activeSysDays = ArrayList<Int>()

            for (i in selectedDays.indices) {
                if (selectedDays[i]) activeSysDays.add(sysDays[i])
            }

            // Move forward to the next selected day whose end time is still ahead
            for (i in 0 until 8) {
                // Both calendars move with the target day, so after the loop they hold the start
                // and end of that day. If no day is selected, the loop stops after eight steps and
                // keeps those dates.
                if (activeSysDays.contains(targetDayOfWeek) && now.timeInMillis <= endCal.timeInMillis) {
                    break
                }

                targetDayOfWeek++
                if (targetDayOfWeek > 7) targetDayOfWeek = 1
                startCal.add(Calendar.DAY_OF_MONTH, 1)
                endCal.add(Calendar.DAY_OF_MONTH, 1)
            }

            val count = pref.reminderCount()
            // With more than one reminder the window is split evenly. Start 09:00, end 21:00 and
            // count 4 give a 4-hour gap and slots at 09:00, 13:00, 17:00 and 21:00, so at 14:30
            // the delay is 2.5 hours.
            val durationMillis = endCal.timeInMillis - startCal.timeInMillis
            // With a single reminder the gap is a day minus the distance to the start. With start
            // 09:00 and the time now 10:00, the gap is 23 hours, so the next run lands at 09:00
            // the next day.
            val gap = if (count > 1) durationMillis / (count - 1) else 24 * 60 * 60 * 1000L - abs(
                now.timeInMillis - startCal.timeInMillis
            )

            // The result is the time until the first slot after now; the gap itself is returned
            // only when no slot lies ahead.
            for (i in 0 until count) {
                val nextReminderTime = startCal.timeInMillis + (i * gap)
                if (nextReminderTime > now.timeInMillis) {
                    return nextReminderTime - now.timeInMillis
                }
            }

            return gap
        }

        /**
         * Builds the candidates for one notification from the category preference. When the first
         * category is the history marker, words from search history are looked up, topped up with
         * random words to ten, and the marker is dropped. Then one random remaining category can
         * add a single word built from a random flash card in it. If nothing was found, the
         * repository's fallback word is added.
         */
        fun loadWords(context: Context, dbName: String, pref: AppPreferences): ArrayList<WordResult?> {
            val wordList = arrayListOf<WordResult?>()
            val wordRepository = TopicRepository.getInstance(dbName)?.getWordRepository()
            val wordDb = HistoryDb.getInstance(context)
            val favTopics = pref.categories().toMutableList()
            if (favTopics.isNotEmpty()) {
                // Only the first position is checked for the history marker. It is removed before
                // a topic is picked, so it is never looked up as a category name.
                if (favTopics.first() == context.getString(StringRes.historyCategory)) {
                    val lastSearch = wordDb.historyDao().getItems(0x01)
                    if (!lastSearch.isNullOrEmpty()) {
                        lastSearch.forEach {
                            val word =
                                wordRepository?.findWord(it.wordId)
                            if (word != null) {
                                wordList.add(word)
                            }
                        }
                    }
                    favTopics.removeFirst()
                    // With no history hits, ten random words are requested; three hits request
                    // seven.
                    if (wordList.size < 10) {
                        wordList.addAll((wordRepository?.randomWords(context, 10 - wordList.size)) ?: emptyList<WordResult>())
                    }
                }
                if (favTopics.isNotEmpty()) {
                    val randomTopic = favTopics.random()
                    val topicId =
                        wordDb.cardCategoryDao().findByName(randomTopic)
                    topicId?.let {
                        val items = topicId.items()
                        if (items.isNotEmpty()) {
                            val randomWordID =
                                items.random()
                            val flashCard = wordDb.flashCardDao().findFlashCard(
                                randomWordID.itemId(),
                                randomWordID.itemType()
                            )
                            if (flashCard != null) {
                                // Flash-card words get id -1, which showNotification uses as both
                                // notification id and request code.
                                val word = WordResult(-1, flashCard.hanzi, flashCard.pinyin)
                                word.type = WordResult.parseType(flashCard.type)
                                word.meaning = flashCard.meaning
                                // showNotification reads the first definition of the first sense.
                                word.sensesJson = Gson().toJson(listOf(mapOf("definitions" to listOf(mapOf("definition" to word.meaning as String?)))))
                                wordList.add(word)
                            }
                        }
                    }
                }
            }
            if (wordList.isEmpty()) {
                // Keeps the list non-empty. The entry is null at least when there is no
                // repository.
                wordList.add(wordRepository?.fallbackWord(context))
            }
            return wordList

        }

        /**
         * Reports whether the lowercase manufacturer or brand contains any of the listed names,
         * matching by substring.
         */
        fun isOemRestrictedDevice(): Boolean {
            val manufacturer = Build.MANUFACTURER.lowercase()
            val brand = Build.BRAND.lowercase()

            val oemBrands = listOf(
                "xiaomi", "redmi", "poco", "oppo", "vivo", "realme", "huawei", "honor",
                "oneplus", "meizu", "lenovo"
            )
            return oemBrands.any {
                manufacturer.contains(it) || brand.contains(it)
            }
        }

        /**
         * Queues the next run of this worker after the computed delay, under one unique name.
         * REPLACE drops any pending reminder, so each call leaves a single pending one. An
         * IllegalStateException from WorkManager is swallowed, leaving nothing newly scheduled,
         * and mode 0 cancels instead.
         */
        fun scheduleReminder(context: Context) {
            val delay = getNextReminderDelay(context)
            if (delay == null) {
                cancelReminder(context)
                return
            }
            val work = OneTimeWorkRequest.Builder(NotifyWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS).addTag("Remind Work").build()

            try {
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("Remind Work", ExistingWorkPolicy.REPLACE, work)
            } catch (e: IllegalStateException) {

            }
        }

        /**
         * Uses the same unique name as scheduleReminder, so both must change together.
         */
        fun cancelReminder(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("Remind Work")
        }
    }
}
