package com.belmevex.zendevo.lockscreen.util

/**
 * The lock screen's values that the notebook and the history database also read: the remember
 * levels it grades an entry with, and the name of its preference file.
 */
object LockScreenKeys {
    const val UNKNOW = 1
    const val NOT_SURE = 2
    const val KNOW = 3
    const val PREF_NAME = "LockScreenData"
}
