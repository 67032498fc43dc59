/*
 * Wraps an injected Mp3Player in a circular play button whose ring shows the time left in the
 * current track. play posts to the main thread, where playAudio shows or hides the view, rebinds
 * the player callbacks, prefers an existing local file over the URL and starts loading. Once the
 * player reports it is prepared, the ring is filled to the track length and playback starts unless
 * a pause or stop came first. While playing, a self-repeating 30 ms timer updates the ring, and
 * taps toggle pause and resume; shouldResume is the shared flag that lets pauseAudio and stopAudio
 * win over a preparation that finishes later.
 */
package com.belmevex.zendevo.view.custom.hsk_view

import com.belmevex.zendevo.R
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.utils.StringHelper
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import com.belmevex.zendevo.extensions.MainThreadRunner
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.extensions.themeColor
import com.belmevex.zendevo.extensions.onClick
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.audio.Mp3Player
import androidx.lifecycle.findViewTreeLifecycleOwner
import android.content.Context
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import java.io.File
import java.io.IOException

class Mp3View(context: Context, attributeSet: AttributeSet?) :
    BaseCustomView(context, attributeSet) {

    /**
     * Resolved lazily through the Hilt entry point on first access.
     */
    private val mediaPlayer: Mp3Player by lazy { createMediaPlayer(context) }

    private var audioUrl: String? = null
    private var audioTag: String? = null
    var playing = false
        private set
    private var playIcon: ImageView? = null
    private var progressBar: CircularProgressBar? = null
    private var progressTimer: CountDownTimer? = null
    private var onCompleteAudio: (() -> Unit)? = null
    private var onTapCallback: (() -> Unit)? = null
    private var onRequestAudio: (() -> Unit)? = null
    private var size = 0
    /**
     * Kept so that the public applySize can read the size attribute again after construction.
     */
    private val attributes: AttributeSet? = attributeSet

    init {
        initViews()
        applySize()
    }

    private fun initViews() {
        View.inflate(context, R.layout.mp3_view, this)
        playIcon = findViewById(R.id.play_icon)
        progressBar = findViewById(R.id.progress_play_audio)
    }

    fun applySize() {
        attributes?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.Mp3View)
            // Size in pixels from the size attribute, 200 when the attribute is absent; it becomes
            // both the width and the height of the progress ring.
            size = typedArray.getDimension(R.styleable.Mp3View_size, 200f).toInt()
            typedArray.recycle()
        }

        progressBar?.layoutParams?.width = size
        progressBar?.layoutParams?.height = size
    }

    private fun createMediaPlayer(context: Context): Mp3Player =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).mp3Player()

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Reset to true by each playAudio and cleared by stopAudio and pauseAudio; onPlayerPrepared
     * starts playback only while it is true.
     */
    private var shouldResume = true

    fun setOnCompleteAudio(onRequest: () -> Unit) {
        onCompleteAudio = onRequest
    }

    fun setOnRequestAudio(onRequest: () -> Unit) {
        onRequestAudio = onRequest
    }

    fun play(url: String?, tag: String? = null) {
        // Without a lifecycle owner in the view tree, such as before the view is attached, the
        // call is dropped.
        val owner = this.findViewTreeLifecycleOwner() ?: return
        MainThreadRunner.runOnMain(owner) {
            playAudio(url, tag)
        }
    }

    private fun playAudio(url: String?, tag: String?) {
        shouldResume = true

        // A null URL or the string "0" means there is no audio, so the whole view is hidden
        // instead.
        if (url == null || url == "0") {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // Callbacks and the click listener are rebound on every play, and the view stays disabled
        // until the player reports it is prepared.
        bindPlayerCallbacks()

        audioUrl = url
        audioTag = tag
        try {
            // If a file already exists at the local path derived from this URL, that file is
            // played instead of the remote URL.
            val localPath = StringHelper.getPathHSKTest(context, audioUrl!!)
            val file = File(localPath)
            val finalUrl = if (file.exists()) localPath else audioUrl!!

            mediaPlayer.play(finalUrl, tag, findViewTreeLifecycleOwner())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun bindPlayerCallbacks() {
        isEnabled = false

        mediaPlayer.setOnPrepared { onPlayerPrepared() }
        mediaPlayer.setOnCompleted { onPlayerCompleted() }
        mediaPlayer.setOnPlayingChanged { onPlayingChanged(it) }

        onClick { view -> handleClick(view) }

    }

    private fun onPlayerPrepared() {
        // Returns early when the hosting activity is already destroyed, which leaves the view
        // disabled.
        if (context.findActivity()?.isDestroyed == true) return
        isEnabled = true

        try {
            val duration = mediaPlayer.duration.toFloat()
            progressBar?.progressMax = duration
            // The ring starts at the full duration because it shows time remaining; if the
            // duration cannot be read, both values fall back to 0.
            progressBar?.progress = duration
        } catch (e: IllegalStateException) {
            progressBar?.progressMax = 0f
            progressBar?.progress = 0f
        }

        try {
            // Playback starts here only if the track is not already playing and no pause or stop
            // has happened since playAudio.
            if (!mediaPlayer.isPlaying && shouldResume) {
                mediaPlayer.start()
            }
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    private fun onPlayerCompleted() {
        onCompleteAudio?.invoke()
        progressBar?.progress = 0f
        isEnabled = true
        progressTimer?.cancel()
    }

    private fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) startProgressTimer() else progressTimer?.cancel()
        updatePlayIcon(isPlaying)
    }

    private fun handleClick(view: View) {
        // onRequestAudio runs on every tap, before either the tap callback or the toggle.
        onRequestAudio?.invoke()

        // A tap callback, when one is set, replaces the pause/resume toggle.
        if (onTapCallback != null) {
            onTapCallback?.invoke()
            return
        }

        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.resume()
        }
    }

    fun stopAudio() {
        mediaPlayer.stop()
        progressBar?.progress = 0f
        shouldResume = false
    }

    fun pauseAudio() {
        mediaPlayer.pause()
        shouldResume = false
    }

    fun resumeAudio() {
        try {
            mediaPlayer.resume()
        } catch (e: IllegalStateException) {
            // If the player cannot resume from its current state, the last URL and tag are played
            // again from the start through play.
            audioUrl?.let { play(it, audioTag) }
        }
    }

    private fun startProgressTimer() {
        progressTimer?.cancel()
        // A one-shot 30 ms timer whose onFinish re-arms it while the track plays: for a 10000 ms
        // track at position 2500, the ring is set to 7500 out of 10000.
        val timer = object : CountDownTimer(30, 30) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                try {
                    val remaining = mediaPlayer.duration.toFloat() - mediaPlayer.currentPosition
                    progressBar?.progress = remaining
                    if (mediaPlayer.isPlaying) startProgressTimer()
                } catch (e: IllegalStateException) {
                    // ignore
                }
            }
        }
        progressTimer = timer
        timer.start()
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        playIcon?.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
        playIcon?.setColorFilter(
            if (isPlaying) context.themeColor(R.attr.primary_4_main_text)
            else context.colorOf(R.color.colorWhite),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun onDetachedFromWindow() {
        // Cancelling the timer here ends the re-arming loop once the view is detached.
        scope.cancel()
        progressTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
