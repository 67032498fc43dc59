/*
 * Fetches the content of the chapter set in chapter and publishes Loading, then Success with the
 * chapter and its content, or Error. chapter has to be set before load is called.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.story.StoryClient
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.data.ChapterState
import com.belmevex.zendevo.data.StoryContentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The chapter that the introduction presents, with its words, from the server. */
class StoryIntroductionViewModel(application: Application) : AndroidViewModel(application) {
    var chapter: ChapterList.Chapter? = null
    val chapterState = MutableLiveData<ChapterState>()

    fun load() {
        // With no chapter set, Error is published at once and no request is made.
        val chapter = chapter ?: return chapterState.setValue(ChapterState.Error)
        chapterState.value = ChapterState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val content = StoryClient.get(getApplication(), "api/stories/chapters/${chapter.id}", StoryContentState.StoryContent::class.java)
            // postValue is needed because this runs on the IO thread; a null reply becomes Error.
            chapterState.postValue(if (content != null) ChapterState.Success(chapter, content) else ChapterState.Error)
        }
    }
}
