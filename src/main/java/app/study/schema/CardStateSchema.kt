/*
 * Holds a card's review state for Gson serialization, mapping each property to a snake_case JSON
 * key.
 */
package app.study.schema

import com.google.gson.annotations.SerializedName

/**
 * Review state of a card, used for serialization.
 */
data class CardStateSchema(
    @SerializedName("card_id") val cardId: String,
    @SerializedName("rating") val rating: Rating,
    @SerializedName("difficulty") val difficulty: Double,
    @SerializedName("stability") val stability: Double,
    @SerializedName("last_review") val lastReview: Long,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("interval") val interval: Int,
    @SerializedName("total_reviews") val totalReviews: Int,
    @SerializedName("success_count") val successCount: Int
) {
    /**
     * Returns the part of cardId before the first '#', so "abc#2" gives "abc". An id without '#'
     * comes back whole.
     */
    val baseCardId: String
        get() = cardId.split("#").firstOrNull() ?: cardId
}
