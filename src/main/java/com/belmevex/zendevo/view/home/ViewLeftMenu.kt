/*
 * A ConstraintLayout that inflates the left menu layout, keeping a vertical list, a cursor image
 * and a close button. As the LeftMenuOffsetListener, it turns a fractional offset from moveCursor
 * into the cursor's top margin and animates the change. The clamp in moveCursor reads the list's
 * measured height, so its bounds only mean something after layout has run.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.listener.LeftMenuOffsetListener
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.DensityUtils

class ViewLeftMenu(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LeftMenuOffsetListener {

    var rvLeftMenu: RecyclerView? = null
    var cursorView: ImageView? = null
    var closeMenuBtn: CustomTextView? = null

    /**
     * Takes the margin in dp and converts it to pixels. Assigning layoutParams back is what
     * requests a new layout; changing the margin field alone does not.
     */
    fun applyCloseMenuMargin(height: Float) {
        closeMenuBtn?.let { btn ->
            val layoutParams = btn.layoutParams as MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dpToPx(height, context)
            btn.layoutParams = layoutParams
        }
    }

    init {

        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.view_left_menu, this)

        closeMenuBtn = findViewById(R.id.close_menu_btn)
        rvLeftMenu = findViewById(R.id.rv_left_menu)
        cursorView = findViewById(R.id.cursor_view)

        val linearLayoutManager = LinearLayoutManager(context)
        rvLeftMenu?.layoutManager = linearLayoutManager
    }

    override fun moveCursor(offset: Float) {
        val space32 = DensityUtils.dpToPx(32f, context)
        val space8 = DensityUtils.dpToPx(8f, context)
        // The lowest top margin allowed is the list height minus 32dp, so the cursor stays inside
        // the list's area.
        val bottomLimit = (rvLeftMenu?.height ?: 0) - space32
        val heightCursorMin = space8

        // Animate the cursor towards its new top margin
        val transitionSet = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setDuration(200)
            setInterpolator(AccelerateDecelerateInterpolator())
            addTransition(ChangeBounds())
        }
        // This must run before the margin changes so ChangeBounds can record the start bounds and
        // animate to the new ones.
        TransitionManager.beginDelayedTransition(this, transitionSet)

        // For example, with a 1000px list at density 2, bottomLimit is 936. An offset of 0.5 gives
        // 468, 0 is raised to 16 (8dp), and 1.2 is cut to 936. The upper clamp runs last, so it
        // wins if bottomLimit is below the minimum.
        var marginTop = (bottomLimit * offset).toInt()
        if (marginTop < heightCursorMin)
            marginTop = heightCursorMin
        if (marginTop > bottomLimit)
            marginTop = bottomLimit

        cursorView?.let { view ->
            val params = view.layoutParams as MarginLayoutParams
            params.topMargin = marginTop
            view.layoutParams = params
        }
    }
}
