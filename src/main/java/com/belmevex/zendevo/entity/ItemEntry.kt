package com.belmevex.zendevo.entity

/** A numbered line of text (a step of an instruction). */
data class ItemEntry(val number: Int, val text: String)
