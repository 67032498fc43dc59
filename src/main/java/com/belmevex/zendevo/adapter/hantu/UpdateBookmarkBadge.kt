/*
 * Sets a detail row's bookmark icon, tint and badge from the count checkNumCategoryContains
 * returns for the svg's word; the query runs on the caller's dispatcher and only view updates move
 * to the main thread.
 */
package com.belmevex.zendevo.adapter.hantu

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Svg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HanTuAdapter.updateBookmarkBadge(svg: Svg, holder: RecyclerView.ViewHolder) {
    // Null or empty words leave the row untouched.
    if (svg.word.isNullOrEmpty()) return
    val checkLearned = historyDB.handleEntry.checkNumCategoryContains(svg.word)
    withContext(Dispatchers.Main) {
        // Only a result for this same word updates the views.
        if (checkLearned.word == svg.word) {
            if ((holder as HanTuAdapter.DetailViewHolder).ivAddToNotebook != null) {
                (holder as HanTuAdapter.DetailViewHolder).ivAddToNotebook?.setImageResource(if (checkLearned.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                // A positive count gives the filled bookmark tinted color_5; zero gives the
                // outline tinted gray.
                if (checkLearned.count > 0) (holder as HanTuAdapter.DetailViewHolder).ivAddToNotebook?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color_5),
                    PorterDuff.Mode.SRC_IN
                )
                else (holder as HanTuAdapter.DetailViewHolder).ivAddToNotebook?.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorTextGray),
                    PorterDuff.Mode.SRC_IN
                )
                // The badge hides at zero and caps at 9+, so a count of 12 shows 9+ and 4 shows 4.
                if ((holder as HanTuAdapter.DetailViewHolder).tvBadge != null) {
                    (holder as HanTuAdapter.DetailViewHolder).tvBadge?.visibility =
                        if (checkLearned.count > 0) View.VISIBLE else View.GONE
                    (holder as HanTuAdapter.DetailViewHolder).tvBadge?.text =
                        if (checkLearned.count > 9) "9+" else checkLearned.count.toString()
                }
            }
        }
    }
}
