package com.belmevex.zendevo.audio

import androidx.lifecycle.LifecycleOwner

/** A screen's player of recordings by url, on Mp3Player: one at a time, reporting play/pause and completion. */
class AudioService {
    private val player = Mp3Player().apply { setOnPrepared { start() } }

    /** The player is in the app's own process, so it is ready at once. */
    fun connect(onReady: () -> Unit) = onReady()

    fun play(url: String?, context: LifecycleOwner) {
        if (url.isNullOrEmpty()) return
        player.play(url, url, context)
    }

    fun pause() = player.pause()

    fun isPlaying(): Boolean = player.isPlaying

    fun getCurrentUrl(): String? = player.tag

    fun setOnStateChanged(listener: ((Boolean) -> Unit)?) = player.setOnPlayingChanged(listener ?: {})

    fun setOnCompletion(listener: () -> Unit) = player.setOnCompleted(listener)

    fun stopPlayback() = player.stop()
}
