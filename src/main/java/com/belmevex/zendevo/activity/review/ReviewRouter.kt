package com.belmevex.zendevo.activity.review

import android.app.Activity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.HomeHistoryActivity
import com.belmevex.zendevo.activity.tiny_lesson.LessonHistoryActivity
import com.belmevex.zendevo.model.ItemId

/** The year review's music, and the screen that each page's figure opens (none for the notebooks). */
object ReviewRouter {
    fun audioResId(): Int = R.raw.notification

    fun destinationFor(id: ItemId): Class<out Activity>? = when (id) {
        ItemId.SEARCHES -> HomeHistoryActivity::class.java
        ItemId.LESSONS -> LessonHistoryActivity::class.java
        ItemId.WORDS -> null
    }
}

/** The event hat over the avatar (its drawable is the preset's id) and the ring colour it goes with. */
object PresetResolver {
    fun colorFor(presetId: Int): Int? = if (presetId == R.drawable.hatNone || presetId == -1) null else R.color.ringDefault

    fun drawableFor(presetId: Int): Int = if (presetId == -1) R.drawable.hatNone else presetId

    fun elevationFor(presetId: Int): Float = if (presetId == R.drawable.hatNone || presetId == -1) 0f else 4f
}
