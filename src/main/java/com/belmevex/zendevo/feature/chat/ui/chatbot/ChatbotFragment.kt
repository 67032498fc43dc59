package com.belmevex.zendevo.feature.chat.ui.chatbot

import com.belmevex.zendevo.R
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment

/** The user's conversation with the dictionary bot, which answers each message. */
class ChatbotFragment : ChatFragment() {
    override val conversationId get() = "bot_$myId"

    override val conversationType get() = BOT_TYPE

    override val title: String get() = getString(R.string.chatbot_title)

    companion object {
        const val BOT_TYPE = 3

        fun newInstance() = ChatbotFragment()
    }
}
