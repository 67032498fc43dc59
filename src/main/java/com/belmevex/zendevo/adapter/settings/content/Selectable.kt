package com.belmevex.zendevo.adapter.settings.content

/** A settings row that can be the chosen one of its list. */
interface Selectable {
    val content: String

    fun setSelected(selected: Boolean)

    fun isSelected(): Boolean
}
