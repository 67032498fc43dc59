package app.game.catalog

// The word game's enumerations, with the members the catalogs and the engine name.

/** Where a round is in its lifecycle. */
enum class GameState { IDLE, PLAYING, PAUSED, MILESTONE_CLEAR, GAME_OVER, WON, TIME_UP }

/** A game of the family; [id] goes into stored keys and analytics. */
enum class GameType(val id: String) { FALLING_WORDS("falling_words") }

/** Journey plays milestone after milestone; time attack runs against the clock. */
enum class GameMode(val id: String) { JOURNEY("journey"), TIME_ATTACK("time_attack") }

/** What a falling word shows. */
enum class PromptMode(val id: String) { HANZI("hanzi"), PINYIN("pinyin"), HANZI_PINYIN("hanzi_pinyin"), AUDIO("audio") }

/** How the player answers. */
enum class AnswerMode { TYPE_PINYIN, CHOICE, VOICE }

/** A pickup a falling word may carry. */
enum class PowerUp { NONE, GOLDEN, HEART, SLOW_MO, TIME }

/** Leaderboard period. */
enum class BoardRange { WEEK, ALL }

enum class ZoneId { PLUM_FOREST, LANTERN_INN, ICE_RIVER, SNOW_PASS, FORBIDDEN_CITY, JADE_PEAK }

enum class DartId { BAMBOO, BRONZE, STEEL, SILVER, GOLD, JADE }

enum class BladeStyle { LEAF, WILLOW, STRAIGHT, PETAL, TASSEL, RUNE }

enum class TrailStyle { DASH, DOUBLE, CURVE, RIBBON, BEZIER, QI }

enum class ImpactStyle { RING, DOUBLE_RING, CROSS, PETAL6, GOLD_RAYS, PLUM_BLOOM }

enum class AmbientEffect {
    SNOW, PETALS, EMBERS, LANTERN_BREATHE, MIST_BANDS, ICE_GLINT, WIND_GUST, TORCH_FLICKER,
    SKY_LANTERNS, WINDOW_FLICKER, AURORA
}
