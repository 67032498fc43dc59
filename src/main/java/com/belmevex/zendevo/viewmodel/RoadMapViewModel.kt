package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.story.StoryClient
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.model.StoryArcList
import com.belmevex.zendevo.state.RoadMapState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The road map of the selected arc: the arcs and that arc's chapters, from the server. */
class RoadMapViewModel(application: Application) : AndroidViewModel(application) {
    private val selectedArc = MutableLiveData<Int>()
    private val roadMapState = MutableLiveData<RoadMapState>()
    /** This road map's part: another road map (the next part) keeps its own. */
    val repository = StoryRepository()

    fun getSelectedArc(): LiveData<Int> = selectedArc

    fun getSelectedArcIndex(): Int? = selectedArc.value

    fun getRoadMapState(): LiveData<RoadMapState> = roadMapState

    /** Loads the arcs (once) and the chapters of arc [index], then shows them. */
    fun selectArc(index: Int) {
        roadMapState.value = RoadMapState.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            val arcs = StoryRepository.arcs.value?.takeIf { it.arcs.isNotEmpty() }
                ?: StoryClient.get(context, "api/stories/arcs", StoryArcList::class.java)
            val arc = arcs?.arcs?.getOrNull(index)
            val chapters = arc?.let { StoryClient.get(context, "api/stories/arcs/${it.id}/chapters", ChapterList::class.java) }
            launch(Dispatchers.Main) {
                if (arcs == null || chapters == null) {
                    roadMapState.value = RoadMapState.Error()
                    return@launch
                }
                StoryRepository.arcs.value = arcs
                repository.chapters.value = chapters
                repository.titleIndex.value = index
                selectedArc.value = index
                roadMapState.value = RoadMapState.Success(RoadMapState.RoadMap(chapters.chapters))
            }
        }
    }
}
