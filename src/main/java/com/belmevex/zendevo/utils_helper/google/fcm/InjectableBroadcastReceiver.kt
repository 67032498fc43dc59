package com.belmevex.zendevo.utils_helper.google.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper
import com.belmevex.zendevo.feature.chat.data.service.remote.ChatRemoteDataSource

/**
 * A receiver whose @Inject fields are filled when a broadcast arrives, before its own onReceive
 * work (subclasses call super first). The app has no generated injector, so the fields are set here.
 */
abstract class InjectableBroadcastReceiver : BroadcastReceiver() {
    @CallSuper
    override fun onReceive(context: Context, intent: Intent) {
        if (this is ChatNotificationActionReceiver) {
            chatRemoteDataSource = ChatRemoteDataSource(context.applicationContext)
        }
    }
}
