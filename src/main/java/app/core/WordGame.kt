/*
 * Runs one round of a falling-word typing game: words move from a queue onto the screen, fall as
 * time passes, and are either completed by typed letters or missed when they reach the bottom. The
 * caller calls configure, then setWords and resumeIfReady, then feeds updateTime from its loop and
 * acceptLetter from key input. updateTime moves words, turns expired ones into misses and spawns
 * from the queue, while completions and misses update combo, lives and the difficulty plan and may
 * advance the milestone or end the round. Each change to the word lists bumps revision, and
 * endGame keeps unfinished words so restartGame can continue a lost round.
 */
package app.core

import app.game.catalog.ActiveWord
import app.game.catalog.DefaultSettings
import app.game.catalog.GameConfig
import app.game.catalog.GameSessionStats
import app.game.catalog.GameState
import app.game.catalog.GameTuning
import app.game.catalog.GameWord
import app.game.catalog.PowerUp
import kotlin.math.max
import kotlin.math.min

/**
 * The typing game engine. It holds the round state as [Observable] values: active words with
 * their typed progress, combo, lives, power-ups, score and session counters.
 *
 * The caller drives [updateTime] with an elapsed-milliseconds delta from its game loop.
 */
class WordGame {
    /** Where the round currently is in its lifecycle. */
    val state = Observable(GameState.IDLE)
    val score = Observable(0)
    val lives = Observable(DefaultSettings.defaults.lives)
    val combo = Observable(0)
    /**
     * Highest combo reached this round; only buildStats reads it.
     */
    private val maxCombo = Observable(0)
    val level = Observable(0)           // zero-based milestone index
    val totalLevels = Observable(1)
    val levelProgress = Observable(0)   // words cleared toward the current milestone
    private val typedInput = Observable("")
    private val missedWords = Observable<List<GameWord>>(emptyList())
    val clearedWords = Observable<List<GameWord>>(emptyList())
    val slowMoActive = Observable(false)
    private val difficultyPlan = Observable(
        DifficultyPlanner.plan(
            DifficultyPlanner.PlanInputs(0)
        )
    )
    val wordsPerRound = Observable(DefaultSettings.defaults.wordsPerMilestone)
    val maxHealth = Observable(DefaultSettings.defaults.lives)
    /**
     * Bumped by notifyChanged whenever the word lists or typed progress change, so observers can
     * redraw from one counter.
     */
    val revision = Observable(0)
    val elapsedSeconds = Observable(0)
    /**
     * Set to the word count by setWords and to zero by advanceLevel; needsRefill reports a refill
     * only while it is above zero.
     */
    val remainingWords = Observable(0)

    /** Events for one-shot feedback such as hits, misses and milestones. */
    val eventChannel = DrawPool()

    // GameConfig — set via configure() before a round begins.
    private var config: GameConfig = DefaultSettings.defaults
    /**
     * Drives spawn x positions, power-up rolls and shuffles; configure can swap it so rounds can
     * be replayed deterministically.
     */
    private var randomSource: () -> Double = { Math.random() }

    /**
     * Replaced with new lists in several places rather than cleared, so references from
     * currentWords can go stale.
     */
    private var activeWords: MutableList<ActiveWord> = mutableListOf()
    /**
     * Words left over when the round ended, in queue order then on-screen order; restartGame turns
     * them back into the queue.
     */
    private var savedWords: MutableList<GameWord> = mutableListOf()
    private var queuedWords: MutableList<GameWord> = mutableListOf()
    /**
     * Full word list kept for timed mode, which reshuffles it whenever the queue runs dry.
     */
    private var allWords: List<GameWord> = listOf()

    /**
     * Milliseconds since the last spawn, compared against the plan's spawnIntervalMs.
     */
    private var spawnTimer = 0.0
    private var spawnPending = false
    /**
     * Milliseconds of slow motion left; a SLOW_MO pickup sets it to 5000 and tickSlowMo counts it
     * down.
     */
    private var slowMoRemaining = 0.0
    /**
     * Countdown for the MILESTONE_CLEAR pause; advanceLevel sets it to 1400 ms.
     */
    private var milestoneTimer = 0.0

    /**
     * Misses since the last hit, fed to the difficulty plan; a hit or restartGame resets it to
     * zero.
     */
    private var missCount = 0
    private var hitCount = 0
    private var correctChars = 0
    private var keystrokes = 0
    private var elapsedMillis = 0.0
    private var limitSeconds = 0
    /**
     * Source of word ids: the first spawned word is "t1", the next "t2", and resetGame starts it
     * again from zero.
     */
    private var tokenCounter = 0

    /**
     * Reused buffer for words that reached the bottom during one advanceWords pass.
     */
    private val expiredWords = ArrayList<ActiveWord>(4)

    // MARK: - Configuration

    fun configure(config: GameConfig, totalLevels: Int, randomSource: (() -> Double)? = null) {
        // A negative limit clamps to 0, which every timed-mode check reads as untimed.
        this.config = config
        limitSeconds = max(config.limitSeconds, 0)
        wordsPerRound.value = config.wordsPerMilestone
        maxHealth.value = config.lives
        this.totalLevels.value = max(totalLevels, 1)
        // Passing null keeps whatever random source was set before.
        if (randomSource != null) this.randomSource = randomSource
        // Every configure wipes the round, so it must come before setWords, not after.
        resetGame()
    }

    /**
     * Loads the word list without changing state; resumeIfReady then starts play if the queue is
     * not empty.
     */
    fun setWords(words: List<GameWord>) {
        queuedWords = words.toMutableList()
        allWords = ArrayList(words)
        remainingWords.value = words.size
        activeWords = mutableListOf()
        notifyChanged()
        updateDifficultyPlan()
    }

    // MARK: - Time / lifecycle

    /** Continues a lost round with the words that were still left, starting with [livesLeft] lives. */
    fun restartGame(livesLeft: Int): Boolean {
        if (state.value != GameState.GAME_OVER || savedWords.isEmpty()) return false
        // At least one life, so the continued round cannot end on its first miss; score and combo
        // carry over.
        lives.value = max(livesLeft, 1)
        queuedWords = savedWords.toMutableList()
        savedWords = mutableListOf()
        activeWords = mutableListOf()
        typedInput.value = ""
        missCount = 0
        notifyChanged()
        updateDifficultyPlan()
        state.value = GameState.PLAYING
        return true
    }

    fun resumeIfReady() {
        // Does nothing on an empty queue, so a round without words stays in its current state.
        if (queuedWords.isNotEmpty()) state.value = GameState.PLAYING
    }

    fun resetTyping() {
        clearInput()
        notifyChanged()
    }

    fun togglePause() {
        when (state.value) {
            GameState.PLAYING -> state.value = GameState.PAUSED
            GameState.PAUSED -> state.value = GameState.PLAYING
            else -> Unit
        }
    }

    /**
     * Returns the live list itself, not a copy.
     */
    fun currentWords(): List<ActiveWord> = activeWords

    // MARK: - Input

    /**
     * Feeds one typed letter to [TypingMatcher]. When the matcher resets, the combo breaks and all
     * typed progress is dropped; when it names a finished word, that word is completed; otherwise
     * the matched word's progress is updated. Returns false when not playing or when [char] is not
     * a single ASCII letter.
     */
    fun acceptLetter(char: String): Boolean {
        if (!isPlaying) return false
        if (!LETTER_PATTERN.matches(char)) return false

        keystrokes += 1

        // Each word can be typed as its typingKey or any of its altKeys.
        val candidates = activeWords.map {
            TypingMatcher.MatchCandidate(
                id = it.id,
                acceptedTokens = listOf(it.word.typingKey) + it.word.altKeys,
                position = it.position
            )
        }

        val currentWordId = if (typedInput.value.isNotEmpty()) {
            // The word in progress is the first one with typed letters; with empty input there is
            // none.
            activeWords.firstOrNull { it.typedLength > 0 }?.id
        } else {
            null
        }

        val result = TypingMatcher.match(typedInput.value, char, candidates, currentWordId)

        if (result.complete) {
            // Every word in progress gets a mistake counted and loses its progress.
            for (word in activeWords) {
                // The mistake count later feeds Scoring.HitContext when the word is completed.
                if (word.typedLength > 0) word.mistakeCount += 1
                word.typedLength = 0
            }
            combo.value = 0
            typedInput.value = ""
            notifyChanged()
            eventChannel.send(TypingEvent.None)
            // The letter still counts as accepted, but correctChars is left unchanged.
            return true
        }

        correctChars += 1

        val nextWordId = result.nextWordId
        if (nextWordId != null) {
            // Progress is cleared before completion so the other words do not keep partial input.
            clearInput()
            completeWord(nextWordId)
            return true
        }

        typedInput.value = result.typedText
        for (word in activeWords) {
            // Only the matched word keeps progress, so at most one word shows typed letters.
            word.typedLength = if (word.id == result.matchedId) result.matchedLength else 0
        }
        notifyChanged()
        val attacked = activeWords.firstOrNull { it.id == result.matchedId }
        if (attacked != null) {
            eventChannel.send(
                TypingEvent.Strike(
                    word = attacked.word,
                    at = TypingEvent.At(attacked.x, attacked.position),
                    matchedLength = result.matchedLength
                )
            )
        }
        return true
    }

    // MARK: - Challenge

    /**
     * True when the milestone's words are used up. In timed mode the whole word list is queued
     * again instead and false is returned.
     */
    fun needsRefill(): Boolean {
        // The milestone is used up only when no words are left either queued or on screen.
        if (remainingWords.value > 0 && queuedWords.isEmpty() && activeWords.isEmpty()) {
            if (limitSeconds > 0 && allWords.isNotEmpty()) {
                queuedWords = ArrayList(pickRandomWords(allWords))
                return false
            }
            return true
        }
        return false
    }

    val isPlaying: Boolean get() = state.value == GameState.PLAYING

    fun flagSpawnIfNeeded() {
        // In timed mode each hit or miss asks for an immediate spawn; otherwise only an empty
        // screen does.
        if (limitSeconds > 0 || activeWords.isEmpty()) {
            spawnPending = true
        }
    }

    fun updateSpawn(dt: Double) {
        val params = difficultyPlan.value

        spawnTimer += dt
        // Timed mode tops the queue up here first, so there is always something to spawn.
        refillQueue()
        // Fall back to the tick-based spawn timer when the word-completion flag wasn't set.
        val shouldFire = spawnPending || spawnTimer >= params.spawnIntervalMs
        if (!shouldFire) return

        // The timer and pending flag are kept when the screen is full, so the spawn fires as soon
        // as a slot frees.
        if (activeWords.size >= params.maxConcurrent) return
        if (queuedWords.isEmpty()) return

        spawnPending = false
        spawnTimer = 0.0
        // Words spawn in queue order, oldest first.
        val word = queuedWords.removeAt(0)
        // The fall duration is stored as `fallDuration` and later divides `dt`, so it must stay positive.
        val fall = DifficultyPlanner.scaledCount(params.fallDurationMs, word.syllables)
        // The x position is picked from the slots of the words already falling, each weighted by
        // computeWordWeight.
        activeWords.add(
            ActiveWord(
                id = "t${++tokenCounter}",
                word = word,
                x = SpawnPicker.pickX(
                    playerWeight = computeWordWeight(word),
                    playerFallDuration = fall,
                    occupied = activeWords.map { SpawnPicker.OccupiedSlot(it.x, it.position, it.fallDuration, computeWordWeight(it.word)) },
                    randomSource = randomSource
                ),
                fallDuration = fall,
                item = rollPowerUp()
            )
        )
        notifyChanged()
        updateDifficultyPlan()
    }

    /**
     * The letter the player must type next: the next one of the word in progress, else the first
     * one of the newest word. Empty when there is nothing to type.
     */
    fun nextExpectedLetter(): String {
        if (activeWords.isEmpty()) return ""
        // Example: for "cat" with one letter typed, the index is 1 and the result is "a".
        val active = activeWords.firstOrNull { it.typedLength > 0 }
        // With no word in progress, the newest word, the last one spawned, is the fallback.
        val word = active?.word?.typingKey ?: activeWords.last().word.typingKey
        val index = active?.typedLength ?: 0
        if (index >= 0 && index < word.length) {
            return word[index].toString()
        }
        return ""
    }

    private fun refillQueue() {
        if (limitSeconds > 0 && queuedWords.isEmpty() && allWords.isNotEmpty()) {
            // Words already on screen are left out so the same word does not fall twice; if all
            // are on screen, the full list is used.
            val activeKeys = activeWords.map { it.word.word }.toHashSet()
            val fresh = allWords.filter { it.word !in activeKeys }
            queuedWords = ArrayList(pickRandomWords(fresh.ifEmpty { allWords }))
        }
    }

    /**
     * Called after each change to milestone, progress, misses or combo, since all of them feed the
     * plan.
     */
    private fun updateDifficultyPlan() {
        difficultyPlan.value = DifficultyPlanner.plan(
            DifficultyPlanner.PlanInputs(
                milestoneIndex = level.value,
                clearedInMilestone = levelProgress.value,
                wordsPerMilestone = config.wordsPerMilestone,
                recentMisses = missCount,
                combo = combo.value,
                adaptive = config.adaptiveDifficulty,
                answerMode = config.answerMode,
                timed = limitSeconds > 0
            )
        )
    }

    private fun resetGame() {
        activeWords = mutableListOf()
        queuedWords = mutableListOf()
        savedWords = mutableListOf()
        // The round waits in IDLE until setWords and resumeIfReady start it.
        state.value = GameState.IDLE
        score.value = 0
        lives.value = config.lives
        combo.value = 0
        maxCombo.value = 0
        level.value = 0
        levelProgress.value = 0
        typedInput.value = ""
        missedWords.value = emptyList()
        clearedWords.value = emptyList()
        slowMoActive.value = false
        spawnTimer = 0.0
        spawnPending = false
        slowMoRemaining = 0.0
        milestoneTimer = 0.0
        missCount = 0
        hitCount = 0
        correctChars = 0
        keystrokes = 0
        elapsedMillis = 0.0
        elapsedSeconds.value = 0
        tokenCounter = 0
        remainingWords.value = 0
        notifyChanged()
        updateDifficultyPlan()
    }

    private fun completeWord(id: String) {
        val index = activeWords.indexOfFirst { it.id == id }
        if (index < 0) return

        val word = activeWords.removeAt(index)
        // Scoring reads the combo before it is increased, so the first hit of a chain scores with
        // combo 0.
        val breakdown = Scoring.breakdown(
            Scoring.HitContext(word.word.typingKey.length, word.position, combo.value, word.mistakeCount, word.item)
        )
        score.transformValue { it + breakdown.total }
        combo.transformValue { it + 1 }
        maxCombo.transformValue { max(maxCombo.value, combo.value) }
        missCount = 0
        hitCount += 1
        levelProgress.transformValue { it + 1 }
        clearedWords.transformValue { it + word.word }

        // A heart cannot raise lives above the configured maximum.
        if (word.item == PowerUp.HEART) lives.transformValue { min(it + 1, config.lives) }
        if (word.item == PowerUp.SLOW_MO) {
            slowMoRemaining = 5000.0
            slowMoActive.value = true
        }
        // Extends the limit: with 60 seconds the round now ends at 65000 ms elapsed instead of
        // 60000.
        if (word.item == PowerUp.TIME) limitSeconds += 5

        notifyChanged()
        updateDifficultyPlan()
        flagSpawnIfNeeded()
        eventChannel.send(TypingEvent.Hit(word.word, breakdown, word.item, TypingEvent.At(word.x, word.position)))

        // Refill runs last, after the hit event is sent, so the hit is reported before any
        // milestone.
        if (needsRefill()) advanceLevel()
    }

    private fun missWord(word: ActiveWord) {
        missedWords.transformValue { it + word.word }
        combo.value = 0
        missCount += 1
        clearInput()
        updateDifficultyPlan()
        flagSpawnIfNeeded()
        eventChannel.send(TypingEvent.Miss(word.word, TypingEvent.At(word.x, word.position)))
        // In endless mode a miss costs no life and the round can never end by running out of
        // lives.
        if (!config.endless) {
            lives.transformValue { it - 1 }
            if (lives.value <= 0) {
                endGame(GameState.GAME_OVER)
                // Returns before the refill check so an ended round is not also advanced a
                // milestone.
                return
            }
        }
        if (needsRefill()) {
            advanceLevel()
        }
    }

    private fun rollPowerUp(): PowerUp {
        val number = randomSource()
        // Timed rounds draw only TIME or SLOW_MO; values are checked against running sums of the
        // drop chances, so a roll below dropChance(TIME) gives TIME.
        if (limitSeconds > 0) {
            val time = GameTuning.dropChance(PowerUp.TIME)
            val slow = time + GameTuning.dropChance(PowerUp.SLOW_MO)
            return when {
                number < time -> PowerUp.TIME
                number < slow -> PowerUp.SLOW_MO
                else -> PowerUp.NONE
            }
        }
        val point = GameTuning.dropChance(PowerUp.GOLDEN)
        val bonus = point + GameTuning.dropChance(PowerUp.HEART)
        val slow = bonus + GameTuning.dropChance(PowerUp.SLOW_MO)
        return when {
            number < point -> PowerUp.GOLDEN
            // With full lives the heart slot gives GOLDEN instead, so a heart never drops when it
            // would be wasted.
            number < bonus -> if (lives.value < config.lives) PowerUp.HEART else PowerUp.GOLDEN
            number < slow -> PowerUp.SLOW_MO
            else -> PowerUp.NONE
        }
    }

    private fun advanceLevel() {
        // The bonus is added before the win check, so the last milestone pays it too.
        score.transformValue { it + Scoring.milestoneBonus(level.value) }
        // With totalLevels 3, clearing level index 2 wins the round instead of advancing.
        if (level.value + 1 >= totalLevels.value) {
            endGame(GameState.WON)
            return
        }
        val reached = level.value + 1
        level.value = reached
        levelProgress.value = 0
        // With this at zero, needsRefill stays false until setWords loads the next milestone's
        // words.
        remainingWords.value = 0
        queuedWords = mutableListOf()
        spawnTimer = 0.0
        spawnPending = false
        milestoneTimer = 1400.0
        state.value = GameState.MILESTONE_CLEAR
        updateDifficultyPlan()
        eventChannel.send(TypingEvent.MilestoneCleared(reached))
    }

    fun updateTime(dt: Double) {
        // Zero or negative deltas are ignored, so time never runs backward.
        if (dt <= 0) return
        if (state.value == GameState.MILESTONE_CLEAR) {
            milestoneTimer -= dt
            // During the pause neither elapsed time nor word positions advance.
            if (milestoneTimer <= 0) state.value = GameState.PLAYING
            return
        }
        if (state.value != GameState.PLAYING) return
        elapsedMillis += dt
        val whole = TimeUnits.toWholeSeconds(elapsedMillis / 1000.0)
        // Assigns only when the whole second changes, not on every tick.
        if (whole != elapsedSeconds.value) {
            elapsedSeconds.value = whole
        }
        if (limitSeconds > 0 && elapsedMillis >= limitSeconds * 1000.0) {
            endGame(GameState.TIME_UP)
            return
        }
        tickSlowMo(dt)
        advanceWords(dt)
        // A miss during advanceWords may have ended the round, so spawning is skipped unless still
        // playing.
        if (state.value == GameState.PLAYING) updateSpawn(dt)
    }

    private fun tickSlowMo(dt: Double) {
        if (slowMoRemaining > 0) {
            slowMoRemaining -= dt
            if (slowMoRemaining <= 0) slowMoActive.value = false
        }
    }

    private fun advanceWords(dt: Double) {
        // Slow motion makes the fall take 1.8 times as long.
        val speedFactor = if (slowMoRemaining > 0) 1.8 else 1.0

        expiredWords.clear()

        for (word in activeWords) {
            // Position runs from 0 to 1 over `fallDuration` milliseconds, the scaled
            // fall duration. With fallDuration 4000 and dt 16, a word moves 0.004 per tick; in slow-mo the
            // divisor is 7200, so it moves about 0.0022.
            word.position += dt / (word.fallDuration * speedFactor)
            if (word.position >= 1) expiredWords.add(word)
        }

        if (expiredWords.isNotEmpty()) {
            val snapshot = expiredWords.toList()
            expiredWords.clear()
            // Expired words are removed before missWord runs, so needsRefill sees the real screen
            // and endGame does not save them.
            activeWords = activeWords.filter { it !in snapshot }.toMutableList()
            notifyChanged()
            for (expired in snapshot) {
                missWord(expired)
            }
        }
    }

    private fun endGame(finalState: GameState) {
        val remaining = ArrayList<GameWord>(queuedWords.size + activeWords.size)
        // Queued words go first, then on-screen words, so restartGame replays the queue before the
        // unfinished words.
        remaining += queuedWords
        for (word in activeWords) {
            remaining += word.word
        }
        savedWords = remaining

        state.value = finalState
        activeWords = mutableListOf()
        queuedWords = mutableListOf()
        typedInput.value = ""
        notifyChanged()
        eventChannel.send(TypingEvent.Finished(finalState))
    }

    private fun notifyChanged() {
        revision.transformValue { it + 1 }
    }

    /**
     * Builds the session summary from the counters of the current round.
     */
    fun buildStats(): GameSessionStats = Scoring.summarize(
        Scoring.SessionTotals(
            score = score.value,
            bestCombo = maxCombo.value,
            cleared = hitCount,
            correctChars = correctChars,
            typedChars = keystrokes,
            elapsedMs = elapsedMillis.toLong(),
            milestoneReached = level.value + 1,
            milestoneTotal = totalLevels.value,
            missedWords = missedWords.value,
            clearedWords = clearedWords.value,
        )
    )

    private fun clearInput() {
        typedInput.value = ""
        for (word in activeWords) {
            word.typedLength = 0
        }
    }

    private fun computeWordWeight(word: GameWord): Int {
        // Falls back to the typed word when displayWord is empty; "cat" with one syllable weighs
        // max(3, 1) = 3.
        val display = word.displayWord.ifEmpty { word.word }
        return max(display.length, max(word.syllables, 1))
    }

    private fun pickRandomWords(words: List<GameWord>): List<GameWord> =
        Shuffler.shuffle(words, randomSource)

    companion object {
        // Exactly one ASCII letter, either case; longer strings and other characters are rejected.
        private val LETTER_PATTERN = Regex("^[a-zA-Z]$")
    }
}
