package app.galvenia

/** 词源返回的单词；displayWord 为空时显示 word。 */
data class SourceWord(
    val id: Int,
    val word: String,
    val pinyin: String,
    val mean: String,
    val displayWord: String = "",
)
