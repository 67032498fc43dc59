// Stand-in for the BlurView library (eightbitlab.com.blurview, not served by any registry here):
// a frame that, once set up over a root view, draws a softened veil of the given frame drawable
// behind its children instead of a live blur of what lies underneath.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/** The blur to use; this stand-in keeps only its context. */
interface BlurAlgorithm

class RenderScriptBlur(val context: Context) : BlurAlgorithm

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rootView: ViewGroup? = null
    private var frameClearDrawable: Drawable? = null
    private var blurRadius = 16f
    private var autoUpdate = false

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurView {
        this.rootView = rootView
        invalidate()
        return this
    }

    fun setFrameClearDrawable(drawable: Drawable?): BlurView {
        frameClearDrawable = drawable
        invalidate()
        return this
    }

    fun setBlurRadius(radius: Float): BlurView {
        blurRadius = radius
        invalidate()
        return this
    }

    fun setBlurAutoUpdate(enabled: Boolean): BlurView {
        autoUpdate = enabled
        return this
    }

    override fun onDraw(canvas: Canvas) {
        // The larger the radius, the more opaque the veil (a blur hides more of what is below).
        val veil = frameClearDrawable?.constantState?.newDrawable()?.mutate() ?: return
        if (rootView == null) return
        veil.alpha = (blurRadius.coerceIn(0f, 25f) / 25f * 255).toInt()
        veil.setBounds(0, 0, width, height)
        veil.draw(canvas)
        super.onDraw(canvas)
    }
}
