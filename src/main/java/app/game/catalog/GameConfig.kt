package app.game.catalog

/**
 * Settings for one game session. Values that are not given fall back to
 * these defaults.
 */
data class GameConfig(
    val promptMode: PromptMode = PromptMode.HANZI,
    val answerMode: AnswerMode = AnswerMode.TYPE_PINYIN,
    val lives: Int = 3,
    val wordsPerMilestone: Int = 20,
    val maxMilestones: Int = 15,
    val adaptiveDifficulty: Boolean = true,
    val shuffleMilestones: Boolean = false,
    val endless: Boolean = false,
    val limitSeconds: Int = 0,
)
