package app.core

object Shuffler {
    /** Returns a shuffled copy of [items]; [random] picks the swap partner for each position from the end. */
    fun <T> shuffle(items: List<T>, random: () -> Double): List<T> {
        val list = ArrayList(items)
        var i = list.size - 1
        while (i > 0) {
            // random() must return values in [0, 1) so that j stays within 0..i; a value of 1.0
            // would index past i.
            val j = GameMath.floorToInt(random() * (i + 1))
            val tmp = list[i]; list[i] = list[j]; list[j] = tmp
            i--
        }
        return list
    }
}
