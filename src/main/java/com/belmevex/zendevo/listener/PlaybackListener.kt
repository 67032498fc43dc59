package com.belmevex.zendevo.listener

/** Touches on a year review page: a tap on either half, a hold, a tap that pauses a scrolled page. */
interface PlaybackListener {
    fun onPrevious()
    fun onNext()
    fun onHoldStart()
    fun onHoldEnd()
    fun onPause()
    fun onResume()
}
