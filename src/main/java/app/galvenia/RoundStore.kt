/*
 * Keeps recent rounds as one newline-separated string in private shared preferences, with nine
 * pipe-separated fields per line. Every operation reads the whole list, changes it and writes it
 * back. addRound prepends and trims to 20, and markSent sets the sent flag on the first round with
 * a matching timestamp.
 */
package app.galvenia

import android.content.Context
import app.game.catalog.GameMode
import app.game.catalog.GameType

/**
 * 已完成回合的本地队列，最新的在前，最多保留最近 20 条；
 * sent 标记该回合是否已确认，由 [markSent] 设置。
 */
class RoundStore(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("phi_dao_rounds", Context.MODE_PRIVATE)

    data class Round(
        val game: GameType,
        val mode: GameMode,
        val words: Int,
        val score: Int,
        val cpm: Int,
        val milestone: Int,
        val sourceName: String,
        val sent: Boolean,
        /** 入队时间；[markSent] 用它找到对应回合。 */
        val at: Long,
    )

    fun addRound(round: Round) {
        // The new round goes first and anything past MAX_ROUNDS is dropped, so a 21st round pushes
        // out the oldest.
        saveRounds((listOf(round) + loadRounds()).take(MAX_ROUNDS))
    }

    fun roundsForGame(game: GameType): List<Round> =
        loadRounds().filter { it.game == game }

    /** 只确认对应入队时间的这一条，不覆盖此期间新完成的回合。 */
    fun markSent(at: Long) {
        val rounds = loadRounds()
        // If two rounds share the same at, only the first and newest one is marked. An unknown at,
        // including one already trimmed off, changes nothing.
        val index = rounds.indexOfFirst { it.at == at }
        if (index < 0) return
        saveRounds(rounds.mapIndexed { i, r -> if (i == index) r.copy(sent = true) else r })
    }

    private fun loadRounds(): List<Round> {
        val raw = prefs.getString(KEY_ROUNDS, null) ?: return emptyList()
        return raw.lineSequence().mapNotNull { decode(it) }.toList()
    }

    private fun saveRounds(rounds: List<Round>) {
        prefs.edit().putString(KEY_ROUNDS, rounds.joinToString("\n") { encode(it) }).apply()
    }

    /**
     * Pipes and newlines in sourceName are replaced so that the name cannot split a line or add a
     * field.
     */
    private fun encode(round: Round): String = listOf(
        round.game.id,
        round.mode.id,
        round.words,
        round.score,
        round.cpm,
        round.milestone,
        round.sourceName.replace('|', '/').replace('\n', ' '),
        if (round.sent) 1 else 0,
        round.at,
    ).joinToString("|")

    private fun decode(raw: String): Round? {
        val fields = raw.split('|')
        // Lines without exactly nine fields, with an unknown game or mode id, or with a
        // non-numeric count are skipped instead of failing the whole load.
        if (fields.size != 9) return null
        val game = GameType.entries.find { it.id == fields[0] } ?: return null
        val mode = GameMode.entries.find { it.id == fields[1] } ?: return null
        return Round(
            game = game,
            mode = mode,
            words = fields[2].toIntOrNull() ?: return null,
            score = fields[3].toIntOrNull() ?: return null,
            cpm = fields[4].toIntOrNull() ?: return null,
            milestone = fields[5].toIntOrNull() ?: return null,
            sourceName = fields[6],
            sent = fields[7] == "1",
            at = fields[8].toLongOrNull() ?: return null,
        )
    }

    private companion object {
        const val KEY_ROUNDS = "rounds"
        const val MAX_ROUNDS = 20
    }
}
