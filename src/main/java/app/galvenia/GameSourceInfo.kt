package app.galvenia

/** 词源信息：类型、key、名称、总词数以及是否为自建词源。 */
data class GameSourceInfo(
    val kind: SourceKind,
    val key: String,
    val name: String,
    val totalWords: Int,
    val own: Boolean,
)
