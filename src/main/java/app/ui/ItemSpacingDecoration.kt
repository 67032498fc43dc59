/*
 * Adds a 4dp gap under every row except the last by setting only the bottom offset. With 5 items,
 * positions 0 to 3 get the gap, while position 4 and views with no adapter position (-1) get 0.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = (4 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position in 0 until count - 1) spacing else 0
    }

    companion object {
    }
}
