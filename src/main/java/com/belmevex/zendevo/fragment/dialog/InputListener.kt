package com.belmevex.zendevo.fragment.dialog

/** Receives the text of a DialogInput when its user confirms. */
interface InputListener {
    fun onSubmit(str: String)
}
