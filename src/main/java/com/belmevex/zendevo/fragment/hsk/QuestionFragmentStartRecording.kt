/*
 * Function object run when recording begins: it shows the pause icon, resets the fragment's
 * elapsed-second counter and starts a timer stored on the fragment that rewrites the mic label
 * with the running mm:ss time.
 */
package com.belmevex.zendevo.fragment.hsk

import android.os.CountDownTimer
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentHskQuestionBinding

internal class QuestionFragmentStartRecording(
    private val binding: FragmentHskQuestionBinding,
    private val fragment: QuestionFragment,
) : () -> Unit {
    override fun invoke() {
        binding.imgMic.setImageResource(R.drawable.ic_baseline_pause_24)
        // The counter holds whole seconds, and each tick adds one.
        fragment.timeRecording = 0
        binding.tvMicDesc.text = String.format(fragment.getString(R.string.recording_audio), "00:00")
        // Counts the recording time up once a second; when it runs out the mic button stops the recording
        fragment.timer = object : CountDownTimer(24 * 60 * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                fragment.timeRecording += 1
                // Splits the elapsed seconds into padded minutes and seconds, so 75 gives 01 and
                // 15, shown as 01:15; past 99 minutes the minute part grows to three digits.
                val minutes = (fragment.timeRecording / 60).toString().padStart(2, '0')
                val seconds = (fragment.timeRecording % 60).toString().padStart(2, '0')
                val time = "$minutes:$seconds"
                binding.tvMicDesc.text = String.format(fragment.getString(R.string.recording_audio), time)
            }

            override fun onFinish() {
                binding.imgMic.performClick()
            }
        }
        fragment.timer?.start()
    }
}
