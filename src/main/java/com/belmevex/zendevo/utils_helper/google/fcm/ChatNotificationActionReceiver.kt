/*
 * Handles the reply and react actions tapped on chat notifications. onReceive reads the
 * conversation, type, notification and message ids from the intent and drops a repeated react for
 * the same message. It then calls goAsync and runs the matching handler on a shared IO scope,
 * limited to eight seconds. Each handler calls the chat remote data source: success cancels the
 * notification, while a failed result, a timeout or an exception replaces it with an error notice.
 * The pending result is finished in every path, and a react's dedup key is released afterwards.
 */
package com.belmevex.zendevo.utils_helper.google.fcm

import com.belmevex.zendevo.R.string as StringRes
import androidx.core.app.RemoteInput
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.belmevex.zendevo.base.data.ApiResult
import com.belmevex.zendevo.feature.chat.data.service.remote.ChatRemoteDataSource
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ChatNotificationActionReceiver : InjectableBroadcastReceiver() {
    @Inject
    lateinit var chatRemoteDataSource: ChatRemoteDataSource

    /**
     * The scope belongs to the receiver instance, and the SupervisorJob keeps one failed launch
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action ?: return
        // A missing or empty conversation id ends handling before any network call.
        val conversationId = intent.getStringExtra("chat_noti_conversation_id")?.takeIf { it.isNotEmpty() } ?: return
        // When the extras are absent, the conversation type defaults to 1 and the notification id
        // to 0.
        val conversationType = intent.getIntExtra("chat_noti_conversation_type", 1)
        val notificationId = intent.getIntExtra("chat_noti_id", 0)
        val messageId = intent.getStringExtra("chat_noti_message_id").orEmpty()

        // The key joins the action and the message id, e.g.
        // "com.belmevex.zendevo.action.CHAT_NOTI_REACT:m42". An empty message id gives a key
        // ending in a colon, so all reacts without an id share one key.
        val dedupKey = "$action:$messageId"
        // Only reacts are deduplicated. add returns false when the key is already present, meaning
        // a react for the same message is still in flight.
        if (action == "com.belmevex.zendevo.action.CHAT_NOTI_REACT" && !processedActions.add(dedupKey)) {
            Log.d("ChatNotiAction", "skip duplicate action=$action messageId=$messageId")
            return
        }

        // goAsync keeps the broadcast alive after onReceive returns, until finish is called in the
        // finally block.
        val pendingResult = goAsync()
        scope.launch {
            try {
                // After 8,000 ms the handler is cancelled with a TimeoutCancellationException. It
                // is caught by the catch listed first, before the general Throwable catch that
                // would otherwise also match it.
                kotlinx.coroutines.withTimeout(CHAT_NOTI_ACTION_TIMEOUT_MS) {
                when (action) {
                    "com.belmevex.zendevo.action.CHAT_NOTI_REPLY" -> handleReply(context, intent, conversationId, conversationType, messageId, notificationId)
                    "com.belmevex.zendevo.action.CHAT_NOTI_REACT" -> handleReact(context, conversationId, conversationType, messageId, notificationId)
                    else -> Log.w("ChatNotiAction", "Unknown action=$action")
                }
                }
            } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                Log.w("ChatNotiAction", "Action timed out action=$action", e)
                showFailureNotification(context, notificationId)
            } catch (e: Throwable) {
                Log.e("ChatNotiAction", "Action handler crashed action=$action", e)
                showFailureNotification(context, notificationId)
            } finally {
                // Always allow future reactions to re-trigger for the same messageId.
                if (action == "com.belmevex.zendevo.action.CHAT_NOTI_REACT") {
                    processedActions.remove(dedupKey)
                }
                pendingResult.finish()
            }
        }
    }

    private suspend fun handleReply(
        context: Context,
        intent: Intent,
        conversationId: String,
        conversationType: Int,
        messageId: String,
        notificationId: Int
    ) {
        // Missing RemoteInput results or whitespace-only input both yield an empty string.
        val replyText = RemoteInput.getResultsFromIntent(intent)
            ?.getCharSequence("chat_noti_text_reply")
            ?.toString()
            ?.trim()
            .orEmpty()

        // An empty reply only dismisses the notification, and nothing is sent.
        if (replyText.isEmpty()) {
            cancelNotification(context, notificationId)
            return
        }

        // Each send gets a fresh random request id, and an empty message id is passed as null.
        val response = chatRemoteDataSource.sendMessage(
            xRequestId = UUID.randomUUID().toString(),
            roomId = conversationId,
            type = conversationType,
            content = replyText,
            messageId = messageId.takeIf { it.isNotEmpty() }
        )

        if (response is ApiResult.Success) {
            cancelNotification(context, notificationId)
        } else {
            showFailureNotification(context, notificationId)
        }
    }

    private suspend fun handleReact(
        context: Context,
        conversationId: String,
        conversationType: Int,
        messageId: String,
        notificationId: Int
    ) {
        // A react with no message id has nothing to target, so it goes straight to the failure
        // notice.
        if (messageId.isEmpty()) {
            showFailureNotification(context, notificationId)
            return
        }

        // Every react sends emoticon "1" with isReact set to true.
        val response = chatRemoteDataSource.reactMessage(
            xRequestId = UUID.randomUUID().toString(),
            roomId = conversationId,
            type = conversationType,
            messageId = messageId,
            emoticon = "1",
            isReact = true
        )

        if (response is ApiResult.Success) {
            cancelNotification(context, notificationId)
        } else {
            showFailureNotification(context, notificationId)
        }
    }

    private fun showFailureNotification(context: Context, notificationId: Int) {
        ChatNotificationHelper.getInstance(context).showError(
            notificationId,
            context.getString(StringRes.chat_action_failed)
        )
    }

    /**
     * The cancel is skipped silently if the service is not a NotificationManager.
     */
    private fun cancelNotification(context: Context, notificationId: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.cancel(notificationId)
    }

    companion object {
        private const val CHAT_NOTI_ACTION_TIMEOUT_MS = 8_000L

        // Prevents duplicate reaction dispatches for the same action and message id.
        private val processedActions: MutableSet<String> =
            java.util.Collections.synchronizedSet(hashSetOf())
    }
}
