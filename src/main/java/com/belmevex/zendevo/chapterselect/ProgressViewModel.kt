package com.belmevex.zendevo.chapterselect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belmevex.zendevo.viewmodel.StoryRepository

/** The index of the arc whose title the road map shows. */
class ProgressViewModel(application: Application) : AndroidViewModel(application) {
    fun getTitleIndex(): LiveData<Int> = StoryRepository.titleIndex
}
