/*
 * Speaks text aloud and turns speech into text. readText uses the platform TextToSpeech engine
 * once its asynchronous init has succeeded and the requested locale is usable. Otherwise it
 * streams synthesized audio from the Google Translate speech endpoint through one reused
 * MediaPlayer. Both paths report completion through the shared onComplete field, and since each
 * readText call replaces that field, the listeners registered once in createMedia call the latest
 * callback. startListenDialog shows a bottom sheet that runs a SpeechRecognizer and hands the
 * final text to the caller. After releaseSpeech, mediaPlayer is null and the audio fallback does
 * nothing.
 */
package com.belmevex.zendevo.utils.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.custom.RippleView
import com.belmevex.zendevo.listener.VoidCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

class AudioHelper(private val context: Context, private var onComplete: (() -> Unit)? = null) : UtteranceProgressListener(),
    TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = null
    /**
     * Stays false until onInit reports success, so readText calls made before init go to the
     * network audio.
     */
    private var isTTS = false
    /**
     * Initializers run in declaration order: tts is set to null first, then createMedia assigns
     * the engine. Declaring tts below this line would reset it to null.
     */
    private var mediaPlayer: MediaPlayer? = createMedia()
    private var isListening = false

    private fun createMedia(): MediaPlayer {
        tts = TextToSpeech(context, this)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.also {
            it.setOnCompletionListener {
                onComplete?.invoke()
            }
            // Returning true marks the error as handled, so the player does not also fire the
            // completion listener and onComplete runs once.
            it.setOnErrorListener { _, _, _ ->
                onComplete?.invoke()
                return@setOnErrorListener true
            }
            // The prepareAsync call in readText leads here, so playback starts only once the
            // stream is prepared.
            it.setOnPreparedListener {
                try {
                    it.start()
                } catch (e: Exception) {
                    onComplete?.invoke()
                    e.printStackTrace()
                }
            }
        }

        return mediaPlayer!!
    }

    /**
     * Stops both outputs without releasing them, and reset returns the player to idle so readText
     * can set a new data source. State errors are swallowed.
     */
    fun stop() {
        try {
            if (tts != null && tts!!.isSpeaking) {
                tts?.stop()
            }
            mediaPlayer?.stop()
            mediaPlayer?.reset()
        } catch (ignored: IllegalStateException) {
        } catch (ignored: IOException) {
        }
    }

    fun readText(
        textReader: String,
        lang: String,
        useRobot: Boolean = true,
        onComplete: (() -> Unit)? = this.onComplete
    ) {
        // For example, "zh-TW" becomes "zh-CN" and then Locale.SIMPLIFIED_CHINESE, while "en"
        // becomes Locale("en").
        val language = if (lang.contains("zh")) "zh-CN" else lang
        // Replacing the shared callback also changes what the media player listeners and onDone
        // call for this and later playback.
        this.onComplete = onComplete
        if (isTTS && useRobot) {
            val resultTTS = tts?.setLanguage(
                if (language.contains("zh")) {
                    Locale.SIMPLIFIED_CHINESE
                } else {
                    Locale(language)
                }
            )
            // setLanguage returns a negative code for missing or unsupported languages, and in
            // those cases control falls through to the network audio.
            if (resultTTS != TextToSpeech.LANG_MISSING_DATA && resultTTS != TextToSpeech.LANG_NOT_SUPPORTED) {
                speakTTS(textReader)
                return
            }
        }
        // The text is URL-encoded so that spaces and non-ASCII characters survive in the query,
        // and tl carries the normalized language.
        val googleSpeechUrl = "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=${URLEncoder.encode(textReader, "UTF-8")}&tl=$language"
        try {
            // stop is guarded on its own so that an IllegalStateException from a player in an
            // unstoppable state does not skip reset, which has to come before setDataSource.
            try {
                mediaPlayer?.stop()
            } catch (ignored: IllegalStateException) {
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(googleSpeechUrl)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer?.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
            } else {
                @Suppress("DEPRECATION")
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // Any failure while setting up playback still calls onComplete, so callers are not
            // left waiting.
            onComplete?.invoke()
            e.printStackTrace()
        }
    }

    fun releaseSpeech() {
        if (tts != null && tts!!.isSpeaking) {
            tts?.stop()
        }
        tts?.shutdown()
        try {
            try {
                mediaPlayer?.stop()
            } catch (ignored: IllegalStateException) {
            }
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (ignored: IOException) {
            onComplete?.invoke()
        } catch (ignored: IllegalStateException) {
            onComplete?.invoke()
        }
    }

    @SuppressLint("NewApi")
    fun startListenDialog(context: Context, onResult: (text: String) -> Unit) {
        // Blocks a second dialog while one is open; the show listener sets the flag and the
        // dismiss listener clears it.
        if (isListening) return
        val dialog = BottomSheetDialog(context)
        dialog.window!!.setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.layout_dialog_speech_recoginizition)
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.requestLayout()
        bottomSheet?.apply {
            val behavior = BottomSheetBehavior.from(this)
            // Any state other than expanded is pushed back to expanded, and with isHideable false
            // the sheet cannot be dragged away.
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
            behavior.isHideable = false
        }
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)!!
        val ivMic = dialog.findViewById<CircleImageView>(R.id.iv_mic)
        val rc = dialog.findViewById<RippleView>(R.id.rippleView)
        val tvResult = dialog.findViewById<CustomTextView>(R.id.tv_result)
        ivClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dialog.dismiss()
                }
            }, 0.95f)
        }
        // Uses the free-form model with partial results so onUpdate can show interim text; the
        // recognition language is fixed to "zh".
        val mIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        val mListener = CustomRecognitionListener(context)
        mListener.onUpdate = {
            tvResult!!.text = it
        }
        mListener.onRms = {
            rc?.newRipple()
        }
        mListener.onErrorCallBack = {
            dialog.dismiss()
        }
        // The final text is shown, then the dialog is dismissed, which destroys the recognizer,
        // and then the text is passed to onResult.
        mListener.onTextResult = {
            tvResult!!.text = it
            dialog.dismiss()
            onResult.invoke(it)
        }
        mListener.onReadyFoSpeechCallBack = {
            rc!!.newRipple()
        }
        val speech = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(mListener)
        }
        // Tapping the mic only ends a session already in progress; it never restarts listening.
        ivMic!!.setOnClickListener {
            if (mListener.isListening) speech.stopListening()
        }
        // Listening starts only once the dialog is visible, and the dismiss listener stops and
        // destroys this recognizer, so each dialog owns exactly one recognizer.
        dialog.setOnShowListener {
            isListening = true
            speech.startListening(mIntent)
        }
        dialog.setOnDismissListener {
            isListening = false
            speech.stopListening()
            speech.destroy()
        }
        dialog.show()
    }

    /**
     * The engine calls this asynchronously after it is constructed in createMedia, and progress
     * callbacks are attached only on success.
     */
    override fun onInit(status: Int) {
        isTTS = status == TextToSpeech.SUCCESS
        if (isTTS) {
            tts?.setOnUtteranceProgressListener(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun speakTTS(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing an utterance id lets the engine report progress so that onDone fires;
            // QUEUE_FLUSH drops anything still queued.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "AUDIO HELPER")
        } else {
            val map: HashMap<String, String> =
                HashMap<String, String>().apply {
                    // Before Lollipop the stream and utterance id go in a parameter map, and this
                    // path plays on the alarm stream.
                    put(TextToSpeech.Engine.KEY_PARAM_STREAM, "${AudioManager.STREAM_ALARM}")
                    put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "AUDIO HELPER")
                }
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, map)
        }
    }

    override fun onStart(utteranceId: String?) {

    }

    /**
     * TTS completion reports through the same shared callback as the media player.
     */
    override fun onDone(utteranceId: String?) {
        onComplete?.invoke()
    }

    override fun onError(utteranceId: String?) {

    }
}
