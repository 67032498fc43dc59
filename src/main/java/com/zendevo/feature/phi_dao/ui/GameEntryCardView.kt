package com.zendevo.feature.phi_dao.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.galvenia.SourceKind
import databinding.GameEntryCardBinding
import com.belmevex.zendevo.R.drawable as DrawableResources

/**
 * Entry card for a game with a big Enter button. Pressing it runs [onEnter] when set, otherwise
 * launches [GameActivity] for the bound game.
 */
class GameEntryCardView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = GameEntryCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Runs on press instead of the default launch when set. Assigning re-binds the click listener
     * so a later assignment takes effect without re-calling [bind].
     */
    var onEnter: (() -> Unit)? = null
        set(value) {
            field = value
            updateClickListener()
        }

    // What to launch on press; null until bound. [onEnter] takes precedence when both set.
    private var pendingLaunch: Triple<SourceKind, String, String>? = null

    init {
        setBackgroundResource(DrawableResources.entryCardBackground)
        // Clip to the rounded outline.
        clipToOutline = true
        // Lets the whole card take taps and keyboard focus, not just the button.
        isClickable = true
        isFocusable = true
        // Installed before bind, so a click with neither onEnter nor a bound game does nothing.
        updateClickListener()
        installTouchListener()
    }

    /** Forwards the reduced-motion preference to the inner motion view. */
    var reducedMotion: Boolean
        get() = binding.motion.reducedMotion
        set(value) { binding.motion.reducedMotion = value }

    fun bind(kind: SourceKind, key: String = "", label: String = "") {
        // A later bind replaces the earlier target.
        pendingLaunch = Triple(kind, key, label)
        updateClickListener()
    }

    /**
     * Wires the click handler: when [onEnter] is set run it, otherwise launch GameActivity for the
     * bound [pendingLaunch].
     */
    private fun updateClickListener() {
        val enter = onEnter
        val launch = pendingLaunch
        // The lambda captures the current onEnter and pendingLaunch. It must be rebuilt whenever
        // either changes, which is why the setter and bind both call this.
        setOnClickListener { view -> handleClick(enter, launch, this, view) }
    }

    /** Scales the Enter button on press and back on release/cancel; the touch is not consumed, so
     *  the card's click listener still fires. */
    private fun installTouchListener() {
        setOnTouchListener { v, event -> handleTouch(this, v, event) }
    }

    /** Animates the view's scale to [scale] over 120 ms. */
    private fun animateScale(view: View, scale: Float) {
        // A new scale animation replaces one still running on the same view, so quick taps don't
        // stack.
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
    }

    companion object {
        /** Runs the [enter] hook if present, else the default launch. */
        private fun handleClick(
            enter: (() -> Unit)?,
            launch: Triple<SourceKind, String, String>?,
            self: GameEntryCardView,
            @Suppress("UNUSED_PARAMETER") view: View,
        ) {
            if (enter != null) {
                // When the hook is set, no activity is started.
                enter()
            } else {
                launch?.let { self.context.startActivity(GameActivity.newIntent(self.context, it.first, it.second, it.third)) }
            }
        }

        /** Touch handler: shrinks the Enter button on `ACTION_DOWN` (0.94x), restores it on
         *  `ACTION_UP`/`CANCEL` (1f). Returns false so the FrameLayout still receives the click. */
        private fun handleTouch(self: GameEntryCardView, v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                // Scales btnEnter, not the touched view v.
                MotionEvent.ACTION_DOWN -> self.animateScale(self.binding.btnEnter, 0.94f)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> self.animateScale(self.binding.btnEnter, 1f)
            }
            // Returning true would consume the gesture and the click listener would never fire.
            return false
        }
    }
}
