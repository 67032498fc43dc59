/*
 * Keeps four theme lists that are set separately. themes joins them with the default themes first,
 * so the theme at index i of the join sits at position i + 1, after the preview at position 0.
 * Each setter replaces one list and redraws everything through update. Binding reads only Color
 * and Mascot configs. Both the selected state and the pick come from ChangeThemeViewModel, looked
 * up from the row's context, so that context must be a ViewModelStoreOwner.
 */
package com.belmevex.zendevo.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.settings.change_layer.bindable_item.preview.PreviewItemViewWrapper
import com.belmevex.zendevo.data.theme_manager.ThemeBaseConfig
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.view.setting.ItemViewThemeSetting
import com.belmevex.zendevo.viewmodel.ChangeThemeViewModel

/**
 * The theme picker's list: the preview of the home screen first, then the default, colour, image
 * and special themes. A tap picks a theme on the screen's ChangeThemeViewModel; a premium theme
 * that a free user taps offers premium instead.
 */
class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var defaultThemes: List<Any> = emptyList()
    private var colorThemes: List<Any> = emptyList()
    private var imageThemes: List<Any> = emptyList()
    private var specialThemes: List<Any> = emptyList()

    /**
     * The join is built anew on each read, so each list can change on its own. For example, 2
     * default and 3 colour themes give 5 entries and 6 rows.
     */
    private val themes get() = defaultThemes + colorThemes + imageThemes + specialThemes

    fun setDefaultThemes(items: List<Any>) = update { defaultThemes = items }

    fun setColorThemes(items: List<Any>) = update { colorThemes = items }

    fun setImageThemes(items: List<Any>) = update { imageThemes = items }

    fun setSpecialThemes(items: List<Any>) = update { specialThemes = items }

    /** The theme rows again, after another theme was picked. */
    fun refreshSelection() = notifyItemRangeChanged(1, themes.size)

    fun refreshItems() = notifyDataSetChanged()

    private fun update(block: () -> Unit) {
        block()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = themes.size + 1

    /**
     * Position 0 is always the preview; every other position is a theme row.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_PREVIEW else TYPE_THEME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_PREVIEW) PreviewItemViewWrapper(parent.context, null) else ItemViewThemeSetting(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The preview row has nothing to bind here.
        val row = holder.itemView as? ItemViewThemeSetting ?: return
        // position - 1 skips the preview. A config of any other class, or one without a display,
        // is not bound.
        val display = when (val item = themes[position - 1]) {
            is ThemeBaseConfig.Color -> item.display
            is ThemeBaseConfig.Mascot -> item.getDisplay()
            else -> null
        } ?: return
        val context = row.context
        val viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(ChangeThemeViewModel::class.java)
        // A name of 0 means no string resource and gives an empty title.
        row.title = if (display.name != 0) context.getString(display.name) else ""
        // Selected takes priority: the current theme reads as selected even when it is premium.
        row.desc = when {
            display.id == viewModel.themeId().value -> context.getString(R.string.theme_selected)
            display.premium == 1 -> context.getString(R.string.theme_premium)
            else -> ""
        }
        val image = row.findViewById<ImageView>(R.id.imgThemeSetting)
        row.setImageContentResource(display.thumb ?: R.drawable.bg_theme_default)
        // A theme without a thumbnail shows the default background tinted with its colour.
        // Otherwise the tint is cleared, since a reused row may still carry the tint of another
        // theme.
        if (display.thumb == null && display.color != null) image.setColorFilter(display.color) else image.clearColorFilter()
        row.setOnClickListener {
            // When select returns false, the premium sheet is shown, provided the context is a
            // FragmentActivity.
            if (!viewModel.select(display)) {
                (context as? FragmentActivity)?.supportFragmentManager?.let { PremiumBSDF.newInstance().show(it, "premium") }
            }
        }
    }

    private companion object {
        const val TYPE_PREVIEW = 0
        const val TYPE_THEME = 1
    }
}
