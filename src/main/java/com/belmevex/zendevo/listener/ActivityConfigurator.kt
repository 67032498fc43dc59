package com.belmevex.zendevo.listener

/** A screen that hears which of its list's items (a post's topic) was chosen. */
interface ActivityConfigurator<T> {
    fun onTopicSelected(item: T, position: Int)
}
