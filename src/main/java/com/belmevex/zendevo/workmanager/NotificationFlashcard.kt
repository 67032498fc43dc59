/*
 * Schedules and shows spaced-repetition reminders for a saved history entry as a notification.
 * startRemindFlashcard turns the Entry into JSON under the "entry" input key and enqueues one
 * delayed unique work request per word, tagged with the word and "Remind Work". When WorkManager
 * later runs the request, doWork parses that JSON back into an Entry and createNotification posts
 * the notification, whose tap targets are broadcasts to PlayAudioReceiver and OpenWordReceiver.
 * stopWorkManager cancels every reminder through the shared tag.
 */
package com.belmevex.zendevo.workmanager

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
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import org.json.JSONException

class NotificationFlashcard(private var context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // A missing "entry" key gives a null string, which Gson turns into null, and malformed
        // JSON is caught here, so both cases end in a failure result that WorkManager does not
        // retry.
        val entry = try {
            Gson().fromJson(inputData.getString("entry"), Entry::class.java)
        } catch (e: JsonSyntaxException) {
            null
        } catch (e: JSONException) {
            null
        }
        if (entry != null) {
            createNotification(entry)
        } else {
            return Result.failure()
        }
        return Result.success()
    }

    fun createNotification(entry: Entry?) {
        if (entry == null) {
            return
        }
        val notificationManager =
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
        // The channel is registered on every run, but once the channel exists the system keeps its
        // original sound and importance, so changing them here has no effect on installs that
        // already have it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel(CHANNEL_ID, "Remind Learning", importance)

            channel.description = "Remind for learning better"

            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

            val uri = Uri.parse(
                    "android.resource://" + context.packageName + "/" + R.raw.remind_sound)
            channel.setSound(uri, audioAttributes)

            notificationManager?.createNotificationChannel(channel)

        }

        val word = entry.word
        val phonetic = entry.pinyin
        val mean = entry.mean

        val remoteView = RemoteViews(context.packageName, R.layout.layout_remind_learning)
        remoteView.setTextViewText(R.id.tvWord, word)
        // Elvis binds tighter than the comparison, so this reads as (length or 0) > 0; a null or
        // empty pinyin leaves tvPhonetic at the layout's own visibility, while "abc" is shown as
        // "[abc]".
        if (phonetic?.length ?: 0 > 0) {
            remoteView.setTextViewText(R.id.tvPhonetic, "[${phonetic}]")
            remoteView.setViewVisibility(R.id.tvPhonetic, View.VISIBLE)
        }

        remoteView.setTextViewText(R.id.tvMean1, mean)
        remoteView.setViewVisibility(R.id.tvMean1, View.VISIBLE)

        // The collapsed view inflates the same layout but fills tvMean instead of tvMean1 and puts
        // the pinyin inside the title.
        val remoteSmallView = RemoteViews(context.packageName, R.layout.layout_remind_learning)

        // Word "xyz" with pinyin "abc" gives "xyz [abc]"; without pinyin the title is just "xyz".
        val title = when {
            phonetic?.length ?: 0 > 0 -> "$word [${phonetic}]"
            else -> word
        }

        remoteSmallView.setTextViewText(R.id.tvWord, title)
        remoteSmallView.setTextViewText(R.id.tvMean, mean)
        remoteSmallView.setViewVisibility(R.id.tvMean, View.VISIBLE)

        val intent = Intent(context, PlayAudioReceiver::class.java)
        intent.putExtra("word", word)

        val flagIntent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        
        // Both broadcasts share request code NOTIFICATION_ID, but they target different receiver
        // classes, so the system keeps them as separate PendingIntents; FLAG_UPDATE_CURRENT makes
        // each carry the latest word.
        val pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, flagIntent)
        remoteView.setOnClickPendingIntent(R.id.imgSpeaker, pendingIntent)
        remoteSmallView.setOnClickPendingIntent(R.id.imgSpeaker, pendingIntent)

        val openWordIntent = Intent(context, OpenWordReceiver::class.java)
        openWordIntent.putExtra("word", word)

        val openWordPendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, openWordIntent, flagIntent)
        remoteView.setOnClickPendingIntent(R.id.parent, openWordPendingIntent)
        remoteSmallView.setOnClickPendingIntent(R.id.parent, openWordPendingIntent)

        val notification = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Notification.Builder(context, CHANNEL_ID)
            else -> Notification.Builder(context)
        }

        when {
            // Custom collapsed and expanded views are used from API 24; older versions fall back
            // to a plain title and the meaning as text.
            Build.VERSION.SDK_INT >= 24 -> notification
                    .setSmallIcon(R.drawable.ic_notification)
                    .setCustomContentView(remoteSmallView)
                    .setCustomBigContentView(remoteView)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
            else -> {
                notification.setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(entry.mean)
                        .build()
            }
        }

        when {
            // Before Android O there is no channel, so the sound and the top priority have to be
            // set on the builder itself.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                val uri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.remind_sound)
                notification.setSound(uri).setPriority(Notification.PRIORITY_MAX)
            }
        }

        // The fixed ID means each new reminder replaces the one already on screen instead of
        // stacking.
        notificationManager?.notify(NOTIFICATION_ID, notification.build())
    }

    companion object {
        const val CHANNEL_ID = "Zendevo Remind Learning"
        const val NOTIFICATION_ID = 1992
        /**
         * The timeout check comes before the null check, so a reminderTimeout of 0 cancels every
         * pending reminder even when entry is null.
         */
        fun startRemindFlashcard(context: Context, entry: Entry?) {
            val prefHelper = PrefHelper(context, "PREF_ZENDEVO")
            if (prefHelper.reminderTimeout == 0) {
                stopWorkManager(context)
                return
            }
            if (entry == null) {
                return
            }
            // Clearing work tagged with the word, together with REPLACE below, keeps at most one
            // pending reminder per word.
            WorkManager.getInstance(context).cancelAllWorkByTag(entry.word)
            val data = Data.Builder()
                    .putString("entry", Gson().toJson(entry))
                    .build()
            val oneTimeWorkRequest = OneTimeWorkRequest.Builder(NotificationFlashcard::class.java)
                    .setInputData(data)
                    .addTag(entry.word)
                    .addTag("Remind Work")

            // Delay before the reminder depends on how well the word is remembered
            when (entry.remember) {
                // Level 2 waits 2 days and level 3 waits 4 days; any other value, such as 0 or 1,
                // waits 10 minutes.
                2 -> oneTimeWorkRequest.setInitialDelay(2, TimeUnit.DAYS)
                3 -> oneTimeWorkRequest.setInitialDelay(4, TimeUnit.DAYS)
                else -> oneTimeWorkRequest.setInitialDelay(10, TimeUnit.MINUTES)
            }

            // If enqueueing throws IllegalStateException the exception is swallowed and no
            // reminder is scheduled for this word.
            try {
                WorkManager.getInstance(context).enqueueUniqueWork(
                        entry.word, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest.build())
            } catch (ex: IllegalStateException) {
            }
        }

        fun stopWorkManager(context: Context) {
            // Every request built by startRemindFlashcard carries this tag, so this call removes
            // them all, whatever their word.
            WorkManager.getInstance(context).cancelAllWorkByTag("Remind Work")
        }
    }
}
