package com.belmevex.zendevo.model

import java.io.Serializable

/** A mock test as the test lists show it: one entry of the server's package list of a kind and level. */
class ExamQuestion(
    val id: Int,
    val content: String,
    val kind: String,
    val level: Int,
    val purchase: Int,
) : Serializable {
    /** The text the search box is matched against. */
    val find: String? get() = content

    /** The key of the test in the lists' per-test state (saved progress, downloads). */
    val slug: String get() = "exam_$id"

    val isPremium: Boolean get() = purchase == 1
}
