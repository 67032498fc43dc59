package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.databases.dictionary.model.Word
import org.junit.Assert.assertEquals
import org.junit.Test

class ShortMeanTest {
    /** A word row asks for its first meaning, the lookup panel then for all of them: each gets its own. */
    @Test
    fun eachLimitGetsItsOwnShortMeaning() {
        val word = Word(1, "你好", "nǐ hǎo", "", "", null, null, null,
            """[{"kind":"int","means":[{"mean":"hello"},{"mean":"hi"}]}]""")
        assertEquals("hello", word.getShortMeanLimit(1))
        assertEquals("hello; hi", word.getShortMeanLimit())
    }
}
