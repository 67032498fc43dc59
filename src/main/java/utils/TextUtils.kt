package utils

/** Texts as the notebook chart shows them. */
object TextUtils {
    /** The text trimmed, each run of spaces made one. */
    fun normalize(text: String): String = text.trim().replace(Regex("\\s+"), " ")
}
