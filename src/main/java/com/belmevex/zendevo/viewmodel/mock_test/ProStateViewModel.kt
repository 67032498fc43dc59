package com.belmevex.zendevo.viewmodel.mock_test

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The test list's filter switch: on, each level lists only the tests open to the user. */
class ProStateViewModel : ViewModel() {
    private val proState = MutableLiveData(false)

    fun getProState(): MutableLiveData<Boolean> = proState

    companion object {
        fun from(activity: FragmentActivity): ProStateViewModel = ViewModelProvider(activity)[ProStateViewModel::class.java]
    }
}
