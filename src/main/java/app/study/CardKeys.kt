/*
 * Builds and splits "word#pinyin" card keys: '#' and outer spaces are stripped from each part, so
 * parseCardKey's split at the first '#' gives the two parts back.
 */
package app.study

object CardKeys {

    fun makeCardKey(word: String, pinyin: String): String {
        val normalizedWord = normalizeWord(word)
        // Pinyin also loses spaces and the listed punctuation and is lowercased, so "Ni Hao" and
        // "nihao" give the same key.
        val normalizedPinyin = normalizeWord(pinyin).replace(Regex("""[ '-.,。，()?:/？…–!]"""), "").lowercase()
        return "$normalizedWord#$normalizedPinyin"
    }

    fun parseCardKey(cardKey: String?): Pair<String, String> {
        if (cardKey.isNullOrEmpty()) return "" to ""
        // limit = 2 keeps any later '#' in the second part; a key with no '#' returns the whole
        // key and an empty pinyin.
        val parts = cardKey.split("#", limit = 2)
        return if (parts.size == 2) parts[0] to parts[1] else parts[0] to ""
    }

    fun normalizeWord(input: String?): String {
        if (input.isNullOrEmpty()) return ""
        val cleaned = input.replace("#", "")
        // Trim spaces from both ends
        var start = 0
        var end = cleaned.lastIndex
        var trimStart = false
        // Leading spaces are skipped first, then trailing ones; a string of only spaces ends with
        // start past end and returns "".
        while (start <= end) {
            if (!trimStart) {
                if (cleaned[start] == ' ') start++ else trimStart = true
            } else {
                if (cleaned[end] == ' ') end-- else break
            }
        }
        return cleaned.substring(start, end + 1)
    }
}
