/*
 * Maps every source kind to a fixed key, and HISTORY and HSK reuse their own id.
 */
package app.galvenia

/** 词源类型对应的 key；HSK 与历史记录直接使用类型 id。 */
fun SourceKind.keyOf(): String = when (this) {
    SourceKind.NOTEBOOK -> "note"
    SourceKind.HISTORY -> id
    SourceKind.REVIEW_QUEUE -> "spacedrepetition"
    SourceKind.TRENDING -> "hot"
    SourceKind.HSK -> id
}
