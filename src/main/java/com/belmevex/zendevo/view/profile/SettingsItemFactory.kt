/*
 * Describes the profile hub's rows and the adapter that shows them. The factory builds rows tagged
 * with type codes. The adapter draws whatever list setItems was given, and a tap hands only the
 * row's type to its listener, which chooses the action from that code.
 */
package com.belmevex.zendevo.view.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.OnSettingsItemClickListener

/** A row of the profile hub's lists: its picture, its title and its type for the listener. */
class SettingsItem(val type: Int, val icon: Int, val title: String, val listener: OnSettingsItemClickListener)

/**
 * The profile hub's rows. Types: 0 share, 1 feedback, 2 rate, 3 website, 4 account options,
 * 5 sign out; a signed-out user has no account rows.
 */
object SettingsItemFactory {
    /**
     * A signed-out user gets an empty list, so no account rows appear.
     */
    fun createAccountItems(isLoggedIn: Boolean, context: Context, listener: OnSettingsItemClickListener): List<SettingsItem> =
        if (!isLoggedIn) emptyList() else listOf(
            SettingsItem(4, R.drawable.ic_profile_account, context.getString(R.string.profile_account_options), listener),
            SettingsItem(5, R.drawable.ic_profile_logout, context.getString(R.string.logout), listener),
        )

    fun createSupportItems(context: Context, listener: OnSettingsItemClickListener): List<SettingsItem> = listOf(
        SettingsItem(0, R.drawable.ic_profile_share, context.getString(R.string.share_app), listener),
        SettingsItem(1, R.drawable.ic_profile_feedback, context.getString(R.string.send_email), listener),
        SettingsItem(2, R.drawable.ic_profile_rate, context.getString(R.string.profile_rate_app), listener),
        SettingsItem(3, R.drawable.ic_profile_website, context.getString(R.string.profile_website), listener),
    )
}

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.Holder>() {
    /**
     * Empty until setItems is called, so the list starts with zero rows.
     */
    private var items: List<SettingsItem> = emptyList()

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun setItems(items: List<SettingsItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_setting, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        // The listener is set on every bind because holders are recycled; each tap reports the
        // type of the item bound at that moment.
        holder.itemView.setOnClickListener { item.listener.onSettingsItemClick(item.type) }
    }

    override fun getItemCount() = items.size

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val title: TextView = view.findViewById(R.id.tvTitle)
    }
}
