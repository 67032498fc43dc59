/*
 * Holds the chat's message list and binds each message to one row layout. Own messages are aligned
 * to the end, in one bubble colour and without a name; other people's are aligned to the start,
 * with the sender's name and another colour; a status line shows only on messages still waiting
 * for the server.
 */
package com.belmevex.zendevo.feature.chat.ui.chat

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R

/** A message as the chat shows it; [pending] when the server has not taken it yet. */
data class ChatMessage(
    val id: String,
    val senderId: Int,
    val senderName: String,
    val content: String,
    val createdAt: Long,
    val pending: Boolean = false
)

/** The user's own messages on the right, the others' on the left with the sender's name. */
class ChatMessageAdapter(private val myId: Int) : RecyclerView.Adapter<ChatMessageAdapter.Holder>() {
    /**
     * Setting a list rebinds every row, so callers pass the whole new list each time.
     */
    var items: List<ChatMessage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.tvChatSender)
        val content: TextView = view.findViewById(R.id.tvChatContent)
        val status: TextView = view.findViewById(R.id.tvChatStatus)
    }

    /**
     * Each row is inflated from the same layout; there is one view type for all messages.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Ownership is decided only by sender id, and the row's root view must be a LinearLayout
        // for its gravity to be set.
        val mine = item.senderId == myId
        (holder.itemView as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
        holder.sender.visibility = if (mine) View.GONE else View.VISIBLE
        holder.sender.text = item.senderName
        holder.content.text = item.content
        holder.content.setBackgroundColor(
            ContextCompat.getColor(holder.itemView.context, if (mine) R.color.chat_bubble_mine else R.color.chat_bubble_other)
        )
        // Visibility and colour are set on every bind, because a recycled holder keeps the values
        // of the message it showed last.
        holder.status.visibility = if (item.pending) View.VISIBLE else View.GONE
    }
}
