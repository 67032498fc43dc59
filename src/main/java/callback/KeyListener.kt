package callback

/** A letter key of the game keyboard was pressed; gets the key's letter. */
typealias KeyListener = (String) -> Unit

/** The game keyboard's clear (backspace) key was pressed. */
typealias ClearListener = () -> Unit
