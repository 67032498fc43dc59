/*
 * Animation helpers for views, all in the companion. The methods that take a VoidCallback start at
 * once, block clicks while they run, and call the callback only after re-enabling the view. The
 * other public methods only build and return animators, which the caller must start or combine.
 * The private interpolator makes scaleAnimation go out to its target scale and back.
 */
package com.belmevex.zendevo.utils.app

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.belmevex.zendevo.listener.VoidCallback

class AnimationHelper {
    companion object {
        private const val DURATION = 180L
        private const val SCALE = 0.96f

        fun scaleAnimation(view: View?, animationListener: VoidCallback, scale: Float) {
            // A scale of 0 falls back to 0.96. The interpolator peaks mid-run and ends at 0, so
            // the view shrinks to the target and returns to its start size within 180 ms. view
            // must not be null, because the !! throws.
            ViewCompat.animate(view!!).setDuration(DURATION).scaleX(if (scale != 0.0f) scale else SCALE).scaleY(if(scale != 0.0f) scale else SCALE).setInterpolator(CycleInterpolator()).setListener(object: ViewPropertyAnimatorListener {
                override fun onAnimationCancel(view: View) {

                }

                override fun onAnimationEnd(view: View) {
                    view.isClickable = true
                    view.isEnabled = true
                    animationListener.execute()
                }

                override fun onAnimationStart(view: View) {
                    // Disabling the view for the run stops a second tap from starting another
                    // press animation before the callback has run.
                    view.isClickable = false
                    view.isEnabled = false
                }

            }).withLayer().start()
        }

        fun slideUp(view: View, callback: VoidCallback) {
            // The view is made visible first so the slide can be seen. The offset is the view's
            // current height, so an unmeasured view with height 0 does not move.
            view.visibility = View.VISIBLE
            // Starts one full height below its place and ends at its laid-out position. A view
            // animation moves only the drawing, not the layout.
            val animate = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
            animate.duration = 300L
            animate.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    view.isEnabled = true
                    view.isClickable = true
                    callback.execute()
                }

                override fun onAnimationStart(animation: Animation?) {
                    view.isEnabled = false
                    view.isClickable = false
                }

            })
            view.startAnimation(animate)
        }

        fun slideDown(view: View, callback: VoidCallback) {
            // Mirrors slideUp: it ends one height lower, then sets GONE so the view stops taking
            // layout space.
            val animate = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
            animate.duration = 300L
            animate.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    view.isClickable = true
                    view.isEnabled = true
                    view.visibility = View.GONE
                    callback.execute()
                }

                override fun onAnimationStart(animation: Animation?) {
                    view.isClickable = false
                    view.isEnabled = false

                }

            })
            view.startAnimation(animate)
        }

        fun scaleView(view: View, value: Float): AnimatorSet {
            // With a single value, each animator runs from the current property value.
            // ObjectAnimator capitalises the name when it looks for the setter, so ScaleX resolves
            // to setScaleX.
            val scaleX = ObjectAnimator.ofFloat(view, "ScaleX", value)
            val scaleY = ObjectAnimator.ofFloat(view, "ScaleY", value)
            scaleX.duration = 200L
            scaleY.duration = 200L
            // Both axes play together, and nothing is started here.
            val scaleDown = AnimatorSet()
            scaleDown.play(scaleX).with(scaleY)
            return scaleDown
        }

        fun alphaAnimation(view: View, value: Float, duration: Long = 200L): ObjectAnimator {
            val alpha = ObjectAnimator.ofFloat(view, "Alpha", value)
            alpha.duration = duration
            return alpha
        }

        fun increaseHeightAnimation(view: View, value: Int): ValueAnimator {
            // Runs from the current height to value in either direction. Each frame writes new
            // layout params, which requests a new layout.
            val animator = ValueAnimator.ofInt(view.height, value)
            animator.addUpdateListener {
                val height = animator.animatedValue as Int
                val lp = view.layoutParams
                lp.height = height
                view.layoutParams = lp
            }
            animator.duration = 200L
            return animator
        }

        fun moveView(view: View, valueX: Float, valueY: Float, duration: Long = 200L): AnimatorSet {
            // Translation is an offset from the laid-out position, so passing 0, 0 returns the
            // view to its place.
            val translateX = ObjectAnimator.ofFloat(view, "translationX", valueX)
            val translateY = ObjectAnimator.ofFloat(view, "translationY", valueY)
            translateX.duration = duration
            translateY.duration = duration
            val move = AnimatorSet()
            move.play(translateX).with(translateY)
            return move
        }

        fun rotateView(view: View, value: Float): ObjectAnimator {
            val rotate = ObjectAnimator.ofFloat(view, "Rotation", value)
            rotate.duration = 200L
            return rotate
        }

        private class CycleInterpolator : Interpolator {

            private val mCycles = 0.5f

            override fun getInterpolation(input: Float): Float {
                // This is sin(pi * input): 0 at input 0, 1 at 0.5 and 0 at 1. So the scale reaches
                // its target halfway and ends where it began.
                return Math.sin(2.0 * mCycles * Math.PI * input.toDouble()).toFloat()
            }
        }
    }
}
