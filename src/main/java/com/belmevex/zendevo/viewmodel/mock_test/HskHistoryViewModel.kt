/*
 * Holds the saved settings of one test's unfinished attempt from MockTestStore, plus a snapshot
 * set by the screen. setExamId reads the stored settings for a test id and posts them. resetExam
 * clears the store for that id and sets the settings to null, so observers see that no attempt is
 * left. getInstance scopes the instance to the activity, so its screens share one.
 */
package com.belmevex.zendevo.viewmodel.mock_test

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.entity.ExamSnapshot
import com.belmevex.zendevo.model.ExamSettings

/** A test's unfinished attempt on this device (continue or restart) and the test it belongs to. */
class HskHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val store = MockTestStore(application)
    private val settings = MutableLiveData<ExamSettings?>()
    private val login = MutableLiveData<Any?>()
    var exam: ExamSnapshot? = null
        private set

    fun loginResult(): LiveData<Any?> = login

    fun examSettings(): LiveData<ExamSettings?> = settings

    fun setExam(snapshot: ExamSnapshot) {
        exam = snapshot
    }

    /**
     * postValue makes this callable from a background thread; HskViewModel.loadTestDetail calls it
     * on the IO dispatcher.
     */
    fun setExamId(id: Int) = settings.postValue(store.settings(id))

    /** Drops the unfinished attempt: the next start begins anew. */
    fun resetExam(id: Int) {
        store.clear(id)
        // setValue, so resetExam has to be called on the main thread.
        settings.value = null
    }

    companion object {
        fun getInstance(activity: FragmentActivity): HskHistoryViewModel =
            ViewModelProvider(activity)[HskHistoryViewModel::class.java]

        fun clearCache() {}
    }
}
