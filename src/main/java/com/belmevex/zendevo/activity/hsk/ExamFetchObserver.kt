/*
 * Any non-null emission, true or false, loads the exam with the activity's id from history; a
 * found exam is initialised and posted to the exam LiveData, otherwise the placeholder is shown.
 */
package com.belmevex.zendevo.activity.hsk

import androidx.lifecycle.Observer

class ExamFetchObserver(private val activity: IntroHSKActivity) : Observer<Boolean?> {
    override fun onChanged(it: Boolean?) {
        if (it != null) {
            activity.hskHistoryViewModel?.getOneHSKExamObservable(activity.id) { exam ->
                if (exam != null) {
                    exam.initData()
                    activity.hskViewModel?.getHskExamData()?.postValue(exam)
                } else {
                    activity.showPlaceHolder()
                }
            }
        }
    }
}
