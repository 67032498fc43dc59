package com.belmevex.zendevo.data.pronounce.datasource.model

/**
 * One practice attempt: what the recogniser heard for the word and its assessment. Scores run
 * from 0 to 100; units are the word's characters (or pinyin syllables) with whether each was heard.
 */
class PronunciationResult(val heard: String, val assessment: Assessment) {
    class Assessment(
        val overallScore: Float,
        val accuracyScore: Float,
        val fluencyScore: Float,
        val completenessScore: Float,
        val prosodyScore: Float,
        val units: List<Pair<String, Boolean>>,
        val feedback: Feedback?
    )

    /** The parts to work on, in groups of (character, its pinyin). */
    class Feedback(val isEnabled: Boolean, val groups: List<Group>?)

    class Group(val items: List<Pair<String, String>>)
}
