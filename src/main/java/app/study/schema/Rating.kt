package app.study.schema

/** Review grade; the scheduler's weights are indexed by value - 1. */
enum class Rating(val value: Int) {
    AGAIN(1),
    HARD(2),
    GOOD(3),
    EASY(4)
}
