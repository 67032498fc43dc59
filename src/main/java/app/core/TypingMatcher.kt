package app.core

/**
 * Matches typed letters against the typing keys of the falling words. The word in progress is
 * tried first, then the others, lowest on screen first. A letter that continues no key resets.
 */
object TypingMatcher {
    data class MatchCandidate(val id: String, val acceptedTokens: List<String>, val position: Double)

    /**
     * [complete] is true when the letter fits no word (the typing resets); [nextWordId] names the
     * word the letter finished; otherwise [matchedId] is the word typed so far, [matchedLength]
     * letters of it, and [typedText] the new input.
     */
    data class Result(
        val complete: Boolean,
        val nextWordId: String?,
        val typedText: String,
        val matchedId: String?,
        val matchedLength: Int,
    )

    fun match(typed: String, char: String, candidates: List<MatchCandidate>, currentWordId: String?): Result {
        val text = typed + char.lowercase()
        val ordered = candidates.sortedWith(
            compareByDescending<MatchCandidate> { it.id == currentWordId }.thenByDescending { it.position }
        )
        for (candidate in ordered) {
            val tokens = candidate.acceptedTokens.map { it.lowercase() }
            if (tokens.any { it == text }) return Result(false, candidate.id, "", candidate.id, text.length)
            if (tokens.any { it.startsWith(text) }) return Result(false, null, text, candidate.id, text.length)
        }
        return Result(true, null, "", null, 0)
    }
}
