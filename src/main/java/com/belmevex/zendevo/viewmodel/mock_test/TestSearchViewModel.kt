/*
 * Builds two maps keyed by slug for the tests of the current result set, both read from
 * MockTestStore: finished slugs mapped to true, and slugs with a saved attempt mapped to its
 * settings. setResults flattens each level's nested lists and reloads, and clearAll empties both
 * maps. fetch reads the premium flag from the stored profile on its own. Each load hands observers
 * a new HashMap.
 */
package com.belmevex.zendevo.viewmodel.mock_test

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.model.ExamSettings
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * The per-test state the test lists show beside each test: an unfinished attempt (by the test's
 * slug), whether it was finished, and whether the user is premium.
 */
class TestSearchViewModel(application: Application) : AndroidViewModel(application) {
    private val store = MockTestStore(application)
    private val flags = MutableLiveData<HashMap<String, Boolean>>(HashMap())
    private val settings = MutableLiveData<HashMap<String, ExamSettings>>(HashMap())
    private val premium = MutableLiveData<Boolean>()
    private var tests: List<ExamQuestion> = emptyList()

    fun observeFlags(): LiveData<HashMap<String, Boolean>> = flags
    fun observeSettings(): LiveData<HashMap<String, ExamSettings>> = settings
    fun observePremium(): LiveData<Boolean> = premium

    fun loadAll() {
        // Only finished tests get an entry, so a missing slug means not done; when two tests share
        // a slug, the later one's value is kept.
        flags.value = HashMap(tests.filter { store.isDone(it.id) }.associate { it.slug to true })
        settings.value = HashMap(tests.mapNotNull { t -> store.settings(t.id)?.let { t.slug to it } }.toMap())
    }

    fun fetch() {
        // A missing profile counts as not premium.
        premium.value = AppPreferences(getApplication(), "PREF_ZENDEVO").getProfile()?.isPremium() == true
    }

    fun setResults(data: Map<String, List<List<ExamQuestion>>>) {
        tests = data.values.flatten().flatten()
        loadAll()
    }

    fun clearAll() {
        tests = emptyList()
        loadAll()
    }

    fun onDestroy() {}

    companion object {
        fun getInstance(activity: FragmentActivity): TestSearchViewModel =
            ViewModelProvider(activity)[TestSearchViewModel::class.java]
    }
}
