package thirdparty

import android.app.AppGlobals
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import org.json.JSONArray

/**
 * The dictionary the third-party stand-ins work from: the app's own dictionary database for a
 * language (cnvi.db, cnen.db, cnjp.db, cnko.db in the app's databases folder), read once.
 */
class LocalDictionary private constructor(db: SQLiteDatabase) {
    class Word(val word: String, val pinyin: String, val meaning: String)

    /** Headwords with their pinyin and first meaning. */
    val words: List<Word> = run {
        val out = ArrayList<Word>()
        db.rawQuery("SELECT word, pinyin, content FROM cnvi", null).use { c ->
            while (c.moveToNext()) {
                val meaning = try {
                    JSONArray(c.getString(2)).getJSONObject(0).getJSONArray("means").getJSONObject(0).getString("mean")
                } catch (e: Exception) {
                    ""
                }
                out.add(Word(c.getString(0), c.getString(1) ?: "", meaning.split(";")[0].trim()))
            }
        }
        out
    }

    /** The Chinese example sentences, their words joined. */
    val examples: List<String> = run {
        val out = ArrayList<String>()
        db.rawQuery("SELECT e FROM e_cnvi", null).use { c -> while (c.moveToNext()) out.add(c.getString(0).replace(" ", "")) }
        out
    }

    /** Characters with their strokes' centre lines (polylines in a 1024 box, in writing order): the medians beside their strokes. */
    val characters: List<Pair<String, List<List<FloatArray>>>> = run {
        val out = ArrayList<Pair<String, List<List<FloatArray>>>>()
        db.rawQuery("SELECT word, medians FROM svg", null).use { c ->
            while (c.moveToNext()) out.add(c.getString(0) to medians(JSONArray(c.getString(1))))
        }
        out
    }

    /** hanzi-writer data's stroke medians ([x, y] points, y upwards from -124 to 900), turned top-down as the paths are. */
    private fun medians(strokes: JSONArray): List<List<FloatArray>> = (0 until strokes.length()).map { i ->
        val points = strokes.getJSONArray(i)
        (0 until points.length()).map { floatArrayOf(points.getJSONArray(it).getDouble(0).toFloat(), 900f - points.getJSONArray(it).getDouble(1).toFloat()) }
    }

    companion object {
        private val names = mapOf("vi" to "cnvi.db", "en" to "cnen.db", "ja" to "cnjp.db", "ko" to "cnko.db")
        private val loaded = HashMap<String, LocalDictionary>()

        /** The dictionary for a language code ("en", "vi-VN", ...), or for null the user's; null if none. */
        @Synchronized
        fun of(language: String?): LocalDictionary? {
            val app = AppGlobals.getInitialApplication() ?: return null
            val chosen = language ?: app.getSharedPreferences("PREF_ZENDEVO", 0).getString("app_language_code", null)
            val candidates = if (chosen == null) names.values else listOfNotNull(names[chosen.substringBefore('-')])
            for (name in candidates) {
                val file = app.getDatabasePath(name)
                if (!file.isFile) continue
                val key = "${file.path}:${file.lastModified()}"
                loaded[key]?.let { return it }
                val db = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
                try {
                    return LocalDictionary(db).also { loaded[key] = it }
                } catch (e: SQLiteException) {
                    // a file without the dictionary's tables (one opened empty) is passed over
                } finally {
                    db.close()
                }
            }
            return null
        }
    }
}
