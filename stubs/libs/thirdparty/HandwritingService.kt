package thirdparty

import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.hypot

/**
 * Stand-in for the online handwriting-recognition web service (its "request?itc=..-t-i0-handwrit"
 * call): ranks the characters of the app's dictionary by how close their strokes are to the drawn
 * ink (stroke count first, then the mean distance of resampled, box-normalised strokes) and answers
 * ["SUCCESS", [[id, [candidates...]]]].
 */
object HandwritingService {
    private const val SAMPLES = 16

    fun answer(body: String): String {
        val request = JSONObject(body).getJSONArray("requests").getJSONObject(0)
        val ink = request.getJSONArray("ink")
        val drawn = (0 until ink.length()).map { i ->
            val stroke = ink.getJSONArray(i)
            val xs = stroke.getJSONArray(0)
            val ys = stroke.getJSONArray(1)
            (0 until minOf(xs.length(), ys.length())).map { floatArrayOf(xs.getDouble(it).toFloat(), ys.getDouble(it).toFloat()) }
        }.filter { it.isNotEmpty() }
        val dictionary = LocalDictionary.of(null)
        val candidates = if (drawn.isEmpty() || dictionary == null) emptyList() else {
            val target = normalise(drawn)
            dictionary.characters
                .map { (word, strokes) -> word to score(target, normalise(strokes)) }
                .sortedBy { it.second }
                .take(request.optInt("max_num_results", 10))
                .map { it.first }
        }
        return JSONArray().put("SUCCESS").put(JSONArray().put(JSONArray().put("stand-in").put(JSONArray(candidates)))).toString()
    }

    private fun score(a: List<List<FloatArray>>, b: List<List<FloatArray>>): Float {
        var sum = 0f
        for (i in 0 until minOf(a.size, b.size)) {
            sum += (0 until SAMPLES).map { hypot(a[i][it][0] - b[i][it][0], a[i][it][1] - b[i][it][1]) }.average().toFloat()
        }
        return Math.abs(a.size - b.size) * 10f + sum / maxOf(1, minOf(a.size, b.size))
    }

    /** Scales the strokes into the unit box (keeping proportions) and resamples each to SAMPLES points. */
    private fun normalise(strokes: List<List<FloatArray>>): List<List<FloatArray>> {
        val all = strokes.flatten()
        val minX = all.minOf { it[0] }
        val minY = all.minOf { it[1] }
        val size = maxOf(all.maxOf { it[0] } - minX, all.maxOf { it[1] } - minY, 1f)
        return strokes.map { s -> resample(s.map { floatArrayOf((it[0] - minX) / size, (it[1] - minY) / size) }) }
    }

    private fun resample(points: List<FloatArray>): List<FloatArray> {
        if (points.size == 1) return List(SAMPLES) { points[0] }
        val lengths = FloatArray(points.size)
        for (i in 1 until points.size) {
            lengths[i] = lengths[i - 1] + hypot(points[i][0] - points[i - 1][0], points[i][1] - points[i - 1][1])
        }
        val total = lengths.last()
        return (0 until SAMPLES).map { k ->
            val d = total * k / (SAMPLES - 1)
            var i = 1
            while (i < points.size - 1 && lengths[i] < d) i++
            val span = lengths[i] - lengths[i - 1]
            val t = if (span > 0f) (d - lengths[i - 1]) / span else 0f
            floatArrayOf(
                points[i - 1][0] + (points[i][0] - points[i - 1][0]) * t,
                points[i - 1][1] + (points[i][1] - points[i - 1][1]) * t
            )
        }
    }
}
