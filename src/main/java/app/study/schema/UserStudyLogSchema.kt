/*
 * Records one study event for a card: its time span, recall state, task type and optional stroke
 * count.
 */
package app.study.schema

data class UserStudyLogSchema(
    val id: String,
    val cardId: String,
    val startMs: Long,
    val endMs: Long,
    val rating: RecallState,
    val reviewType: TaskType,
    val strokeCount: Int? = null
)
