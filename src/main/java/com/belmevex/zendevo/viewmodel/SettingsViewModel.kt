package com.belmevex.zendevo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The story reader's settings: whether its practice bar is offered (it is, to every reader). */
class SettingsViewModel : ViewModel() {
    val loginRequired = MutableLiveData(true)
}
