/*
 * Lists reactions to dictionary reports, each with a thumb icon and a message built from the
 * report's meaning. A tap looks up the reported word in the dictionary database for the saved
 * language and, when a word is found, opens its detail screen.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.UserActivity
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import kotlinx.coroutines.CoroutineScope

class ReactionNotificationAdapter(context: Context, scope: CoroutineScope) : BaseAdapter<ReactionNotificationAdapter.ViewHolder, UserActivity.DataRate>(context, scope) {
    /**
     * Opened once per adapter with the database name for the language stored in preferences, so
     * this adapter keeps using that language even if the stored one changes later.
     */
    private val dictionarySQLiteDatabase: DictionaryDatabase = DictionaryDatabase(context, GlobalHelper.getDbName(pref.getDBLanguage()))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_reaction_notification))
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: UserActivity.DataRate) {
        // Only the exact string "-1" picks the thumb-down icon; any other action value shows
        // thumb-up.
        holder.imgAvatar.setImageResource(if (itemData.action == "-1") R.drawable.ic_outline_thumb_down_alt_24 else R.drawable.ic_outline_thumb_up_alt_24)
        // The tint uses color_3 only for "1", so "-1" and any other value get colorTypeWord; for
        // example, "0" shows a thumb-up tinted with colorTypeWord.
        holder.imgAvatar.setColorFilter(ContextCompat.getColor(context, if (itemData.action == "1") R.color.color_3 else R.color.colorTypeWord), PorterDuff.Mode.SRC_ATOP)
        holder.tvNotification.text = String.format(getString(R.string.reaction_to), itemData.report.mean)

        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    try {
                        // The string id is parsed first, so a non-numeric id throws before any
                        // lookup starts. The lookup then runs in the adapter's scope and hands its
                        // result to the callback, which returns early when the result is null or
                        // empty.
                        dictionarySQLiteDatabase.getWordHelper.getWordById(itemData.report.wordId.toInt(), itemData.report.type, scope) { result ->
                            if (result.isNullOrEmpty()) { return@getWordById }
                            DetailSearchActivity.launchWithType(context, result, itemData.report.type)
                        }
                    } catch (e: NumberFormatException) {
                        // A word id that is not a number opens nothing
                    }
                }
            }, 0.96f)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val tvNotification: TextView = itemView.findViewById(R.id.tvNotification)
    }
}
