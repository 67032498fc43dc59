package app.galvenia

/** 向 [SourceRepository] 请求某一词源的全部词：词源类型与 key。 */
data class GameSourceRequest(val kind: SourceKind, val key: String)
