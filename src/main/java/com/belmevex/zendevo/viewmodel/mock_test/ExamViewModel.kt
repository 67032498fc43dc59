package com.belmevex.zendevo.viewmodel.mock_test

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.api.story.StoryClient
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.model.StoryArcList
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Taking a test: its attempt is kept on the device when the screen is left, and on submission it
 * is scored and sent to the server's history (which ranks users by it). For a story chapter's test
 * it also names the next chapter.
 */
class ExamViewModel(application: Application) : AndroidViewModel(application) {
    private val store = MockTestStore(application)
    val submittedLiveData = MutableLiveData<HskExam?>()
    val finishLiveData = MutableLiveData<Boolean?>()
    val nextChapter = MutableLiveData<ChapterList.Chapter?>()
    val nextArc = MutableLiveData<StoryArcList.ArcStory?>()

    fun submitExam(exam: HskExam, storyArgument: HskViewModel.StoryArgument?) {
        exam.grade()
        exam.endTime = System.currentTimeMillis()
        store.clear(exam.id)
        store.markDone(exam)
        val token = AppPreferences(getApplication(), "PREF_ZENDEVO").accessToken
        viewModelScope.launch(Dispatchers.IO) {
            if (!token.isNullOrEmpty()) try {
                MockTestClient.sendResult(token, exam)
            } catch (e: Exception) {
                // the result is shown all the same; the ranking misses it
            }
            submittedLiveData.postValue(exam)
        }
    }

    /** Back during a test keeps the attempt to continue later, and leaves. */
    fun onExamBack(exam: HskExam) {
        saveExam(exam)
        finishLiveData.value = true
    }

    fun saveExam(exam: HskExam) = store.save(exam)

    fun loadNextStory() {}

    /** A passed story chapter's test: names the next chapter of its arc, or the next arc and its first chapter. */
    fun completeStory(argument: HskViewModel.StoryArgument) {
        val context = getApplication<Application>()
        fun chapters(arcId: Int) =
            StoryClient.get(context, "api/stories/arcs/$arcId/chapters", ChapterList::class.java)?.chapters.orEmpty()
        viewModelScope.launch(Dispatchers.IO) {
            val inArc = chapters(argument.arcId)
            val index = inArc.indexOfFirst { it.id == argument.chapterId }
            if (index < 0) return@launch
            inArc.getOrNull(index + 1)?.let { return@launch nextChapter.postValue(it) }
            val arcs = StoryClient.get(context, "api/stories/arcs", StoryArcList::class.java)?.arcs.orEmpty()
            val arc = arcs.getOrNull(arcs.indexOfFirst { it.id == argument.arcId } + 1) ?: return@launch
            nextArc.postValue(arc)
            nextChapter.postValue(chapters(arc.id).firstOrNull())
        }
    }

    companion object {
        fun ensureReady() {}

        fun create(activity: FragmentActivity): ExamViewModel = ViewModelProvider(activity)[ExamViewModel::class.java]
    }
}
