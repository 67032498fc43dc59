/*
 * Persists best results per source kind, key and mode in private shared preferences, one int each
 * for score, words and cpm under the prefix from buildKey. saveRecord reads the old record,
 * decides whether it was beaten, then writes the new values.
 */
package app.galvenia

import android.content.Context
import app.game.catalog.GameMode
import app.game.catalog.GameSessionStats
import app.game.catalog.GameType

/**
 * 落词游戏的最好成绩，按「词源类型 + key + 模式」分别保存。
 * 键名形如 "<游戏 id>|<词源类型 id>|<key>|<模式 id>|score"。
 *
 * 限时模式（TIME_ATTACK）以消除词数判断是否破纪录，其余模式以分数判断；
 * 每项只保存最好成绩。
 */
class RecordStore(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("phi_dao_records", Context.MODE_PRIVATE)

    data class Record(val score: Int, val words: Int, val cpm: Int)

    private fun buildKey(kind: SourceKind, key: String, mode: GameMode): String =
        "${GameType.FALLING_WORDS.id}|${kind.id}|$key|${mode.id}"

    fun loadRecord(kind: SourceKind, key: String, mode: GameMode): Record {
        val keyPrefix = buildKey(kind, key, mode)
        return Record(
            prefs.getInt("$keyPrefix|score", 0),
            prefs.getInt("$keyPrefix|words", 0),
            prefs.getInt("$keyPrefix|cpm", 0),
        )
    }

    fun saveRecord(kind: SourceKind, key: String, mode: GameMode, stats: GameSessionStats): Boolean {
        val keyPrefix = buildKey(kind, key, mode)
        val old = loadRecord(kind, key, mode)
        // Missing values read as 0, so any positive result beats an empty record.
        val beat = when (mode) {
            GameMode.TIME_ATTACK -> stats.cleared > old.words
            else -> stats.score > old.score
        }
        // Each field keeps its own maximum, so a stored record can combine score, words and cpm
        // from different sessions.
        prefs.edit()
            .putInt("$keyPrefix|score", maxOf(old.score, stats.score))
            .putInt("$keyPrefix|words", maxOf(old.words, stats.cleared))
            .putInt("$keyPrefix|cpm", maxOf(old.cpm, stats.cpm))
            .apply()
        return beat
    }
}
