/*
 * Shows a list of Conversation rows in a RecyclerView using two layouts picked by each row's type:
 * type 0 gets the left item, and any other value gets the right item. Binding a row fills in its
 * content and meaning text. It also sets up speaker, copy and edit buttons, which play a scale
 * animation and then report the row's position through speechCallBack or onEdit. Binding also
 * decides whether a "today" or "yesterday" divider shows on the row, by comparing the row's date
 * with the row at the next index. The caller keeps the list and must call the adapter's notify
 * methods after changing it, since rows are read by index.
 */
package com.belmevex.zendevo.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.listener.SpeechCallBack
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

import java.util.ArrayList

class ConversationAdapter(private val context: Context, private val list: ArrayList<Conversation>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When this is null, speaker taps still animate but nothing receives the position.
     */
    var speechCallBack: SpeechCallBack? = null
    /**
     * Defaults to a no-op. It gets the bound position of a row whose content is non-empty when its
     * edit icon is tapped.
     */
    var onEdit: (Int) -> Unit = {}


    /**
     * The viewType comes from getItemViewType. 0 inflates the left layout and every other value
     * inflates the right one, so a type of 2 would get a RightHolder that onBindViewHolder then
     * leaves unfilled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> LeftHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation_left, parent, false))
            else -> RightHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation_right, parent, false))
        }
    }

    /**
     * The layout choice and the holder cast in onBindViewHolder both depend on this value, so a
     * row's type must stay the same between creating and binding its holder.
     */
    override fun getItemViewType(position: Int) = list[position].type

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val conversation = list[position]
        // Both dates are built with the same timeToDate call as the row times, so the string
        // equality checks below line up. Yesterday is the current time minus 86,400,000 ms
        // (24*60*60*1000).
        val currentDate = StringHelper.timeToDate(System.currentTimeMillis())
        val yesterday = StringHelper.timeToDate(System.currentTimeMillis() - 24*60*60*1000)

        // The cast must match the holder built in onCreateViewHolder for type 0. If the list
        // changes a row's type without a notify call, the cast fails with ClassCastException.
        if (conversation.type == 0) {
            val leftHolder = holder as LeftHolder
            leftHolder.tvConversation.text = conversation.content
            leftHolder.tvMeanLeft.text = conversation.mean
            // The lambda captures the position from this bind. After rows are inserted or removed,
            // the callback reports that old index until the row is bound again.
            leftHolder.imgSpeaker.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        speechCallBack?.onSpeechCallBack(position)
                    }
                }, 0.96f)
            }

            // Copies the content field, not the meaning, as plain text labelled "content", then
            // shows a short confirmation toast.
            leftHolder.imgCopy.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback{
                    override fun execute() {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("content", conversation.content)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show()
                    }
                }, 0.96f)
            }

            leftHolder.imgEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // Rows with empty content ignore edit taps, so onEdit only sees rows that
                        // have text.
                        if (conversation.content.isNotEmpty()) {
                            onEdit.invoke(position)
                        }
                    }
                }, 0.96f)
            }

            // The last row has no following row to compare with, so only its own date decides the
            // label. This branch also clears the text when the divider is hidden.
            if (position == list.size - 1) {
                if (StringHelper.timeToDate(conversation.time) == currentDate) {
                    leftHolder.div_left.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.text =  context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversation.time) == yesterday) {
                    leftHolder.div_left.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.text = context.getString(R.string.yesterday)
                } else {
                    leftHolder.div_left.visibility = View.GONE
                    leftHolder.tvDividerLeft.visibility = View.GONE
                    leftHolder.tvDividerLeft.text  = ""
                }
            } else if (position < list.size - 1) {
                // Example with pre as the element at position + 1, for the list [yesterday, today,
                // today]. Row 0 shows "yesterday" because row 1 is not from yesterday. Row 1 hides
                // its divider because row 2 is also today. Row 2, the last row, shows "today".
                val pre = list[position + 1]
                // Divider rule between rows: this row is dated today and the row after it
                // (position + 1) is not, so this row starts the today block. A yesterday row whose
                // following row is not from yesterday shows the yesterday label instead. Any other
                // pair hides the divider but leaves its old text in place.
                if (StringHelper.timeToDate(pre.time) != currentDate && StringHelper.timeToDate(conversation.time) == currentDate) {
                    leftHolder.div_left.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.text =  context.getString(R.string.today)
                } else if (StringHelper.timeToDate(pre.time) != yesterday && StringHelper.timeToDate(conversation.time) == yesterday) {
                    leftHolder.div_left.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.visibility = View.VISIBLE
                    leftHolder.tvDividerLeft.text = context.getString(R.string.yesterday)
                } else {
                    leftHolder.div_left.visibility = View.GONE
                    leftHolder.tvDividerLeft.visibility = View.GONE
                }
            }
        } else if (conversation.type == 1) {
            // Works the same as the type 0 branch, using the right-side views. Types other than 0
            // and 1 reach neither branch, so their holders keep whatever a previous bind left on
            // them.
            val rightHolder = holder as RightHolder
            rightHolder.tvConversation.text = conversation.content
            rightHolder.tvMeanRight.text = conversation.mean
            rightHolder.imgSpeaker.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        speechCallBack?.onSpeechCallBack(position)
                    }
                }, 0.96f)
            }

            rightHolder.imgCopy.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback{
                    override fun execute() {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("content", conversation.content)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show()
                    }
                }, 0.96f)
            }

            rightHolder.imgEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        if (conversation.content.isNotEmpty()) {
                            onEdit.invoke(position)
                        }
                    }
                }, 0.96f)
            }

            // This is the same last-row rule as the left branch: today, then yesterday, else
            // hidden with empty text.
            if (position == list.size - 1) {
                if (StringHelper.timeToDate(conversation.time) == currentDate) {
                    rightHolder.div_right.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.text =  context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversation.time) == yesterday) {
                    rightHolder.div_right.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.text = context.getString(R.string.yesterday)
                } else {
                    rightHolder.div_right.visibility = View.GONE
                    rightHolder.tvDividerRight.visibility = View.GONE
                    rightHolder.tvDividerRight.text  = ""
                }
            } else if (position < list.size - 1) {
                val pre = list[position + 1]
                // This is the same adjacent-row rule as the left branch, comparing this row's date
                // with the row at position + 1.
                if (StringHelper.timeToDate(pre.time) != currentDate && StringHelper.timeToDate(conversation.time) == currentDate) {
                    rightHolder.div_right.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.text =  context.getString(R.string.today)
                } else if (StringHelper.timeToDate(pre.time) != yesterday && StringHelper.timeToDate(conversation.time) == yesterday) {
                    rightHolder.div_right.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.visibility = View.VISIBLE
                    rightHolder.tvDividerRight.text = context.getString(R.string.yesterday)
                } else {
                    rightHolder.div_right.visibility = View.GONE
                    rightHolder.tvDividerRight.visibility = View.GONE
                }
            }
        }
    }

    fun reset() {}

    /**
     * The view lookups run once when the holder is created, so binds reuse the cached views. Every
     * id must exist in item_conversation_left, or the non-null property use in onBindViewHolder
     * fails.
     */
    inner class LeftHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvConversation = itemView.findViewById<TextView>(R.id.tvContentLeft)
        val tvMeanLeft = itemView.findViewById<TextView>(R.id.tvMeanLeft)
        val imgSpeaker = itemView.findViewById<ImageView>(R.id.imgSpeakerLeft)
        val imgCopy = itemView.findViewById<ImageView>(R.id.imgCopyLeft)
        val imgEdit = itemView.findViewById<ImageView>(R.id.imgEditLeft)
        val tvDividerLeft = itemView.findViewById<TextView>(R.id.tvDividerLeft)
        val div_left = itemView.findViewById<View>(R.id.div_left)
    }

    /**
     * The view lookups run once per inflated item_conversation_right view, and each id must be
     * present there for binding to work.
     */
    inner class RightHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvConversation = itemView.findViewById<TextView>(R.id.tvContentRight)
        val tvMeanRight = itemView.findViewById<TextView>(R.id.tvMeanRight)
        val imgSpeaker = itemView.findViewById<ImageView>(R.id.imgSpeakerRight)
        val imgCopy = itemView.findViewById<ImageView>(R.id.imgCopyRight)
        val imgEdit = itemView.findViewById<ImageView>(R.id.imgEditRight)
        val tvDividerRight = itemView.findViewById<TextView>(R.id.tvDividerRight)
        val div_right = itemView.findViewById<View>(R.id.div_right)
    }
}
