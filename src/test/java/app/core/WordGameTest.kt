/*
 * Unit tests for the pinyin typing game: WordGame's play driven by hand through updateTime and
 * acceptLetter, the Scoring and DifficultyPlanner numbers, WordNormalizer's pinyin keys and
 * MilestonePlanner's plans. Words come from a MilestonePlanner whose repository returns nothing,
 * so each test builds its own SourceWord list and takes the plan's first milestone. Random sources
 * are fixed values, so each run gives the same words and order.
 */
package app.core

import app.galvenia.GameSourceRequest
import app.galvenia.MilestonePlanner
import app.galvenia.SourceRepository
import app.galvenia.SourceWord
import app.game.catalog.AnswerMode
import app.game.catalog.GameConfig
import app.game.catalog.GameState
import app.game.catalog.GameWord
import app.game.catalog.PowerUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WordGameTest {
    private val planner = MilestonePlanner(object : SourceRepository {
        override suspend fun load(request: GameSourceRequest) = emptyList<SourceWord>()
    })

    /** Words in the given order (a random value just below 1 makes the shuffle keep it). */
    private fun words(vararg pinyin: String): List<GameWord> =
        planner.buildPlan(pinyin.mapIndexed { i, p -> SourceWord(i, "词$i", p, "") }, 20, 1) { 0.999 }.milestones[0]

    /**
     * Asserts every letter is accepted; a wrong letter during play is accepted too, as the
     * mistyped "a" below shows, so this only fails where input is refused.
     */
    private fun WordGame.type(text: String) = text.forEach { assertTrue(acceptLetter(it.toString())) }

    /**
     * One level with the given lives and a fixed random value; the words are loaded and play
     * resumes, and time then only moves through updateTime.
     */
    private fun start(lives: Int, vararg pinyin: String) = WordGame().apply {
        configure(GameConfig(lives = lives), totalLevels = 1) { 0.99 }
        setWords(words(*pinyin))
        resumeIfReady()
    }

    @Test
    fun hitsScoreWithComboAndMistypesAndLastWordWins() {
        val game = start(3, "nǐ hǎo", "xièxie")
        val events = mutableListOf<TypingEvent>()
        game.eventChannel.subscribe { events += it }
        assertEquals(GameState.PLAYING, game.state.value)
        // At 2600 ms only the first word is on screen; its typingKey is the pinyin without tone
        // marks or spaces, "nǐ hǎo" becoming "nihao".
        game.updateTime(2600.0)
        assertEquals(listOf("nihao"), game.currentWords().map { it.word.typingKey })
        assertEquals("n", game.nextExpectedLetter())

        // 5 letters: base 50, perfect 25, early 5.
        game.type("nihao")
        assertEquals(80, game.score.value)
        assertEquals(1, game.combo.value)

        // "x" starts the next word correctly, "a" is wrong: the combo drops to 0 and the event is
        // TypingEvent.None.
        game.updateTime(16.0)
        game.type("x")
        game.type("a")
        assertEquals(0, game.combo.value)
        assertTrue(events.last() is TypingEvent.None)
        // 6 letters after a mistype: base 60 and early 5; then the milestone bonus 50.
        game.type("xiexie")
        // The second word clears the only milestone of a one-level game, so the game is won.
        assertEquals(80 + 65 + 50, game.score.value)
        assertEquals(GameState.WON, game.state.value)
        assertTrue(events.last() is TypingEvent.Finished)

        val stats = game.buildStats()
        assertEquals(2, stats.cleared)
        assertEquals(1, stats.bestCombo)
        // Accuracy counts keystrokes: 5 + 1 + 6 right out of 13, the one wrong being "a".
        assertEquals(12.0 / 13.0, stats.accuracy, 1e-9)
        assertFalse(game.acceptLetter("n"))
    }

    @Test
    fun missesCostLivesUntilGameOverAndRevive() {
        val game = start(2, "ni", "hao", "xie")
        // A digit is refused even while playing.
        assertFalse(game.acceptLetter("1"))
        game.updateTime(2600.0)
        game.type("n")
        // By 14 s the half-typed "ni" is missed: one life gone, combo cleared, and "hao" is now
        // the word on screen.
        game.updateTime(14_000.0)
        assertEquals(1, game.lives.value)
        assertEquals(0, game.combo.value)
        assertEquals(GameState.PLAYING, game.state.value)
        assertEquals(listOf("hao"), game.currentWords().map { it.word.typingKey })

        // By 20 s "hao" is missed too; with both lives spent the game is over and both words are
        // in missedWords.
        game.updateTime(20_000.0)
        assertEquals(GameState.GAME_OVER, game.state.value)
        assertEquals(2, game.buildStats().missedWords.size)

        // restartGame(0) revives with one life and play resumes; the next call, with 1, returns
        // false.
        assertTrue(game.restartGame(0))
        assertEquals(1, game.lives.value)
        assertEquals(GameState.PLAYING, game.state.value)
        assertFalse(game.restartGame(1))
        game.updateTime(2600.0)
        // After the revive play goes on with the third word.
        assertEquals(listOf("xie"), game.currentWords().map { it.word.typingKey })
    }

    @Test
    fun scoringRules() {
        // Combo multiplier steps: combo 4 gives 1.0, 5 gives 1.5, 10 gives 2.0 and 20 gives 3.0.
        assertEquals(listOf(1.0, 1.5, 2.0, 3.0), listOf(4, 5, 10, 20).map(Scoring::comboMultiplier))
        val hit = Scoring.HitContext(typedLength = 4, progress = 0.5, comboBefore = 4, mistypes = 0, item = PowerUp.NONE)
        // Four letters, no mistypes, progress 0.5 and combo 4 before the hit total 85; GOLDEN
        // makes it 255, three times that.
        assertEquals(85, Scoring.breakdown(hit).total)
        assertEquals(255, Scoring.breakdown(hit.copy(item = PowerUp.GOLDEN)).total)
        // One mistype and progress 0.6 bring the same hit down to 60.
        assertEquals(60, Scoring.breakdown(hit.copy(progress = 0.6, mistypes = 1)).total)
        assertEquals(150, Scoring.milestoneBonus(2))
        // typingStats(150, 120, 90_000) gives 100 and 1.0; all-zero input gives 0 and 0.0 without
        // failing.
        assertEquals(Scoring.TypingStats(100, 1.0), Scoring.typingStats(150, 120, 90_000))
        assertEquals(Scoring.TypingStats(0, 0.0), Scoring.typingStats(0, 0, 0))
    }

    @Test
    fun difficultyRises() {
        val start = DifficultyPlanner.plan(DifficultyPlanner.PlanInputs(0, clearedInMilestone = 10))
        // Level 0 with 10 cleared: fall time 13160 ms, second value 2444, at most 2 words at once;
        // level 20 gives 6000, 1100 and 6.
        assertEquals(DifficultyPlanner.Plan(13160, 2444, 2), start)
        val late = DifficultyPlanner.plan(DifficultyPlanner.PlanInputs(20))
        assertEquals(DifficultyPlanner.Plan(6000, 1100, 6), late)
        val missed = DifficultyPlanner.plan(DifficultyPlanner.PlanInputs(0, recentMisses = 2))
        // Two recent misses at level 0 lengthen the fall to 17360 ms.
        assertEquals(17360, missed.fallDurationMs)
        val voice = DifficultyPlanner.plan(DifficultyPlanner.PlanInputs(20, answerMode = AnswerMode.VOICE, timed = true))
        // Voice answers in a timed level allow only one word at a time, even at level 20.
        assertEquals(1, voice.maxConcurrent)
    }

    @Test
    fun pinyinNormaliser() {
        // ǜ becomes v in the key and u in the alternate key; two syllables are counted.
        val lv = WordNormalizer.buildResult("lǜ shī")!!
        assertEquals("lvshi", lv.key)
        assertEquals(listOf("lushi"), lv.altKeys)
        assertEquals(2, lv.syllables)
        // Case, tone marks and the apostrophe are dropped from the key.
        assertEquals("xian", WordNormalizer.buildResult("Xī'ān")!!.key)
        assertEquals(emptyList<String>(), WordNormalizer.buildResult("hǎo; hào")!!.altKeys)
        // Chinese characters alone, and a 13-letter string, give null.
        assertNull(WordNormalizer.buildResult("你好"))
        assertNull(WordNormalizer.buildResult("abcdefghijklm"))
        // Words whose pinyin cannot be typed are skipped by the milestone planner.
        val plan = planner.buildPlan(listOf(SourceWord(1, "好", "hǎo", ""), SourceWord(2, "你", "", "")), 1, 5) { 0.0 }
        // The word with empty pinyin goes to skipped, not to total.
        assertEquals(1, plan.total)
        assertEquals(1, plan.skipped)
        assertEquals(3, MilestonePlanner.pageCount(45, 20, 10))
    }
}
