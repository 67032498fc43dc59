package app.study.schema

/** Kind of study task a log comes from; value is the answer code of the app's study log. */
enum class TaskType(val value: Int) {
    FLASH_CARD(0),
    KEYBOARD_WRITE(1),
    SPEECH(2),
    HAND_WRITE(3),
    SEARCH(4),
    READ_CHOOSE(5),
    LISTEN_CHOOSE(6),
    READ_SORT(7),
    LISTEN_SORT(8);

    companion object {
        fun fromValue(value: Int): TaskType =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown task type $value")
    }
}
