/*
 * Keeps HSK exam attempts in a local history database, syncs them with a server, and stores
 * downloaded exam content. Each operation subscribes an Rx Observable through applyScheduler, so
 * work runs on the io scheduler and results arrive on the main thread. Outcomes are reported by
 * posting to one of the LiveData fields, and all subscriptions share one CompositeDisposable. A
 * sync runs as a chain: syncHSKExam reads pending local answers, pushHSKExams uploads them one at
 * a time, fetchHSKFromServer and pullHSKFromServer store the server history, and fetchHSKFromLocal
 * publishes the result. Any failure along that chain jumps straight to fetchHSKFromLocal, so
 * observers still receive the local data.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.api.hsk.util.HSKClient
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_database.model.HSKExamDatabase
import com.belmevex.zendevo.databases.history_database.util.HandleHSKAnswer
import com.belmevex.zendevo.databases.history_database.util.HandleHSKExam
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HSKHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val historyDatabase: HistorySQLiteDatabase =
        HistorySQLiteDatabase.getInstance(application)
    private val handleHSKAnswer: HandleHSKAnswer = historyDatabase.handleHSKAnswer
    internal val handleHSKExam: HandleHSKExam = historyDatabase.handleHSKExam
    private val pref = PrefHelper(application, "PREF_ZENDEVO")
    private val handleAchievement: HandleAchievement =
        AchievementDatabase(application).handleAchievement

    val hskAnswerLiveData: MutableLiveData<List<HSKAnswer>> = MutableLiveData()
    val currentHSKAnswerLiveData: MutableLiveData<HSKAnswer?> = MutableLiveData()
    /**
     * Posted only by addDoingHSkExam's path: true when the save is followed by a non-empty read of
     * the doing answers, false when the read is empty, the read fails or the insert fails.
     */
    val saveDoingHSKAnswerLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val deleteDoingHSKAnswerLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val doingHSKAnswerListLiveData: MutableLiveData<List<HSKAnswer>?> = MutableLiveData()
    val hskPackageLiveData: MutableLiveData<HashMap<Int, ArrayList<HSKPackage>>?> =
        MutableLiveData()
    val submitLocalLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Three states: null when the exam is already stored, true when it was downloaded and saved,
     * false on any failure.
     */
    val downloadHSKStateLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    val refreshHSKLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    val disposable = CompositeDisposable()


    /**
     * The insert's result is not posted here. fetchAllDoingHSK(true) reloads the doing list and
     * reports the save through saveDoingHSKAnswerLiveData. A failed insert posts false directly.
     */
    fun addDoingHSkExam(examData: HSKExam) {
        val hskAnswer = HSKAnswer.create(examData, true)
        applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(hskAnswer), {
            fetchAllDoingHSK(true)
        }, {
            saveDoingHSKAnswerLiveData.postValue(false)
        })
    }

    /**
     * Some posts the wrapped boolean. None and errors both post false, so observers always get a
     * value.
     */
    fun deleteDoingHSKExam(examId: Int) {
        applyScheduler(handleHSKAnswer.deleteDoingHSKObservable(examId), {
            if (it is OptRx.Some) {
                deleteDoingHSKAnswerLiveData.postValue(it.value)
            } else if (it is OptRx.None) {
                deleteDoingHSKAnswerLiveData.postValue(false)
            }
        }, {
            deleteDoingHSKAnswerLiveData.postValue(false)
        })
    }

    /**
     * No error handler is passed, so on failure the default no-op runs and nothing is posted.
     */
    fun fetchCurrentAnswer(examId: Int) {
        applyScheduler(handleHSKAnswer.getDoingExamObservable(examId), {
            currentHSKAnswerLiveData.postValue(it)
        })
    }

    /**
     * Final step of every sync path. On error it posts an empty list instead of nothing, and both
     * branches then refresh the doing list.
     */
    private fun fetchHSKFromLocal(exam_id: Int) {
        applyScheduler(handleHSKAnswer.getAllHSKHistory(exam_id), {
            hskAnswerLiveData.postValue(it)
            fetchAllDoingHSK()
        }, {
            hskAnswerLiveData.postValue(arrayListOf())
            fetchAllDoingHSK()
        })
    }

    /**
     * With needToSaveRequest set, Some reports true and None or an error reports false. Without
     * it, only the doing list is posted.
     */
    fun fetchAllDoingHSK(needToSaveRequest: Boolean = false) {
        applyScheduler(handleHSKAnswer.getAllDoingHSKAnswer(), {
            if (it is OptRx.Some) {
                if (needToSaveRequest) {
                    saveDoingHSKAnswerLiveData.postValue(true)
                }
                doingHSKAnswerListLiveData.postValue(it.value)
            } else if (it is OptRx.None) {
                if (needToSaveRequest) {
                    saveDoingHSKAnswerLiveData.postValue(false)
                }
                doingHSKAnswerListLiveData.postValue(arrayListOf())
            }
        }, {
            if (needToSaveRequest) {
                saveDoingHSKAnswerLiveData.postValue(false)
            }
            doingHSKAnswerListLiveData.postValue(arrayListOf())
        })
    }


    /**
     * Entry point of a sync. If no pending local answers can be read (None or error), it skips the
     * upload and server steps and shows local history.
     */
    fun syncHSKExam(token: String, examId: Int) {
        applyScheduler(handleHSKAnswer.getHSKLocal(examId), {
            if (it is OptRx.Some) {
                pushHSKExams(token, examId, it.value.toMutableList())
            } else if (it is OptRx.None) {
                fetchHSKFromLocal(examId)
            }
        }, {
            fetchHSKFromLocal(examId)
        })
    }

    /**
     * Sends the head of the list, stores the server response under that answer's id, then removes
     * it and recurses. For example, three pending answers shrink the list from 3 to 2 to 1 to 0,
     * and then the server history is fetched. Any failure stops the chain at fetchHSKFromLocal.
     */
    private fun pushHSKExams(user_token: String, exam_id: Int, hskAnswers: MutableList<HSKAnswer>) {
        if (hskAnswers.isNotEmpty()) {
            applyScheduler(
                HSKClient.sendHistory(user_token, hskAnswers[0]), {
                    applyScheduler(
                        handleHSKAnswer.updateHSKFromServer(hskAnswers[0].id, it), {
                            hskAnswers.removeAt(0)
                            pushHSKExams(user_token, exam_id, hskAnswers)
                        }, {
                            fetchHSKFromLocal(exam_id)
                        }
                    )
                    // This call runs once the local update has been subscribed, without waiting
                    // for it to finish. So every successful upload counts here, even if storing
                    // the response then fails.
                    handleAchievement.updateTest(1)
                }, {
                    fetchHSKFromLocal(exam_id)
                }
            )
        } else {
            fetchHSKFromServer(user_token, exam_id)
        }
    }

    private fun fetchHSKFromServer(user_token: String, exam_id: Int) {
        applyScheduler(
            HSKClient.getHSKHistory(user_token, exam_id), {
                pullHSKFromServer(user_token, exam_id, it)
            }, {
                fetchHSKFromLocal(exam_id)
            }
        )
    }

    /**
     * Stores the server answers one at a time, in list order, by removing the head after each
     * successful insert. An empty list or a failed insert ends at fetchHSKFromLocal.
     */
    private fun pullHSKFromServer(user_token: String, exam_id: Int, hskAnswers: MutableList<HSKAnswer>) {
        if (hskAnswers.isNotEmpty()) {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(hskAnswers[0]), {
                hskAnswers.removeAt(0)
                pullHSKFromServer(user_token, exam_id, hskAnswers)
            }, {
                fetchHSKFromLocal(exam_id)
            })
        } else {
            fetchHSKFromLocal(exam_id)
        }
    }

    /**
     * The doing entry is deleted first. The answer is inserted whether that delete succeeds or
     * fails, but only the success branch refreshes the doing list afterward.
     */
    fun submitExamLocal(hskExam: HSKExam) {
        val hskAnswer = HSKAnswer.create(hskExam, false)
        applyScheduler(handleHSKAnswer.deleteDoingHSKObservable(hskExam.id), {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(hskAnswer), {
                hskExam.applyHSKAnswer(hskAnswer)
                submitLocalLiveData.postValue(it)
                fetchAllDoingHSK()
            }, {
                submitLocalLiveData.postValue(false)
            })
        }, {
            applyScheduler(handleHSKAnswer.insertOrUpdateHSKExam(hskAnswer), {
                hskExam.applyHSKAnswer(hskAnswer)
                submitLocalLiveData.postValue(it)
            }, {
                submitLocalLiveData.postValue(false)
            })
        })
    }

    /**
     * Parses the stored data twice: first to read rankId, then again after an optional conversion.
     * For example, rankId 8 with the preference set is converted, while rankId 3 is passed through
     * unchanged. If a parse returns null, onResult is never called.
     */
    fun getOneHSKExamObservable(id: Int, onResult: (HSKExam?) -> Unit) {
        applyScheduler(handleHSKExam.getOneHSKExamObservable(id), {
            if (it?.data == null || it.data.isEmpty()) {
                onResult(null)
            } else {
                val exam = HSKExam.create(it.data) ?: return@applyScheduler
                // Ranks 7..10 (TOCFL) are converted to simplified; the rest (HSK) are simplified already
                val data = if (pref.isSimplifiedTOCFLExam() && exam.rankId in 7..10) {
                    StringHelper.convertChineseSimple(pref.context, it.data)
                } else {
                    it.data
                }
                onResult(HSKExam.create(data) ?: return@applyScheduler)
            }
        }, {
            onResult(null)
        })
    }

    /**
     * Checks the local store first. If a record with an id exists, it posts null and never
     * subscribes to obs, so the download is skipped.
     */
    fun saveHSKExamData(obs: Observable<HSKExam>, id: Int) {
        applyScheduler(handleHSKExam.getOneHSKExamObservable(id), {
            if (it?.id != null) {
                downloadHSKStateLiveData.postValue(null)
                return@applyScheduler
            }
            applyScheduler(obs, { exam ->
                applyScheduler(handleHSKExam.insertOrUpdateHSK(HSKExamDatabase.create(exam)), {
                    downloadHSKStateLiveData.postValue(true)
                }, {
                    downloadHSKStateLiveData.postValue(false)
                })
            }, {
                downloadHSKStateLiveData.postValue(false)
            })
        }, {
            downloadHSKStateLiveData.postValue(false)
        })
    }

    /**
     * Fills missing labels in place with a 1-based position inside each group. For example, an
     * unlabeled third package becomes "Test 3", and existing labels are kept.
     */
    fun fetchAllHSKPackage() {
        applyScheduler(handleHSKExam.getExistHSKMap(), {
            for (i in it) {
                i.value.forEachIndexed { index, hskPackage ->
                    hskPackage.label = hskPackage.label ?: "Test ${index + 1}"
                }
            }
            hskPackageLiveData.postValue(it)
        }, {
            hskPackageLiveData.postValue(hashMapOf())
        })
    }

    /**
     * The result is ignored, and errors fall to the default no-op handler.
     */
    fun updateHSKExam(data: HSKExamDatabase) {
        applyScheduler(handleHSKExam.updateHSKExamObservable(data), {
        })
    }

    /**
     * Some posts the wrapped result. None and errors post false.
     */
    fun clearData() {
        applyScheduler(handleHSKAnswer.clearData(), {
            if (it is OptRx.Some) {
                refreshHSKLiveData.postValue(it.value)
            } else if (it is OptRx.None) {
                refreshHSKLiveData.postValue(false)
            }
        }, {
            refreshHSKLiveData.postValue(false)
        })
    }

    /**
     * clear() disposes the current subscriptions but leaves the container usable, so later
     * applyScheduler calls still get tracked.
     */
    fun clearDisposable() {
        disposable.clear()
    }

    /**
     * Every subscription goes into the shared disposable, so clearDisposable cancels all pending
     * work. When onError is omitted, errors are caught and ignored instead of reaching RxJava's
     * global handler.
     */
    internal fun <T> applyScheduler(
        obs: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        disposable.add(
            obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onNext.invoke(it)
                }, {
                    onError.invoke(it)
                })
        )
    }

    companion object {
        private var instance: HSKHistoryViewModel? = null
        /**
         * The first view model created is cached in the companion. Later calls return that same
         * object whatever owner they pass.
         */
        fun getInstance(owner: ViewModelStoreOwner): HSKHistoryViewModel {
            if (instance == null) {
                instance = ViewModelProvider(owner).get(HSKHistoryViewModel::class.java)
            }
            return instance ?: ViewModelProvider(owner).get(HSKHistoryViewModel::class.java)
        }
    }

}
