package com.belmevex.zendevo.data

/** The introduction screen's state: the chapter and its material once loaded. */
sealed class ChapterState {
    object Loading : ChapterState()
    class Success(val chapter: ChapterList.Chapter, val content: StoryContentState.StoryContent) : ChapterState()
    object Error : ChapterState()
}
