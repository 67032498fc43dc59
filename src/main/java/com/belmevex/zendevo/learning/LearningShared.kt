package com.belmevex.zendevo.learning

import android.content.Context

/**
 * What the news screens keep between visits, in the app's preferences: how many articles a free
 * user may still open (NewsDetailActivity.start spends one each time) and whether an article's
 * audio starts again when it ends.
 */
class LearningShared(context: Context) {
    private val prefs = context.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE)

    var newsViewsLeft: Int
        get() = prefs.getInt(NEWS_VIEWS_LEFT, FREE_NEWS_VIEWS)
        set(value) = prefs.edit().putInt(NEWS_VIEWS_LEFT, value).apply()

    var isAutoRepeatAudio: Boolean
        get() = prefs.getBoolean(AUTO_REPEAT_AUDIO, true)
        set(value) = prefs.edit().putBoolean(AUTO_REPEAT_AUDIO, value).apply()

    companion object {
        /** The articles a free user may open in all. */
        const val FREE_NEWS_VIEWS = 3
        private const val NEWS_VIEWS_LEFT = "news_views_left"
        private const val AUTO_REPEAT_AUDIO = "news_auto_repeat_audio"
    }
}
