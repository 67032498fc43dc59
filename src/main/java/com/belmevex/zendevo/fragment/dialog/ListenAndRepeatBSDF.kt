/*
 * Shows one word with its pinyin and short meaning. The ear button reads the word aloud in
 * Chinese. The mic button starts a new zh-CN speech recognizer, scores its text result against the
 * word and draws the score in the progress ring. show sets the word on the instance rather than in
 * the arguments, so a sheet re-created without it dismisses itself. The speech helper is made when
 * the view is created, a recognizer is made on each mic tap, and both are released in
 * onDestroyView before the binding is cleared.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databinding.BsdfListenAndRepeatBinding
import com.belmevex.zendevo.fragment.dialog.sections_word.YouGlishBSDF
import com.belmevex.zendevo.utils.SpeakTextHelper

/**
 * Listen and repeat a word: the ear reads it, the microphone listens to the user and the score is
 * the share of the word's characters that the recognised speech holds.
 */
class ListenAndRepeatBSDF : BaseFullScreenBSDF() {
    private var binding: BsdfListenAndRepeatBinding? = null
    private var word: Word? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var recognizer: SpeechRecognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfListenAndRepeatBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The word exists only if show set it; a sheet rebuilt by the system has none and closes.
        val word = word ?: return dismiss()
        speakTextHelper = SpeakTextHelper(requireContext())
        binding.tvWord.text = word.word
        binding.tvPinyin.text = word.pinyin
        binding.tvWordContent.text = word.getShortMeanLimit()
        // The score text stays blank until the first recognition result arrives.
        binding.cpbText.text = ""
        binding.frameEar.setOnClickListener { speakTextHelper?.speakText(word.word, null, null, "zh") }
        binding.frameMic.setOnClickListener { listen(word.word) }
        // More of the word said by others: the YouGlish sheet of the word.
        binding.tvWatchMorePronounce.setOnClickListener { YouGlishBSDF.show(word.word, childFragmentManager) }
    }

    private fun listen(text: String) {
        val context = context ?: return
        // On a device with no speech recognition service, the mic tap does nothing.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return
        // The previous recognizer is destroyed first, so repeated taps leave only one listening.
        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(CustomRecognitionListener(context).apply {
                // The score compares the word captured at tap time with the recognised text, and
                // showScore reads the binding through null checks.
                onTextResult = { heard -> showScore(score(text, heard)) }
            })
            startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"))
        }
    }

    private fun showScore(score: Int) {
        binding?.cpbPoint?.progress = score.toFloat()
        binding?.cpbText?.text = "$score"
    }

    override fun onDestroyView() {
        // The recognizer and speech output are stopped before the binding is dropped, so no new
        // result arrives for a view that is gone.
        recognizer?.destroy()
        recognizer = null
        speakTextHelper?.stop()
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun show(word: Word, fm: FragmentManager) {
            ListenAndRepeatBSDF().apply { this.word = word }.show(fm, "ListenAndRepeatBSDF")
        }

        /** 0 to 100: the share of the word's characters found, in order, in what was heard. */
        internal fun score(expected: String, heard: String): Int {
            // An empty word scores 0, which also keeps the division below from dividing by zero.
            if (expected.isEmpty()) return 0
            var found = 0
            var from = 0
            for (c in expected) {
                // Each character is searched for only after the previous match, and a character
                // that is not found does not move the search on. Expected "你好", heard "你们好": 你 at
                // 0, 好 at 2, so 2 of 2 are found. Expected "谢谢", heard "谢": 1 of 2 are found.
                val at = heard.indexOf(c, from)
                if (at >= 0) {
                    found++
                    from = at + 1
                }
            }
            // Integer division rounds down: 2 of 3 characters gives 66, and 1 of 2 gives 50.
            return found * 100 / expected.length
        }
    }
}
