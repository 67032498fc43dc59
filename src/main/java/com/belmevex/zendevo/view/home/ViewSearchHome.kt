/*
 * A search header that inflates its layout, tints the SearchView's inner icons and text, and picks
 * the text font from a stored preference. The show/hide and mode methods change child visibility
 * or margins and call onLayoutChanged just before the change. The boolean-returning ones report
 * whether anything changed. Assigning expanded forwards the new value to onDisableScrollView. The
 * preferences are fetched lazily through a Hilt entry point, first used during init.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.di.AppComponent
import helpers.AppLauncher
import com.belmevex.zendevo.R
import utils.DensityUtils

class ViewSearchHome  (context: Context, attrs: AttributeSet?): BaseCustomView(context, attrs) {
    /**
     * First read in init when the font is chosen, so the entry point lookup happens during
     * construction.
     */
    private val prefLazy: AppPreferences by lazy { loadPref(context) }

    var searchView: SearchView? = null
    var iconClose: ImageView? = null
    var swichView: SegmentdSearchMode? = null
    var searchText: EditText? = null

    var backBtn: ImageButton? = null
    var cameraBtn: ImageButton? = null
    var microBtn: ImageButton? = null
    var penBtn: ImageButton? = null
    var radicalBtn: ImageButton? = null
    var scanBtn: ImageButton? = null
    var bottomContainer: View? = null
    var onLayoutChanged: (() -> Unit)? = null
    var tvNumSelect: TextView? = null

    /**
     * The setter calls onDisableScrollView on every assignment, even when the value is unchanged.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            onDisableScrollView.invoke(value)
        }

    var editing: Boolean = false

    var selecting = false

    /**
     * Defaults to a no-op so setting expanded is harmless before a listener is attached.
     */
    var onDisableScrollView: (Boolean) -> Unit = {}

    init {
        inflate(context, R.layout.view_search_home, this)

        searchView = findViewById(R.id.search_view)
        swichView = findViewById(R.id.search_mode_view)
        backBtn = findViewById(R.id.back_btn)
        cameraBtn = findViewById(R.id.camera_btn)
        microBtn = findViewById(R.id.micro_btn)
        penBtn = findViewById(R.id.pen_btn)
        radicalBtn = findViewById(R.id.radical_btn)
        scanBtn = findViewById(R.id.scan_btn)
        bottomContainer = findViewById(R.id.bottom_container)
        tvNumSelect = findViewById(R.id.tv_num_select)

        // These lookups search inside the SearchView's own view tree, not this layout.
        iconClose = searchView?.findViewById(R.id.search_close_btn)
        iconClose?.setColorFilter(AppLauncher.getColor(context, R.color.blue_main))
        searchView?.findViewById<ImageView>(R.id.search_mag_icon)?.setColorFilter(AppLauncher.getColor(context, R.color.blue_main))
        searchText = searchView?.findViewById<EditText>(R.id.search_src_text)
        searchText?.setHintTextColor(AppLauncher.getColor(context, R.color.country_text))
        searchText?.setTextColor(AppLauncher.getColor(context, R.color.color_detail_translate))
        // Font style 0 selects the Roboto font
        val typeface = if (prefLazy.fontStyle() == 0) ResourcesCompat.getFont(context, R.font.roboto_button_regular) else ResourcesCompat.getFont(context, R.font.noto_serif_cjk_button_regular)
        searchText?.typeface = typeface

        // When no display is returned, the scan button is removed and the radical button gets a
        // 16dp end margin in its place.
        if (AppLauncher.getDisplay(context) == null) {
            scanBtn?.visibility = View.GONE
            radicalBtn?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginEnd = DensityUtils.toPx(16f, context)
            }
        }
    }

    private fun loadPref(context: Context): AppPreferences {
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        return hiltEntryPoint.preferences()
    }

    /**
     * The early return makes repeated calls no-ops, and onLayoutChanged fires only when the button
     * actually goes from shown to gone.
     */
    fun hideBackBtn() {
        if (backBtn?.isGone == true) return
        onLayoutChanged?.invoke()
        backBtn?.visibility = View.GONE
        searchView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // A -4dp start margin pulls the search field toward the space the back button left,
            // and showBackBtn sets it to -20dp.
            marginStart = DensityUtils.toPx(-4f, context)
        }
    }

    fun showBackBtn() {
        if (backBtn?.isVisible == true) return
        onLayoutChanged?.invoke()
        backBtn?.visibility = View.VISIBLE
        searchView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = DensityUtils.toPx(-20f, context)
        }
    }

    /**
     * Returns true only when it changes visibility, or false if the container was already visible.
     */
    fun showBottomContainer(): Boolean {
        if (bottomContainer?.isVisible == true) return false
        onLayoutChanged?.invoke()
        bottomContainer?.visibility = View.VISIBLE
        return true
    }

    fun hideBottomContainer(): Boolean {
        if (bottomContainer?.isGone == true) return false
        onLayoutChanged?.invoke()
        bottomContainer?.visibility = View.GONE
        return true
    }

    /**
     * Unlike the show/hide methods, this has no guard, so onLayoutChanged fires on every call.
     * INVISIBLE keeps the search view and switch in the layout so the header does not shift.
     */
    fun setSearchMode(isSelecting: Boolean) {
        onLayoutChanged?.invoke()
        selecting = isSelecting
        tvNumSelect?.isVisible = isSelecting
        searchView?.visibility = if (isSelecting) View.INVISIBLE else View.VISIBLE
        swichView?.visibility = if (isSelecting) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Formats the count into the str_c_selected string resource.
     */
    fun setSelectedCount(count: Int) {
        tvNumSelect?.text = String.format(context.getString(R.string.str_c_selected), count)
    }


    /**
     * Built fresh on each read. It leaves out null references but still includes a button hidden
     * with GONE, such as scanBtn.
     */
    val buttons
        get() = listOfNotNull(cameraBtn, microBtn, penBtn, radicalBtn, scanBtn)

    /**
     * Both radii are converted from dp to pixels on each access.
     */
    val buttonRadius get() = DensityUtils.toPx(18f, context)
    val switchRadius get() = DensityUtils.toPx(13f, context)
}
