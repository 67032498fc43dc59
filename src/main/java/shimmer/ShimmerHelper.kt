package shimmer

import android.view.View

/** Dims a view while its content loads and restores it when the content has come. */
class ShimmerHelper(private val owner: Any?) {
    fun start(view: View) {
        view.alpha = 0.5f
    }

    companion object {
        fun stop(view: View) {
            view.alpha = 1f
        }
    }
}
