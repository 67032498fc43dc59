package com.belmevex.zendevo.model

/** The HSK levels the test tips are written for. */
enum class TestLevel(val key: String, val level: Int) {
    HSK3("HSK 3", 3), HSK4("HSK 4", 4), HSK5("HSK 5", 5), HSK6("HSK 6", 6);

    companion object {
        fun fromKey(key: String): TestLevel = values().firstOrNull { it.key == key } ?: HSK3
    }
}
