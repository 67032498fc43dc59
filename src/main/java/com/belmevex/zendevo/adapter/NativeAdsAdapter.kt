/*
 * Takes a list of JSON-decoded maps and shows each one as a plain text row. setItems is the only
 * way data comes in: it replaces the whole list and redraws it. Binding reads a row's label from
 * its map. It also wires a click that opens the map's link with an ACTION_VIEW intent, started
 * through the adapter's own context.
 */
package com.belmevex.zendevo.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.premium.PremiumHelper

/**
 * The apps promoted on a screen (items as the intent gave them, read from JSON): each row shows
 * the app's name and opens its link. A premium user sees none.
 */
class NativeAdsAdapter(
    private val context: Context,
    private val adsId: Int,
    private val adsGroupId: Int,
    private val premiumHelper: PremiumHelper?,
    private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<NativeAdsAdapter.Holder>() {
    private var items: List<Map<*, *>> = emptyList()

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setItems(list: List<Any>) {
        // Premium is checked only when a list is set, so a change of status shows only on the next
        // setItems call. Elements that are not maps are dropped; for example, [map, "x", 3] leaves
        // one row.
        items = if (premiumHelper?.isPremium() == true) emptyList() else list.filterIsInstance<Map<*, *>>()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The "name" key is tried before "title"; a map with neither key shows an empty row.
        holder.textView.text = (item["name"] ?: item["title"])?.toString().orEmpty()
        holder.textView.setOnClickListener {
            // The "link" key is tried before "url"; with neither key, the tap does nothing.
            val link = (item["link"] ?: item["url"])?.toString() ?: return@setOnClickListener
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                // When no app can open the link, the tap only logs the stack trace.
                e.printStackTrace()
            }
        }
    }
}
