package com.belmevex.zendevo.viewmodel.mock_test

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.model.HskExam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The mock tests of the server and the test being taken: the test lists of every kind (search
 * screen), one test's detail (intro), and the test handed on from screen to screen in the intent
 * ("exam_data", with "story_mode" and "story_argument").
 */
class HskViewModel(application: Application) : AndroidViewModel(application) {

    /** A story chapter whose test this is (story mode). */
    class StoryArgument(val novelId: Int, val arcId: Int, val chapterId: Int?) : Serializable

    private val results = MutableLiveData<HashMap<String, ArrayList<ArrayList<ExamQuestion>>>?>()
    val examLiveData = MutableLiveData<HskExam?>()
    val hskLiveData = MutableLiveData<HskExam?>()
    val examData: MutableLiveData<HskExam?> get() = hskLiveData
    var storyArgument: StoryArgument? = null
    var storyMode = false
    val isStoryMode: Boolean get() = storyMode

    fun init() {}

    fun observeResults(): LiveData<HashMap<String, ArrayList<ArrayList<ExamQuestion>>>?> = results

    /** Every kind's tests, one list a level of the kind (in LEVELS' order), from the server. */
    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = try {
                HashMap(LEVELS.mapValues { (kind, levels) ->
                    val byLevel = MockTestClient.packages(kind)
                    ArrayList(levels.map { ArrayList(byLevel[it] ?: emptyList()) })
                }.mapKeys { it.key.lowercase() })
            } catch (e: Exception) {
                null
            }
            results.postValue(data)
        }
    }

    public override fun onCleared() {
        super.onCleared()
    }

    /** One test with its questions; null when it cannot be had (offline, or a premium test for a free user). */
    fun loadTestDetail(id: Int, language: String, token: String, history: HskHistoryViewModel?) {
        viewModelScope.launch(Dispatchers.IO) {
            val exam = try {
                MockTestClient.exam(id, language, token.takeUnless { it == GUEST_TOKEN })
            } catch (e: Exception) {
                null
            }
            examLiveData.postValue(exam)
            exam?.let { history?.setExamId(it.id) }
        }
    }

    fun examLiveData(): LiveData<HskExam?> = hskLiveData

    /** Shows the loaded test again (its table is rebuilt). */
    fun refreshExam() {
        examLiveData.value = examLiveData.value
    }

    /** Readies the loaded test for a new attempt: no answers, first section, the whole time. */
    fun prepareExam() {
        examLiveData.value?.reset()
    }

    private fun readIntent(intent: Intent) {
        storyMode = intent.getBooleanExtra("story_mode", false)
        storyArgument = intent.getSerializableExtra("story_argument") as? StoryArgument
        hskLiveData.value = intent.getSerializableExtra("exam_data") as? HskExam
    }

    /** The test handed on by the intent (question screen). */
    fun loadDefaults(intent: Intent) = readIntent(intent)

    /** The finished test handed on by the intent (results screen). */
    fun initData(intent: Intent) = readIntent(intent)

    /** The finished test handed on by the intent (explanations). */
    fun reset(intent: Intent) = readIntent(intent)

    fun onResultDisplayed() {}

    /** Clears the answers of the finished test for another attempt. */
    fun resetExam() {
        val exam = hskLiveData.value ?: return
        exam.answerItems().forEach { it.chosen = -1; it.userText = null }
        exam.currentSection = 0
        exam.currentQuestion = null
        exam.remainingSeconds = exam.time * 60_000L
        exam.startTime = System.currentTimeMillis()
        exam.endTime = null
    }

    companion object {
        const val GUEST_TOKEN = "YOUR_GUEST_TOKEN"

        /** The levels of each kind, as the lists' tabs show them. */
        val LEVELS = linkedMapOf(
            "HSK" to listOf(1, 2, 3, 4, 5, 6),
            "TOCFL" to listOf(7, 8, 9, 10),
            "D4" to listOf(0),
            "HSKK" to listOf(32, 33, 34),
        )
    }
}
