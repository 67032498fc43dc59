package com.belmevex.zendevo.utils

/** A user name as it is edited: without the spaces around it. */
object UsernameFormatter {
    fun format(username: String): String = username.trim()
}
