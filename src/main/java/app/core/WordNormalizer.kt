package app.core

import java.text.Normalizer
import kotlin.math.min

/**
 * Folds a word (or the player's typed buffer) into a canonical lowercase
 * latin key.
 */
object WordNormalizer {
    /**
     * A run of separators splits once. A leading separator yields an empty variant, which
     * normalizeKey rejects.
     */
    private val separatorPattern = Regex("[,;/|]+")
    /**
     * These characters are removed rather than mapped, so "xi'an" folds to "xian".
     */
    private val whitespacePattern = Regex("[\\s'\u2019\u00b7\u02c9\u02d9.]+") // \s ' ’ · ˉ ˙ . → drop
    private val diacriticPattern = Regex("[\\u0300-\\u036f]") // combining marks
    private val uDiaeresisPattern = Regex("u\\u0308") // ü → v
    private val vowelPattern = Regex("[aeiouv]+")
    private val nonLatinPattern = Regex("[^a-z]")

    internal data class NormalizedVariant(val key: String, val sourceIndexes: List<Int>)

    /** [key] = the first variant; [altKeys] = the other variants and v→u spellings; [syllables] = vowel groups. */
    data class Result(
        val key: String,
        val altKeys: List<String>,
        val syllables: Int,
        // for each character of [key], the index of the source character it came from,
        // so [splitTyped] can split the source word at any depth
        internal val sourceIndexes: List<Int>,
    )

    /**
     * This splits by code point so surrogate pairs stay whole. Indexes then count visible
     * characters, not UTF-16 units.
     */
    internal fun splitCharacters(text: String): List<String> {
        if (text.isEmpty()) return emptyList()
        val characters = ArrayList<String>(text.length)
        var index = 0
        while (index < text.length) {
            val nextIndex = index + Character.charCount(text.codePointAt(index))
            characters.add(text.substring(index, nextIndex))
            index = nextIndex
        }
        return characters
    }

    // number of maximal vowel runs (v counts as a vowel); no vowel → 1
    fun syllableCount(latin: String): Int = (vowelPattern.findAll(latin).count().takeIf { it > 0 } ?: 1)

    private fun normalizeKey(value: String): NormalizedVariant? {
        // NFC first, so one composed character is one source index. splitTyped composes the buffer
        // the same way, so the indexes line up.
        val normalized = Normalizer.normalize(value, Normalizer.Form.NFC)
        val sourceCharacters = splitCharacters(normalized)
        val keyBuilder = StringBuilder()
        val sourceIndexes = ArrayList<Int>(sourceCharacters.size)
        sourceCharacters.forEachIndexed { sourceIndex, sourceCharacter ->
            val decomposed = Normalizer.normalize(sourceCharacter.lowercase(), Normalizer.Form.NFD)
            // ü must become v before combining marks are stripped; otherwise it would fold to u.
            val cleaned = decomposed
                .replace(uDiaeresisPattern, "v")
                .replace(diacriticPattern, "")
                .replace(whitespacePattern, "")
            for (keyCharacter in splitCharacters(cleaned)) {
                keyBuilder.append(keyCharacter)
                sourceIndexes.add(sourceIndex)
            }
        }
        val key = keyBuilder.toString()
        if (key.isEmpty()) return null
        // A variant longer than 12 key characters is rejected outright, not truncated.
        if (key.length > 12) return null
        // A single leftover non a-z character, such as CJK text, discards the whole variant.
        if (nonLatinPattern.containsMatchIn(key)) return null // a key must be plain a-z
        return NormalizedVariant(key = key, sourceIndexes = sourceIndexes)
    }

    /**
     * Splits [buffer] into the source characters covering the first [charge] key characters
     * and the rest, using [sourceIndexes] to map key positions to source characters.
     */
    fun splitTyped(buffer: String?, sourceIndexes: List<Int>, charge: Int): TonedSplit {
        val normalized = Normalizer.normalize(buffer ?: "", Normalizer.Form.NFC)
        val characters = splitCharacters(normalized)
        // When nothing is charged or there is no index map, the whole buffer counts as rest.
        if (charge <= 0 || sourceIndexes.isEmpty()) return TonedSplit(typed = "", rest = characters.joinToString(""))
        // A charge past the key end uses the last key character. A source character is included
        // once any of its key characters is covered. With indexes [0,0,1,1,1] and charge 3, the
        // split is at 2.
        val splitAt = minOf(sourceIndexes[min(charge, sourceIndexes.size) - 1] + 1, characters.size)
        return TonedSplit(
            typed = characters.subList(0, splitAt).joinToString(""),
            rest = characters.subList(splitAt, characters.size).joinToString(""),
        )
    }

    /**
     * Normalizes a word into its canonical lookup key. Multiple entries per word are
     * separated by `,`/`;`/`/`/`|` — the first valid one is main.
     */
    fun buildResult(value: String?): Result? {
        if (value.isNullOrEmpty()) return null
        val variants = ArrayList<String>(2)
        var mainSourceIndexes: List<Int> = emptyList()

        for (variant in separatorPattern.split(value)) {
            val normalized = normalizeKey(variant) ?: continue
            // Duplicate keys are dropped, so the first valid occurrence keeps its position.
            if (normalized.key in variants) continue
            // Only the main key's index map is kept, because splitTyped works against that key.
            if (variants.isEmpty()) mainSourceIndexes = normalized.sourceIndexes
            variants.add(normalized.key)
        }

        val key = variants.firstOrNull() ?: return null
        val altKeys = variants.drop(1).toMutableList()
        // Every variant containing v also gets a u spelling, so "lv" adds "lu". Skipped if it
        // equals the main key or is already listed.
        for (variant in variants) {
            if (!variant.contains('v')) continue
            val altKey = variant.replace('v', 'u')
            if (altKey != key && altKey !in altKeys) altKeys.add(altKey)
        }
        return Result(key = key, altKeys = altKeys, syllables = syllableCount(key), sourceIndexes = mainSourceIndexes)
    }

    data class TonedSplit(val typed: String, val rest: String)
}
