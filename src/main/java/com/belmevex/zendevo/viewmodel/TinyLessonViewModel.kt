/*
 * Loads one lesson and spreads the single response over four UiState LiveData (lesson, practice
 * items, quiz and conversation), each starting as Loading. load records the requested name and
 * level in the flows, then fetches on the IO thread. A failed fetch sets all four to Error. A
 * successful one first adds the lesson to the lesson history under the preferred language,
 * defaulting to "vi", and then publishes all four. sendReport reads the name and level back from
 * the flows.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.story.StoryClient
import com.belmevex.zendevo.data.StoryContentState.StoryLine
import com.belmevex.zendevo.databases.AppDatabase
import com.belmevex.zendevo.model.Lesson
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A tiny lesson from the server (its words, practice, quiz and conversation). A lesson that loads
 * is kept in the lesson history.
 */
class TinyLessonViewModel(application: Application) : AndroidViewModel(application) {
    val lessonName = MutableStateFlow("")
    val lessonLevel = MutableStateFlow(1)
    val lessonData = MutableLiveData<UiState<Lesson>>(UiState.Loading)
    val practiceData = MutableLiveData<UiState<List<Lesson.Item>>>(UiState.Loading)
    val quizData = MutableLiveData<UiState<List<Lesson.Question>>>(UiState.Loading)
    val conversationData = MutableLiveData<UiState<List<StoryLine>>>(UiState.Loading)
    val practiceAvailable = MutableLiveData(false)
    private var currentPage = 0

    fun load(name: String, level: Int) {
        lessonName.value = name
        lessonLevel.value = level
        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            // The name is URI-encoded so that spaces or '&' cannot break the query, for example "a
            // b" becomes "a%20b".
            val lesson = StoryClient.get(app, "api/lessons?name=${Uri.encode(name)}&level=$level", Lesson::class.java)
            if (lesson == null) {
                // Every tab gets Error so that none of them stays on Loading.
                lessonData.postValue(UiState.Error(null))
                practiceData.postValue(UiState.Error(null))
                quizData.postValue(UiState.Error(null))
                conversationData.postValue(UiState.Error(null))
                return@launch
            }
            // The history row uses the name and level from the server's reply, not the requested
            // ones.
            AppDatabase.getInstance(app).lessonHistoryDao()
                .insert(lesson.name, lesson.level, AppPreferences(app, "PREF_ZENDEVO").language ?: "vi")
            lessonData.postValue(UiState.Success(lesson))
            practiceData.postValue(UiState.Success(lesson.items))
            quizData.postValue(UiState.Success(lesson.quiz))
            conversationData.postValue(UiState.Success(lesson.conversation))
        }
    }

    fun setPracticeAvailable(available: Boolean) {
        practiceAvailable.value = available
    }

    fun setCurrentPage(position: Int) {
        currentPage = position
    }

    /** The user's feedback on the lesson, with the tab it was sent from. */
    fun sendReport(text: String, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The report carries the values of the last load and the page passed in by the caller.
            StoryClient.post(getApplication(), "api/lessons/report",
                mapOf("name" to lessonName.value, "level" to lessonLevel.value, "page" to position, "content" to text))
        }
    }
}
