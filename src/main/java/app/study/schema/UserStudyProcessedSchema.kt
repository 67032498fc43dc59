/*
 * Records a study event for a card whose outcome is a Rating instead of a RecallState.
 */
package app.study.schema

data class UserStudyProcessedSchema(
    val id: String,
    val cardId: String,
    val startMs: Long,
    val endMs: Long,
    val rating: Rating,
    val reviewType: TaskType
)
