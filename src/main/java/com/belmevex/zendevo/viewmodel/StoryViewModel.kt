package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.story.StoryClient
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.data.StoryContentState
import com.belmevex.zendevo.model.StoryArcList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** What a road map's view models share: the chapters of its arc and its title index; the story's arcs are the same for all. */
class StoryRepository {
    val chapters = MutableLiveData<ChapterList>()
    val titleIndex = MutableLiveData<Int>()

    companion object {
        val arcs = MutableLiveData<StoryArcList>()
    }
}

/**
 * The story's arcs and chapters (road map), and the chapter being read: its head (detailState)
 * and its content (contentState; null when it could not be loaded).
 */
class StoryViewModel(application: Application) : AndroidViewModel(application) {
    val detailState = MutableLiveData<ChapterList.Chapter?>()
    val contentState = MutableLiveData<StoryContentState?>()
    /** The road map's own part (its RoadMapViewModel's), handed on by the road map. */
    var repository = StoryRepository()

    fun getArcList(): LiveData<StoryArcList> = StoryRepository.arcs

    fun getChapterList(): LiveData<ChapterList> = repository.chapters

    fun setChapter(chapter: ChapterList.Chapter?) {
        detailState.value = chapter
    }

    fun loadDetail(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val content = StoryClient.get(getApplication(), "api/stories/chapters/$id", StoryContentState.StoryContent::class.java)
            contentState.postValue(content?.let { StoryContentState(it) })
        }
    }

    fun submitFeedback(text: String) {
        val chapter = detailState.value
        viewModelScope.launch(Dispatchers.IO) {
            StoryClient.post(getApplication(), "api/stories/feedback", mapOf("chapter_id" to chapter?.id, "content" to text))
        }
    }
}
