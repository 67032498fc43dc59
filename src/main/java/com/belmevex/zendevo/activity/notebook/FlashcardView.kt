package com.belmevex.zendevo.activity.notebook

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.flashcard.CardStackAdapter
import com.belmevex.zendevo.databinding.ActivityFlashcardBinding
import com.belmevex.zendevo.view.card_stackview.CardStackLayoutManager
import themes.AppTheme

/**
 * The flash cards' stack as the review part of the screen sees it: the words it holds, the shown
 * one, its export and more buttons, and what it tells the screen (a card held, no cards, the end).
 */
class FlashcardView(private val binding: ActivityFlashcardBinding) {
    interface ActionExportListener {
        fun onExportDataClick()
    }

    interface FlashcardListener {
        fun onClickWord(word: WordData)
        fun onClickMoreOption(word: WordData)
        fun onClickPlayFlashcard(playState: StateAudioStatus, word: WordData)
        fun onDestroyFlashcard()
        fun isAutoPlay(): Boolean
        fun onError(messageResId: Int)
    }

    private var listener: FlashcardListener? = null
    private var autoPlayAsked = false
    private val adapter get() = binding.cardStackView.adapter as? CardStackAdapter
    private val manager get() = binding.cardStackView.layoutManager as? CardStackLayoutManager

    /** The screen's end releases the view. */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) listener?.onDestroyFlashcard()
        })
    }

    fun changeTheme(theme: AppTheme) {
        binding.root.setBackgroundColor(theme.background(binding.root.context))
    }

    /** The export button shows once the cards' table (a notebook's number, or ALL) is known. */
    fun setActionExport(tableName: String) {
        binding.btnExport.tag = tableName
        binding.btnExport.visibility = View.VISIBLE
    }

    fun setOnActionExportListener(listener: ActionExportListener) {
        binding.btnExport.setOnClickListener { listener.onExportDataClick() }
    }

    fun setFlashcardListener(listener: FlashcardListener) {
        this.listener = listener
        binding.btnPopUp.setOnClickListener { getShownWord()?.let { listener.onClickMoreOption(it) } }
    }

    /** A card held down. */
    fun holdWord(word: WordData) {
        listener?.onClickWord(word)
    }

    /** A card's speech that could not be played. */
    fun playFailed(word: WordData) {
        listener?.onClickPlayFlashcard(StateAudioStatus.ERROR, word)
    }

    /**
     * The cards are laid out: a source without any card is an error; otherwise auto play starts
     * once, when the screen was opened for it.
     */
    fun onCardsShown(count: Int) {
        val listener = listener ?: return
        if (count == 0) listener.onError(R.string.title_no_data_recall)
        else if (!autoPlayAsked) {
            autoPlayAsked = true
            if (listener.isAutoPlay()) binding.btnPlay.performClick()
        }
    }

    fun getWordData(): List<WordData> = adapter?.getCards() ?: emptyList()

    /** The card on top of the stack. */
    fun getShownWord(): WordData? {
        val cards = getWordData()
        if (cards.isEmpty()) return null
        return cards[(manager?.topPosition ?: 0) % cards.size]
    }

    /** The shown cards are bound again (a highlight or the curve changed). */
    fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    fun release() {
        listener = null
        binding.btnPopUp.setOnClickListener(null)
        binding.btnExport.setOnClickListener(null)
    }
}
