/*
 * Waits, picks a list position, gets its text from the dialog's onDataSpeak callback and has
 * audioHelper read it aloud in Chinese or the stored language. When reading finishes, it moves to
 * the next item, or at the last item it requests the next page. Stopping auto-play, scrolling and
 * the icon change all run on Dispatchers.Main. The chain continues only while isAutoPlay and
 * canScroll are both true.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MoveToItemCoroutine(val bsdf: TempListBSDF, val i: Int) {
    suspend fun invokeSuspend() {
        delay(
            if (i == -1) {
                1000
            } else {
                500
            }
        )
        val rvData = bsdf.view!!.findViewById<RecyclerView>(R.id.rvData)
        // -1 means: start from the first visible item
        var position = i
        val textRead = when (val it = rvData.layoutManager) {
            is LinearLayoutManager -> {
                if (position == -1) {
                    // This can itself return -1 when no row is visible, and the range check below
                    // then rejects it.
                    position = it.findFirstVisibleItemPosition()
                }
                val itemCount = bsdf.adapter.itemCount
                // A position out of range, such as 10 with 10 items, stops auto-play instead of
                // reading.
                if (position in (0 until itemCount)) {
                    bsdf.onDataSpeak?.invoke(position).orEmpty().also {
                        // A missing callback or empty text also stops auto-play, since there is
                        // nothing to read.
                        if (it.isEmpty()) {
                            withContext(Dispatchers.Main) { bsdf.stopAutoPlay() }
                            return
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) { bsdf.stopAutoPlay() }
                    return
                }
            }

            else -> return
        }
        val language = if (StringHelper.containChinese(textRead) || StringHelper.containChinese(textRead)) {
            "zh"
        } else {
            bsdf.preferenceHelper?.dbLanguage ?: "en"
        }
        withContext(Dispatchers.Main) {
            if (bsdf.canScroll) {
                bsdf.view!!.findViewById<RecyclerView>(R.id.rvData).smoothScrollToPosition(position)
            }
            bsdf.audioHelper?.readText(textRead, language) {
                bsdf.scope.launch {
                    withContext(Dispatchers.Main) {
                        if (bsdf.isAutoPlay && bsdf.canScroll) {
                            // After the last row, such as position 9 of 10, the play icon is
                            // restored and isRenew is set before the next page loads.
                            if (position == bsdf.adapter.itemCount - 1) {
                                bsdf.view!!.findViewById<ImageView>(R.id.imgAutoPlay)
                                    .setImageResource(R.drawable.ic_baseline_play_arrow_24)
                                bsdf.isRenew = true
                                bsdf.itemPageAdapter?.nextPage()
                            } else {
                                bsdf.moveToItem(position + 1)
                            }
                        }
                    }
                }
            }
        }
    }
}
