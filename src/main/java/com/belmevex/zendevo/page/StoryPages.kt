package com.belmevex.zendevo.page

import android.content.Context
import com.belmevex.zendevo.R

/** The story reader's first tab: the chapter's text, line by line. */
class FirstPage(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.story_tab_story)

    override fun render(data: Any?) = addLines((data as TabContent.First).items)
}

/** The second tab: the chapter's words. */
class SecondPage(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.story_tab_words)

    override fun render(data: Any?) = addLines((data as TabContent.Second).items)
}

/** The third tab: the chapter's grammar points and its note. */
class ThirdPage(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.story_tab_grammar)

    override fun render(data: Any?) {
        val third = data as TabContent.Third
        addLines(third.items)
        if (!third.extra.isNullOrEmpty()) addHeader(null, third.extra)
    }
}
