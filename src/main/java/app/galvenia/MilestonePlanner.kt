/*
 * Turns a source's raw words into shuffled milestone pages. planMilestones loads the words through
 * the repository and passes them to buildPlan. buildPlan converts each word, drops any whose
 * pinyin cannot be normalized or whose text is empty, shuffles the rest with the injected random
 * function and cuts them into pages. pageCount derives a page count from a total alone, without
 * building any pages.
 */
package app.galvenia

import app.core.Shuffler
import app.core.WordNormalizer
import app.game.catalog.GameWord

/**
 * 把词源里的词洗牌后按页切分成里程碑。
 * 读取词源由 [SourceRepository] 负责，这里只做共享的洗牌和分页。
 */
class MilestonePlanner(private val source: SourceRepository) {
    /**
     * total counts every shuffled valid word, including words past the last page when
     * maxMilestones cuts the list short; skipped counts rejected words.
     */
    class MilestonePlan(val milestones: List<List<GameWord>>, val total: Int, val skipped: Int)

    suspend fun planMilestones(
        request: GameSourceRequest,
        pageSize: Int,
        maxMilestones: Int,
        random: () -> Double = { Math.random() },
    ): MilestonePlan {
        return buildPlan(source.load(request), pageSize, maxMilestones, random)
    }

    /** 跳过无法解析拼音或为空的词，其余洗牌后按 pageSize 分页，最多 maxMilestones 页。 */
    fun buildPlan(
        raw: List<SourceWord>,
        pageSize: Int,
        maxMilestones: Int,
        random: () -> Double,
    ): MilestonePlan {
        val valid = mutableListOf<GameWord>()
        var skipped = 0
        raw.forEach { item ->
            val word = item.toSourceItem()
            if (word == null) skipped++ else valid += word
        }
        // With no valid words the plan has no pages and a total of 0, even though pageCount
        // reports 1 for a total of 0.
        if (valid.isEmpty()) return MilestonePlan(emptyList(), 0, skipped)

        val ordered = Shuffler.shuffle(valid, random)

        // Page size and page cap are both clamped to at least 1, so a pageSize of 0 gives one-word
        // pages. For example, 25 words with pageSize 10 and maxMilestones 2 give two pages of 10,
        // and the other 5 words are still counted in total.
        val size = maxOf(pageSize, 1)
        val milestones = mutableListOf<List<GameWord>>()
        var index = 0
        while (index < ordered.size && milestones.size < maxOf(maxMilestones, 1)) {
            val end = minOf(index + size, ordered.size)
            milestones += ordered.subList(index, end)
            index = end
        }
        return MilestonePlan(milestones, ordered.size, skipped)
    }

    private fun SourceWord.toSourceItem(): GameWord? {
        val normalized = WordNormalizer.buildResult(pinyin) ?: return null
        val visible = displayWord.ifEmpty { word }
        if (word.isEmpty() || visible.isEmpty()) return null
        return GameWord(
            id = id,
            word = word,
            displayWord = visible,
            pronounce = pinyin,
            mean = mean,
            altKeys = normalized.altKeys,
            typingKey = normalized.key,
            sourceIndexes = normalized.sourceIndexes,
            syllables = normalized.syllables,
        )
    }

    companion object {
        fun pageCount(total: Int, pageSize: Int, maxPages: Int): Int {
            val size = maxOf(pageSize, 1)
            // This is ceiling division floored at 1 and capped by maxPages: total 25, pageSize 10
            // and maxPages 5 give min(max(3, 1), 5) = 3.
            return minOf(maxOf((maxOf(total, 0) + size - 1) / size, 1), maxOf(maxPages, 1))
        }
    }
}
