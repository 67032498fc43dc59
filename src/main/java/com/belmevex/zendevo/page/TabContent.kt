package com.belmevex.zendevo.page

import com.belmevex.zendevo.data.StoryContentState.StoryLine

/** What each tab of the story reader shows. */
sealed class TabContent {
    class First(val items: List<StoryLine>) : TabContent()
    class Second(val items: List<StoryLine>) : TabContent()
    class Third(val items: List<StoryLine>, val extra: String?) : TabContent()
    class AiConversation(val items: List<StoryLine>) : TabContent()
}
