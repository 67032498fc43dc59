/*
 * ReviewFragment shows the due count and level counts from ReviewViewModel's LiveData, then steps
 * through a snapshot of the due cards one at a time. position is the session's state: -1 means the
 * overview is shown, and any other value is the index of the card shown. showCard moves forward,
 * and answer sends each grade to the model before moving on. Running past the last card goes back
 * to the overview, which reloads the data. The model is reloaded on resume, and when the fragment
 * is shown again, only while the overview is visible, so a session in progress keeps its queue.
 */
package com.belmevex.zendevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.study.ReviewScheduler
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databinding.FragmentReviewBinding
import com.belmevex.zendevo.viewmodel.ReviewViewModel

/**
 * The review tab: how many notebook words are due, then one card at a time; the answer buttons
 * show the days until the card comes back for each answer.
 */
class ReviewFragment : Fragment() {
    private var binding: FragmentReviewBinding? = null
    private val viewModel: ReviewViewModel by viewModels()
    /**
     * Replaced on each cards emission; a session reads it through position.
     */
    private var queue: List<Entry> = emptyList()
    private var position = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        viewModel.cards.observe(viewLifecycleOwner) { cards ->
            queue = cards
            binding.tvDueCount.text = if (cards.isEmpty()) getString(R.string.review_nothing_due)
            else getString(R.string.review_due_count, cards.size)
            binding.btnStart.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.levels.observe(viewLifecycleOwner) { levels ->
            val counts = ReviewScheduler.LEVELS.map { levels[it] ?: 0 }
            binding.tvLevels.text = getString(R.string.review_levels, *counts.toTypedArray())
        }
        binding.btnStart.setOnClickListener { showCard(0) }
        binding.btnShow.setOnClickListener { showAnswer() }
        // The three buttons send grades 1, 2 and 3 to the model.
        binding.btnDontKnow.setOnClickListener { answer(1) }
        binding.btnNotSure.setOnClickListener { answer(2) }
        binding.btnRemember.setOnClickListener { answer(3) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers tabs that are switched by show and hide, where onResume does not run again.
        if (!hidden && position < 0) viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        if (position < 0) viewModel.load()
    }

    private fun showCard(index: Int) {
        val binding = binding ?: return
        // Passing the end finishes the session. For example, with 3 cards, answering the third
        // calls showCard(3), which goes back to the overview.
        if (index !in queue.indices) {
            goBack()
            return
        }
        position = index
        val entry = queue[index]
        binding.layoutOverview.visibility = View.GONE
        binding.layoutCard.visibility = View.VISIBLE
        binding.tvProgress.text = getString(R.string.review_progress, index + 1, queue.size)
        binding.tvWord.text = entry.word
        binding.tvPinyin.text = entry.pinyin
        binding.tvMean.text = entry.mean
        // INVISIBLE, not GONE, so the card's layout does not move when the answer is revealed.
        binding.tvPinyin.visibility = View.INVISIBLE
        binding.tvMean.visibility = View.INVISIBLE
        binding.btnShow.visibility = View.VISIBLE
        binding.layoutGrades.visibility = View.GONE
    }

    private fun showAnswer() {
        val binding = binding ?: return
        val entry = queue.getOrNull(position) ?: return
        val days = viewModel.nextIntervals(entry)
        // The intervals are used by index 0, 1 and 2, matching the buttons for grades 1, 2 and 3.
        binding.btnDontKnow.text = getString(R.string.review_answer_interval, getString(R.string.dont_know), days[0])
        binding.btnNotSure.text = getString(R.string.review_answer_interval, getString(R.string.not_sure), days[1])
        binding.btnRemember.text = getString(R.string.review_answer_interval, getString(R.string.remember), days[2])
        binding.tvPinyin.visibility = View.VISIBLE
        binding.tvMean.visibility = View.VISIBLE
        binding.btnShow.visibility = View.GONE
        binding.layoutGrades.visibility = View.VISIBLE
    }

    private fun answer(remember: Int) {
        val entry = queue.getOrNull(position) ?: return
        // The answer is recorded before moving on, while the queue in memory stays unchanged for
        // the rest of the session.
        viewModel.answer(entry, remember)
        showCard(position + 1)
    }

    /** True while a card is shown: back then returns to the overview. */
    fun canGoBack() = position >= 0

    fun goBack() {
        position = -1
        binding?.layoutCard?.visibility = View.GONE
        binding?.layoutOverview?.visibility = View.VISIBLE
        // Reloading after a session refreshes the due count and the level counts.
        viewModel.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance() = ReviewFragment()
    }
}
