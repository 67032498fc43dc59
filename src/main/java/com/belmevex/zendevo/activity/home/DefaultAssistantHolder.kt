package com.belmevex.zendevo.activity.home

import java.lang.ref.WeakReference

/** What the chat assistant may ask the main screen to do. */
interface AssistantActionListener {
    fun openReviewCards(cardsJson: String)
    fun showWordList(wordDocListJson: String)
    fun showKanjiList(kanjiDocListJson: String)
    fun openPremium()
}

/**
 * Holds the screen that carries out the assistant's actions; prepare() makes it the current one,
 * so the chatbot reaches the main screen that is showing.
 */
class DefaultAssistantHolder(private val listener: AssistantActionListener) {

    fun prepare() {
        current = WeakReference(listener)
    }

    companion object {
        private var current: WeakReference<AssistantActionListener>? = null

        fun listener(): AssistantActionListener? = current?.get()

        /** Forgets the screen (at sign-out). */
        fun clear() {
            current = null
        }
    }
}
