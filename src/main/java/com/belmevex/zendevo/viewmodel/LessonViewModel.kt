package com.belmevex.zendevo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Auto play of the story reader's and the tiny lesson's pages, and the scroll that collapses
 * their header.
 */
class LessonViewModel : ViewModel() {
    val autoPlayState = MutableLiveData(false)
    val scrollEvent = MutableLiveData<Int>()

    val autoPlay: LiveData<Boolean> get() = autoPlayState
    val progress: LiveData<Int> get() = scrollEvent

    fun setAutoPlay(enabled: Boolean) {
        if (autoPlayState.value != enabled) autoPlayState.value = enabled
    }
}

typealias AiViewModel = LessonViewModel
