package com.belmevex.zendevo.chapterselect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belmevex.zendevo.viewmodel.StoryRepository

/** The index of the arc whose title the road map shows. */
class ProgressViewModel(application: Application) : AndroidViewModel(application) {
    /** The road map's own part (its RoadMapViewModel's), handed on by the road map. */
    var repository = StoryRepository()

    fun getTitleIndex(): LiveData<Int> = repository.titleIndex
}
