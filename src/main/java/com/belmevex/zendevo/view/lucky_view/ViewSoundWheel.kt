/*
 * Plays a looping wheel sound from a raw resource and shows an icon the user taps to turn the
 * sound on or off. isIconPlaying holds the wanted state, while isPrepared tracks whether the
 * asynchronously prepared MediaPlayer can be started or paused yet. setupAudio creates and
 * prepares the player, setPlaying updates the icon and playback, and releasePlayer frees the
 * player.
 */
package com.belmevex.zendevo.view.lucky_view

import D7.ViewSoundWheelBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.raw as RawRes
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.setOnClick

internal class ViewSoundWheel @JvmOverloads constructor(
    ctx: Context,
    att: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, att, defStyleAttr) {
    private val binding = ViewSoundWheelBinding.inflate(LayoutInflater.from(ctx), this, true)
    private var isIconPlaying = false
    private var mediaPlayer: MediaPlayer? = null
    private var isPrepared = false

    init {
        binding.root.setOnClick {
            setPlaying(!isIconPlaying)
        }
        // Set to true at construction, so the sound starts once prepared unless setPlaying(false)
        // comes first.
        isIconPlaying = true
    }

    private fun updateIcon() {
        if (isIconPlaying) {
            binding.iconView.setImageResource(DrawableRes.ic_sound_on)
        } else {
            binding.iconView.setImageResource(DrawableRes.ic_sound_off)
        }
    }

    fun releasePlayer() {
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
        // With the flag cleared, later setPlaying calls only change the icon until setupAudio runs
        // again.
        isPrepared = false
    }

    fun setupAudio() {
        // Until the prepared callback runs, updatePlayback does nothing.
        isPrepared = false
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            val afd = context.resources.openRawResourceFd(RawRes.wheel_sound)
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            isLooping = true
            afd.close()
            setOnPreparedListener { mp ->
                isPrepared = true
                // Starting here covers a setPlaying(true) that came before preparation finished,
                // which updatePlayback skipped.
                if (isIconPlaying) mp.start()
            }
            prepareAsync()
        }
    }

    fun isPlaying() = isIconPlaying

    fun updatePlayback() {
        if (!isPrepared) return
        if (isIconPlaying) {
            mediaPlayer?.start()
        } else {
            mediaPlayer?.pause()
        }
    }

    fun setPlaying(isPlaying: Boolean) {
        this.isIconPlaying = isPlaying
        updateIcon()
        updatePlayback()
    }
}
