package com.belmevex.zendevo.audio

import android.media.MediaPlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * One audio clip at a time (a local file or a URL) on a MediaPlayer, reporting when it is
 * prepared, when it completes and when it starts or stops playing. Released with its owner.
 */
class Mp3Player {
    private var player: MediaPlayer? = null
    private var onPrepared: () -> Unit = {}
    private var onCompleted: () -> Unit = {}
    private var onPlayingChanged: (Boolean) -> Unit = {}
    private var prepared = false
    private var held = false
    private var startHeld = false
    private var lifecycleOwner: LifecycleOwner? = null
    private val releaseObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            lifecycleOwner = null
            release()
        }
    }
    var tag: String? = null
        private set

    fun setOnPrepared(callback: () -> Unit) { onPrepared = callback }

    fun setOnCompleted(callback: () -> Unit) { onCompleted = callback }

    fun setOnPlayingChanged(callback: (Boolean) -> Unit) { onPlayingChanged = callback }

    val isPlaying: Boolean get() = player?.isPlaying == true

    val duration: Int get() = player?.duration ?: 0

    val currentPosition: Int get() = player?.currentPosition ?: 0

    fun play(url: String, tag: String?, owner: LifecycleOwner?) {
        release()
        this.tag = tag
        prepared = false
        held = false
        val player = MediaPlayer().apply {
            setOnPreparedListener {
                prepared = true
                // After a pause or stop the callback still runs, but cannot start the clip.
                startHeld = held
                onPrepared()
                startHeld = false
            }
            setOnCompletionListener {
                onPlayingChanged(false)
                onCompleted()
            }
        }
        this.player = player
        try {
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            // A clip that can't be opened stays silent.
            e.printStackTrace()
            release()
            return
        }
        lifecycleOwner?.lifecycle?.removeObserver(releaseObserver)
        lifecycleOwner = owner
        owner?.lifecycle?.addObserver(releaseObserver)
    }

    fun start() {
        if (startHeld) return
        held = false
        player?.start()
        onPlayingChanged(true)
    }

    fun resume() = start()

    fun pause() {
        if (!prepared) held = true
        if (player?.isPlaying == true) player?.pause()
        onPlayingChanged(false)
    }

    fun stop() {
        if (!prepared) held = true
        if (player?.isPlaying == true) {
            player?.pause()
            player?.seekTo(0)
        }
        onPlayingChanged(false)
    }

    fun release() {
        player?.release()
        player = null
    }
}
