/*
 * Callback that reports an integer position through onSpeechCallBack.
 */
package com.belmevex.zendevo.listener

interface SpeechCallBack {
    fun onSpeechCallBack(position: Int)
}
