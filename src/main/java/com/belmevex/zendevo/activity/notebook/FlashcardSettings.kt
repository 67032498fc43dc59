package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.utils_helper.app.AppPreferences

// The card-stack flash cards' settings (FlashcardSettingsDialog sets them), kept with the app's
// other preferences.

/** Which cards show: 0 all, 1 don't know, 2 not sure, 3 remembered, 4 favourites. */
var AppPreferences.flashcardFilter: Int
    get() = sharedPreferences.getInt("flashcard_filter", 0)
    set(value) = sharedPreferences.edit().putInt("flashcard_filter", value).apply()

/** The cards' order: 0 newest first, 1 oldest first, 2 pinyin A-Z, 3 pinyin Z-A. */
var AppPreferences.flashcardSort: Int
    get() = sharedPreferences.getInt("flashcard_sort", 0)
    set(value) = sharedPreferences.edit().putInt("flashcard_sort", value).apply()

var AppPreferences.isShuffle: Boolean
    get() = sharedPreferences.getBoolean("flashcard_shuffle", false)
    set(value) = sharedPreferences.edit().putBoolean("flashcard_shuffle", value).apply()

/** What auto play does with a card: 0 speaks the word, 1 the meaning, 2 flips it, 3 silent. */
var AppPreferences.flashcardPlayMode: Int
    get() = sharedPreferences.getInt("flashcard_play_mode", 0)
    set(value) = sharedPreferences.edit().putInt("flashcard_play_mode", value).apply()

val AppPreferences.isPlayModeWord: Boolean get() = flashcardPlayMode == 0
val AppPreferences.isPlayModeMeaning: Boolean get() = flashcardPlayMode == 1
val AppPreferences.isPlayModeFlip: Boolean get() = flashcardPlayMode == 2
val AppPreferences.isPlayModeSilent: Boolean get() = flashcardPlayMode == 3

/** Auto play speaks the meaning after the word. */
var AppPreferences.isSpeakMeaning: Boolean
    get() = sharedPreferences.getBoolean("flashcard_speak_meaning", false)
    set(value) = sharedPreferences.edit().putBoolean("flashcard_speak_meaning", value).apply()

/** Auto play goes on while the screen is in the background. */
var AppPreferences.isPlayBackground: Boolean
    get() = sharedPreferences.getBoolean("flashcard_play_background", false)
    set(value) = sharedPreferences.edit().putBoolean("flashcard_play_background", value).apply()

var AppPreferences.isAutoFlipEnabled: Boolean
    get() = sharedPreferences.getBoolean("flashcard_auto_flip", false)
    set(value) = sharedPreferences.edit().putBoolean("flashcard_auto_flip", value).apply()

var AppPreferences.isFlipOnTapEnabled: Boolean
    get() = sharedPreferences.getBoolean("flashcard_flip_on_tap", false)
    set(value) = sharedPreferences.edit().putBoolean("flashcard_flip_on_tap", value).apply()

fun AppPreferences.getFlipDelaySeconds(): Int = sharedPreferences.getInt("flashcard_flip_delay", 3)

fun AppPreferences.getAdvanceDelayMillis(): Long = sharedPreferences.getLong("flashcard_advance_delay", 1500L)

val AppPreferences.premiumSettings: AppPreferences.PrefSettings get() = getSettings()

/** Keeps the word of the card last shown of a notebook. */
fun AppPreferences.saveFlashcardPosition(categoryId: String, word: String) =
    sharedPreferences.edit().putString("flashcard_position_$categoryId", word).apply()

/** Where the notebook's cards were left: the index of its last shown word, else 0. */
fun AppPreferences.getFlashcardPosition(cards: List<FlashCard>, categoryId: String): Int {
    val word = sharedPreferences.getString("flashcard_position_$categoryId", null) ?: return 0
    return cards.indexOfFirst { it.word == word }.coerceAtLeast(0)
}
