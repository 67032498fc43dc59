/*
 * Shows one selectable settings choice with an icon, a label and the value the setting stores. The
 * selection and premium flags live on the item. setSelected stores its flag and rebinds the row,
 * while setPremium only stores its flag, so the change shows on the next bind. bind maps the flags
 * to the lock and check icons and reports taps with the holder's adapter position.
 */
package com.belmevex.zendevo.adapter.settings.content

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A choice with an icon (font, voice, language); value is what the setting stores. A premium
 * choice shows a lock.
 */
open class ItemSettingImageTextContent(
    val iconRes: Int,
    val value: Int,
    override val content: String,
    private val onClick: (ItemSettingImageTextContent, Int) -> Unit
) : Item(), Selectable {
    private var selected = false
    private var premium = false

    override fun getLayout(): Int = R.layout.item_setting_image_text_content

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<ImageView>(R.id.iv_premium).visibility = if (premium) View.VISIBLE else View.GONE
        // The check is INVISIBLE rather than GONE, so it keeps its space and the row does not
        // shift when the selection changes.
        view.findViewById<ImageView>(R.id.iv_check).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        view.isSelected = selected
        // adapterPosition is read at click time, so it follows moves made since bind; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        view.setOnClickListener { onClick(this, viewHolder.adapterPosition) }
    }

    /**
     * This does not call notifyChanged, so set it before the row is bound or rebind the row
     * afterwards.
     */
    fun setPremium(premium: Boolean) {
        this.premium = premium
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    override fun isSelected(): Boolean = selected
}
