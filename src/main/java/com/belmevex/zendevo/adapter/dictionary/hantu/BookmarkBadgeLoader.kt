/*
 * Sets the bookmark icon and count badge on a detail row for a word. The bookmark record is looked
 * up on the calling coroutine, and the views are changed only after switching to the main
 * dispatcher.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Svg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HanTuAdapter.loadBookmarkBadge(svg: Svg, holder: RecyclerView.ViewHolder) {
    // A null or empty word has no record to look up, so the row is left unchanged.
    if (svg.word.isNullOrEmpty()){
        return
    }
    // If the database, its helper or the result is null, the function returns and the icon and
    // badge keep their earlier state.
    val bookmark = historyDB?.handleEntry?.checkNumCategoryContains(svg.word) ?: return
    withContext(Dispatchers.Main) {
        (holder as HanTuAdapter.DetailViewHolder).apply {
            ivAddToNotebook?.let { icon ->
                if (bookmark.word == svg.word) {
                    icon.setImageResource(if (bookmark.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)

                    if (bookmark.count > 0) icon.setColorFilter(
                        ContextCompat.getColor(this@loadBookmarkBadge.context, R.color.color_5),
                        PorterDuff.Mode.SRC_IN
                    )
                    else icon.setColorFilter(
                        ContextCompat.getColor(this@loadBookmarkBadge.context, R.color.colorTextGray),
                        PorterDuff.Mode.SRC_IN
                    )
                    tvBadge?.let {
                        // The badge is hidden at zero. A count of 12 shows "9+" and a count of 3
                        // shows "3".
                        it.visibility = if (bookmark.count > 0)
                            View.VISIBLE
                        else View.GONE

                        it.text = if (bookmark.count > 9) "9+"
                        else "${bookmark.count}"
                    }

                }
            }
        }
    }
}
