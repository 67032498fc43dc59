/*
 * Shows one chat conversation from a local Room cache and keeps it in step with the server. When
 * the view is created it restores the saved draft, shows cached and pending messages, resends
 * pending rows, then fetches the whole conversation. Sending writes a pending row before the call;
 * delivery then either moves the server's copy into the message cache and drops the pending row,
 * or marks the row failed. The database, remote, adapter and view fields are set in onViewCreated
 * and some are cleared in onDestroyView, so the coroutine steps read them through null checks.
 */
package com.belmevex.zendevo.feature.chat.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.data.ApiResult
import com.belmevex.zendevo.core.base.widget.ChatInputBarView
import com.belmevex.zendevo.feature.chat.data.service.local.database.ChatCacheDatabase
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatConversationCacheEntity
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatMessageCacheEntity
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.PendingMessageEntity
import com.belmevex.zendevo.feature.chat.data.service.remote.ChatRemoteDataSource
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * One conversation, laid over the activity's content: the cached messages first, then the server's,
 * which are cached in turn (ChatCacheDatabase). A message the server does not take waits in the
 * pending table and is sent again when the conversation opens. The draft is kept per conversation.
 */
open class ChatFragment : Fragment() {
    /**
     * Set in onViewCreated and nulled in onDestroyView, so later steps of a coroutine still
     * running find null and skip their database work.
     */
    private var database: ChatCacheDatabase? = null
    /**
     * Built from the application context, so it does not keep the activity.
     */
    private var remote: ChatRemoteDataSource? = null
    private var adapter: ChatMessageAdapter? = null
    private var inputBar: ChatInputBarView? = null
    private var recycler: RecyclerView? = null
    /**
     * Becomes true the first time the list opens on the notification's message, so later refreshes
     * go to the newest message instead of jumping back.
     */
    private var scrolledToLast = false

    /**
     * The stored profile's id, or 0 when no profile is stored; it is read from preferences on each
     * access, so it needs an attached context.
     */
    protected val myId get() = AppPreferences(requireContext(), "PREF_ZENDEVO").getProfile()?.id ?: 0

    /**
     * A non-empty conversation id argument wins; otherwise the id is built from both user ids,
     * smaller first, so user 42 opening a chat with user 7 gets u7_42, as user 7 does. A missing
     * recipient id reads as 0.
     */
    open val conversationId: String
        get() = arguments?.getString(ARG_CONVERSATION_ID)?.takeIf { it.isNotEmpty() }
            ?: directConversationId(myId, arguments?.getInt(ARG_RECIPIENT_ID) ?: 0)

    /**
     * Defaults to 1 when the argument or the whole bundle is missing.
     */
    open val conversationType get() = arguments?.getInt(ARG_TYPE, 1) ?: 1

    open val title get() = arguments?.getString(ARG_TITLE).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        database = ChatCacheDatabase.getInstance(requireContext())
        remote = ChatRemoteDataSource(requireContext().applicationContext)
        view.findViewById<TextView>(R.id.tvChatTitle).text = title
        arguments?.getString(ARG_AVATAR_URL)?.takeIf { it.isNotEmpty() }?.let {
            Glide.with(this).load(it).into(view.findViewById<ImageView>(R.id.ivChatAvatar))
        }
        val args = arguments
        // The badge shows when the flag argument is 1, or when the expiry, read as seconds and
        // multiplied by 1000 to compare with currentTimeMillis, is still ahead; with neither
        // argument set both tests fail, since a missing long reads as 0.
        val premium = args?.getInt(ARG_INITIAL_IS_PREMIUM) == 1 ||
            (args?.getLong(ARG_INITIAL_PREMIUM_EXPIRED) ?: 0L) * 1000 > System.currentTimeMillis()
        view.findViewById<View>(R.id.ivChatPremium).visibility = if (premium) View.VISIBLE else View.GONE

        adapter = ChatMessageAdapter(myId)
        recycler = view.findViewById<RecyclerView>(R.id.rvChatMessages).also {
            // stackFromEnd lays the rows out from the bottom, so a short list sits at the bottom
            // of the view.
            it.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            it.adapter = adapter
        }
        inputBar = view.findViewById<ChatInputBarView>(R.id.chatInputBar).also { bar ->
            bar.ibMic.visibility = View.GONE
            bar.ibSettings.visibility = View.GONE
            bar.ibSend.setOnClickListener { send() }
        }
        view.findViewById<View>(R.id.btnChatClose).setOnClickListener { close() }
        // Tied to the view's lifecycle, so while the view exists back closes this fragment, and
        // the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
        // The draft and cached rows appear first, pending rows are resent before the fetch, and
        // the last refresh shows the server's copy; the job is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            database?.conversationDao()?.getById(conversationId)?.let { inputBar?.edtMessage?.setText(it.draftMessage) }
            showCached()
            resendPending()
            refresh()
        }
    }

    override fun onDestroyView() {
        // Captured before the field is nulled below, because the job that writes the draft runs
        // after this method returns.
        val db = database
        val draft = inputBar?.edtMessage?.text?.toString().orEmpty()
        // The draft is saved on the conversation row under the same id that onViewCreated reads it
        // back with; an empty input saves an empty draft.
        val conversation = ChatConversationCacheEntity(
            id = conversationId,
            data = JsonObject().apply {
                addProperty("title", title)
                addProperty("avatar", arguments?.getString(ARG_AVATAR_URL).orEmpty())
            }.toString(),
            conversationType = conversationType,
            updatedAt = System.currentTimeMillis(),
            draftMessage = draft
        )
        // The view's database is closed once the draft is written, on a scope that outlives the view.
        CoroutineScope(Dispatchers.IO).launch {
            db?.conversationDao()?.upsert(conversation)
            db?.close()
        }
        database = null
        inputBar = null
        recycler = null
        super.onDestroyView()
    }

    private suspend fun showCached() {
        val db = database ?: return
        // Each cached row's JSON is parsed back into a ChatMessage; toMessage needs an id field in
        // each one.
        val sent = db.messageDao().getMessages(conversationId).map { toMessage(JsonParser.parseString(it.data).asJsonObject) }
        // Pending rows are shown as the user's own messages, with the stored text as content, so
        // the adapter puts them at the end side with the status line.
        val waiting = db.pendingMessageDao().getPending(conversationId).map {
            ChatMessage(it.localId, myId, "", it.data, it.createdAt, pending = true)
        }
        // Waiting messages always follow the sent ones, whatever their times.
        adapter?.items = sent + waiting
        val items = adapter?.items ?: return
        // A notification names its last message: the list opens on it once.
        val target = arguments?.getString(ARG_LAST_MESSAGE_ID)
        // With no target argument, or one not in the list, the index is -1 and the list goes to
        // the last item instead.
        val index = items.indexOfFirst { it.id == target }
        // Example: on the first show with the target at index 5 of 20, the list opens at 5; any
        // later call, such as after a refresh, goes to 19.
        if (!scrolledToLast && index >= 0) {
            scrolledToLast = true
            recycler?.scrollToPosition(index)
        } else if (items.isNotEmpty()) {
            recycler?.scrollToPosition(items.size - 1)
        }
    }

    /** Fetches the conversation from the server into the cache, then shows the cache. */
    suspend fun refresh() {
        // A since of 0 asks for messages from the start, so each refresh fetches the whole
        // history; a failed call, or no remote, leaves the cache as it was and only shows it
        // again.
        val result = remote?.getMessages(conversationId, 0L)
        if (result is ApiResult.Success) {
            // A success carries the result array; each element must be an object with an id, which
            // toEntity reads.
            val list = (result.data as JsonArray).map { it.asJsonObject }
            database?.messageDao()?.upsertAll(list.map { toEntity(it) })
        }
        showCached()
    }

    private fun send() {
        val bar = inputBar ?: return
        val text = bar.edtMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        // The field is cleared at once, before delivery, so a second tap sends nothing unless new
        // text was typed.
        bar.edtMessage.setText("")
        // One random id per tap; it is the pending row's key and the request id of every attempt
        // to send this message.
        val localId = UUID.randomUUID().toString()
        viewLifecycleOwner.lifecycleScope.launch {
            val now = System.currentTimeMillis()
            // The row is written as sending with retry 0 before the network call, so if the view
            // goes away during the call the message still waits for the next time the conversation
            // opens.
            database?.pendingMessageDao()?.upsert(PendingMessageEntity(localId, conversationId, text, STATUS_SENDING, 0, now, now))
            deliver(localId, text)
        }
    }

    private suspend fun resendPending() {
        // Rows are sent one at a time, oldest first as getPending orders them, and each success
        // triggers its own refresh.
        database?.pendingMessageDao()?.getPending(conversationId)?.forEach { deliver(it.localId, it.data, it) }
    }

    /** The local id is the request id, so a message that reached the server before is not stored twice. */
    private suspend fun deliver(localId: String, text: String, previous: PendingMessageEntity? = null) {
        // Without a database nothing is sent, so a result is never lost for lack of somewhere to
        // record it.
        val db = database ?: return
        // The progress indicator shows only for the length of the call.
        inputBar?.pbSend?.visibility = View.VISIBLE
        val result = remote?.sendMessage(localId, conversationId, conversationType, text, null)
        inputBar?.pbSend?.visibility = View.GONE
        if (result is ApiResult.Success) {
            // The server's copy, keyed by its own id, goes into the message cache and the pending
            // row is dropped, so the message is listed once.
            db.messageDao().upsertAll(listOf(toEntity(result.data as JsonObject)))
            db.pendingMessageDao().delete(localId)
            refresh()
        } else {
            val now = System.currentTimeMillis()
            // Example: a first failure stores retry 0 with createdAt set to now; resending a row
            // with retry 2 stores 3 and keeps that row's createdAt. The error text comes from the
            // Error's message through getString, or is null when the result is not an Error.
            db.pendingMessageDao().upsert(
                PendingMessageEntity(
                    localId, conversationId, text, STATUS_FAILED, (previous?.retryCount ?: -1) + 1,
                    previous?.createdAt ?: now, now, (result as? ApiResult.Error)?.let { getString(it.message) }
                )
            )
            // After a failure only the cache is shown again, with no fetch.
            showCached()
        }
    }

    fun close() {
        // Once removed, isAdded is false and a second call does nothing; commitAllowingStateLoss
        // lets the removal run even after the activity has saved its state.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /**
     * Maps a server message to a cache row; the conversation id always comes from this fragment,
     * and the type comes from the JSON when present, otherwise from the fragment.
     */
    private fun toEntity(json: JsonObject) = ChatMessageCacheEntity(
        id = json.get("id").asString,
        data = json.toString(),
        conversationId = conversationId,
        conversationType = json.get("type")?.asInt ?: conversationType,
        createdAt = json.get("created_at")?.asLong
    )

    /**
     * Missing sender, name, content or time fields fall back to 0 or empty; a sender of 0 matches
     * myId only when no profile is stored.
     */
    private fun toMessage(json: JsonObject) = ChatMessage(
        id = json.get("id").asString,
        senderId = json.get("sender_id")?.asInt ?: 0,
        senderName = json.get("sender_name")?.asString.orEmpty(),
        content = json.get("content")?.asString.orEmpty(),
        createdAt = json.get("created_at")?.asLong ?: 0L
    )

    companion object {
        const val ARG_CONVERSATION_ID = "arg_conversation_id"
        const val ARG_TITLE = "arg_title"
        const val ARG_TYPE = "arg_type"
        const val ARG_LAST_MESSAGE_ID = "arg_last_message_id"
        const val ARG_AVATAR_URL = "arg_avatar_url"
        const val ARG_RECIPIENT_ID = "arg_recipient_id"
        const val ARG_INITIAL_IS_PREMIUM = "arg_initial_is_premium"
        const val ARG_INITIAL_PREMIUM_EXPIRED = "arg_initial_premium_expired"
        private const val STATUS_SENDING = "sending"
        private const val STATUS_FAILED = "failed"

        /** Two users' one-to-one conversation has the same id from either side. */
        fun directConversationId(me: Int, other: Int) = "u${minOf(me, other)}_${maxOf(me, other)}"

        fun newInstance(
            conversationId: String,
            title: String,
            type: Int,
            lastMessageId: String?,
            avatarUrl: String,
            recipientId: Int?
        ) = ChatFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONVERSATION_ID, conversationId)
                putString(ARG_TITLE, title)
                putInt(ARG_TYPE, type)
                putString(ARG_LAST_MESSAGE_ID, lastMessageId)
                putString(ARG_AVATAR_URL, avatarUrl)
                // A null recipient leaves the key out, and conversationId then reads it as 0.
                recipientId?.let { putInt(ARG_RECIPIENT_ID, it) }
            }
        }

        /** A one-to-one chat with a user, opened from the user's profile. */
        fun newInstance(recipientId: Int, name: String, photo: String) =
            newInstance("", name, 1, null, photo, recipientId)
    }
}
