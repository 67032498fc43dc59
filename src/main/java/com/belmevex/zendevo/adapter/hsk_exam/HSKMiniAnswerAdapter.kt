/*
 * A RecyclerView adapter for HSK exam sub-questions that shares one MediaPlayer across all its
 * rows. For rows with audio, bindView lets the row at positionFocus give its progress bar and
 * Lottie view to the adapter. setupMedia then adds the prepared and completion listeners and
 * starts a coroutine that polls playback. Tapping audio on another row moves positionFocus and
 * rebinds the list. Rows without audio and with at most one answer highlight their card instead.
 * onNextQuestion moves focus forward and calls onRequestNextQuestion once nothing is left. After
 * releaseMedia the player is released and cannot be used again.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.custom.hsk_view.MiniAnswerView
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import java.io.EOFException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HSKMiniAnswerAdapter(
    context: Context,
    scope: CoroutineScope,
    private val sizeAnswer: Int,
    private val startIndex: Int,
    private val onRequestNextQuestion: (() -> Unit)? = null
) : BaseAdapter<HSKMiniAnswerAdapter.ViewHolder, HSKExam.Children>(context, scope) {
    /**
     * Set true only by the prepared listener; until then a tap on the focused row's audio does not
     * try to play.
     */
    private var isReadyToPlay: Boolean = false

    /**
     * Card that is highlighted in the no-audio branch, kept so its original color can be restored
     * when another card is tapped.
     */
    private var currentHolder: ViewHolder? = null
    /**
     * While false, the polling loop pauses and rewinds any playback. An audio tap sets it true;
     * pauseMedia and releaseMedia set it false.
     */
    var isAlive: Boolean = false
    /**
     * Adapter position that owns the shared player and the highlight.
     */
    var positionFocus: Int = 0
    /**
     * No-op until setOnRequestNextQuestion is called.
     */
    private var requestNextQuestion: (Int) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    private var currentMiniAnswer: MiniAnswerView? = null

    @SuppressLint("StaticFieldLeak")
    private var progressBar: CircularProgressBar? = null

    @SuppressLint("StaticFieldLeak")
    private var lottieAnim: LottieAnimationView? = null
    private var onRequestAudio: (() -> Unit)? = null


    /**
     * The running polling coroutine. It is cancelled before a new one starts, so only one loop
     * updates the bar.
     */
    private var currentJob: Job? = null

    private val mediaPlayer = MediaPlayer()

    /**
     * Returns early unless isAlive, so a bind without a prior audio tap only swaps in the new
     * views. The animation stays disabled until the player reports it is prepared.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupMedia() {
        if (!isAlive) return
        isReadyToPlay = false
        onRequestAudio?.invoke()
        lottieAnim?.isEnabled = false

        mediaPlayer.setOnPreparedListener {
            isReadyToPlay = true
            if (isAlive) {
                lottieAnim?.isEnabled = true
                mediaPlayer.start()
                lottieAnim?.playAnimation()
            }
            progressBar?.progress = 0f
            currentJob?.cancel()
            currentJob = scope.launch {
                try {
                    withContext(Dispatchers.Main) {
                        // MediaPlayer durations and positions are in milliseconds. For a 10000 ms
                        // clip, a position of 2000 ms fills a fifth of the bar.
                        progressBar?.progressMax = mediaPlayer.duration.toFloat()
                    }
                    // Poll playback every 200 ms to update the progress bar
                    while (isActive) {
                        delay(200)
                        withContext(Dispatchers.Main) {
                            // Playback stopped being wanted while audio is still running, so the
                            // clip is paused and rewound to the start.
                            if (isAlive.not() && mediaPlayer.isPlaying) {
                                lottieAnim?.pauseAnimation()
                                mediaPlayer.pause()
                                mediaPlayer.seekTo(0)
                            } else if (mediaPlayer.isPlaying) {
                                progressBar?.setProgressWithAnimation(mediaPlayer.currentPosition.toFloat())
                            }
                        }
                    }
                } catch (_: IllegalStateException) {

                }
            }
        }

        // When playback ends, the bar is left full and the animation stops.
        mediaPlayer.setOnCompletionListener {
            lottieAnim?.pauseAnimation()
            progressBar?.progress = progressBar?.progressMax ?: 0f
        }
    }

    /**
     * Returns the index of the first child with a null or empty userAnswer. Returns -1 if every
     * child is answered or the list is empty.
     */
    fun findMissingAnswer(): Int {
        for (i in 0..<getListData().size) {
            if (getListData()[i].userAnswer.isNullOrEmpty()) {
                return i
            }
        }
        return -1
    }

    /**
     * MediaPlayer throws IllegalStateException when stop is called in an invalid state. The
     * finally block releases the player even then.
     */
    fun releaseMedia() {
        isAlive = false
        currentJob?.cancel()
        try {
            mediaPlayer.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (_: EOFException) {

        } finally {
            mediaPlayer.release()
        }
    }

    fun pauseMedia() {
        isAlive = false
        try {
            mediaPlayer.pause()
            mediaPlayer.seekTo(0)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setOnRequestAudio(onRequest: () -> Unit) {
        onRequestAudio = onRequest
    }

    /**
     * The lambdas built here capture position, so a rebind is needed for them to see a new layout.
     */
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKExam.Children) {
        holder.miniAnswer.setAnswer(itemData, sizeAnswer, startIndex + position)
        holder.miniAnswer.onNextQuestion = {
            if (position + 1 >= itemCount) {
                var isDoneAll = true
                for (i in 0..<getListData().size) {
                    if (getListData()[i].chosenPosition == -1) {
                        currentMiniAnswer?.stopAudio()
                        requestNextQuestion(i)
                        positionFocus = i
                        isDoneAll = false
                        break
                    }
                }
                if (isDoneAll) {
                    onRequestNextQuestion?.invoke()
                }
            } else {
                currentMiniAnswer?.stopAudio()
                requestNextQuestion(position + 1)
                positionFocus = position + 1
            }
        }
        when {
            (sizeAnswer > 0 || itemData.type == 152 || itemData.type == 102) -> {
                if (position == positionFocus) {
                    // Before the adapter adopts the new row's views, the previous bar is reset and
                    // the previous animation is paused, so they do not show stale playback.
                    holder.miniAnswer.controlMedia(mediaPlayer) { progressBar, lottie ->
                        this.progressBar?.setProgressWithAnimation(0f)
                        this.lottieAnim?.pauseAnimation()

                        this.progressBar = progressBar
                        this.lottieAnim = lottie

                        setupMedia()
                    }
                    currentMiniAnswer = holder.miniAnswer
                }
                // Sets isAlive first, so the rebind below lets setupMedia go on past its early
                // return.
                holder.miniAnswer.onClickAudioCallback = {
                    isAlive = true

                    if (position == positionFocus && isReadyToPlay) {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.pause()
                            lottieAnim?.pauseAnimation()
                        } else {
                            mediaPlayer.start()
                            lottieAnim?.resumeAnimation()
                        }
                    } else {
                        positionFocus = position
                        notifyDataSetChanged()
                    }
                }
            }

            // Rows with one or no answer only show a focus highlight and have no audio.
            itemData.answers.size <= 1 -> {
                holder.handleStateChange(position == positionFocus)
                if (position == positionFocus) {
                    currentHolder = holder
                }
                // Focus changes are ignored inside ExplainHSKExamActivity. Otherwise the old focused
                // card gets its original color back and this card is highlighted.
                holder.cardContent.setOnClickListener {
                    // Returns before the scale animation, so cards keep their highlight unchanged
                    // inside ExplainHSKExamActivity.
                    if (context is ExplainHSKExamActivity) return@setOnClickListener
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            positionFocus = position
                            currentHolder?.let { current ->
                                current.cardContent.setCardBackgroundColor(holder.originCardColor)
                            }
                            holder.handleStateChange(true)
                            currentHolder = holder
                        }
                    }, 0.96f)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getViewInflater(parent, R.layout.item_mini_answer))

    fun setOnRequestNextQuestion(requestNextQuestion: (Int) -> Unit) {
        this.requestNextQuestion = requestNextQuestion
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val miniAnswer: MiniAnswerView = itemView.findViewById(R.id.miniAnswer)
        val cardContent: CardView = itemView.findViewById(R.id.cardContent)
        /**
         * Read once when the holder is created, before any highlight is applied, so it can restore
         * the unfocused color.
         */
        val originCardColor: ColorStateList = cardContent.cardBackgroundColor
        fun handleStateChange(isFocus: Boolean) {
            cardContent.setCardBackgroundColor(if (isFocus) ContextCompat.getColorStateList(context, R.color.colorTextGrayFocusHSK) else originCardColor)
        }
    }

}
