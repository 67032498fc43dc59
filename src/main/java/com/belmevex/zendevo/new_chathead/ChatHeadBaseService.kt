/*
 * Runs a foreground service that owns a ChatHeadViewManager and hands control to a subclass
 * through onServiceReady. onCreate builds the notification, enters the foreground, registers with
 * EventBus, creates the manager, then calls the hook. onDestroy unregisters and destroys the
 * manager's view. onStartCommand stops the service when overlay permission is missing or the
 * intent is null. Subclasses receive EventState posts by overriding onEventBus.
 */
package com.belmevex.zendevo.new_chathead

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.google.admob.EventState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class ChatHeadBaseService : Service() {

    /**
     * Null if the application context was null, so subclasses reach it with null-safe calls.
     */
    protected var chatHeadViewManager: ChatHeadViewManager? = null

    protected abstract fun onServiceReady()

    /** The menu that EXPAND/COLLAPSE events open and close. */
    protected fun quickSearchView(): ChatHeadViewManager? = chatHeadViewManager

    protected val context: Context?
        get() = applicationContext

    override fun onCreate() {
        super.onCreate()
        val notification = foregroundNotification

        // On Android O and later this needs the channel that foregroundNotification creates.
        startForeground(NOTIFICATION_ID, notification)
        EventBus.getDefault().register(this)

        chatHeadViewManager = context?.let {
            ChatHeadViewManager(it)
        }
        // onServiceReady() runs after chatHeadViewManager is set, so subclasses can use it, though
        // it stays null if context is null.
        onServiceReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        chatHeadViewManager?.destroyView()
    }

    /**
     * Rebuilt on each read. On Android O and later it first creates the low-importance channel,
     * then builds a notification whose tap opens MainActivity in a cleared task. The builder's
     * channel id literal must equal channelId here.
     */
    private val foregroundNotification: Notification
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val channelId = "chat_head_chanel_id"
                val channel = NotificationChannel(
                    channelId,
                    "Quick_Search",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = "Zendevo_Dict_Quick_Search"
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                notificationManager.createNotificationChannel(channel)
            }

            val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            // FLAG_IMMUTABLE exists only from Android M, so older versions get FLAG_UPDATE_CURRENT
            // alone.
            val i = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent = PendingIntent.getActivity(applicationContext, 1, notificationIntent, i)
            return NotificationCompat.Builder(this, "chat_head_chanel_id")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Zendevo Dict")
                .setContentText(getString(R.string.chat_head_content))
                .build()
        }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(applicationContext)) {
            //Permission is not available
            stopSelf()
            return Service.START_NOT_STICKY
        }
        // apply runs stopSelf and still yields START_NOT_STICKY, so a null intent also ends the
        // service.
        intent ?: return Service.START_NOT_STICKY.apply { stopSelf() }

        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @Subscribe
    open fun onEventBus(event: EventState) {
    }


    companion object {
        private const val NOTIFICATION_ID = 7654
    }
}
