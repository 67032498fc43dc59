package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/** A notebook as the sync server lists it; times are in seconds. */
class CategoryDto(
    @SerializedName("id") private val id: Int = -1,
    @SerializedName("name") private val name: String? = null,
    @SerializedName("deleted") private val deleted: Int = 0,
    @SerializedName("created_at") private val createdAt: Long = 0,
    @SerializedName("updated_at") private val updatedAt: Long = 0,
) {
    fun getId() = id

    fun getName() = name

    fun isDeleted() = deleted == 1

    fun getUpdatedTime() = updatedAt
}
