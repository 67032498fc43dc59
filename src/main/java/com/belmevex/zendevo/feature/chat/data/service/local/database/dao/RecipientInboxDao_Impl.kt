package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/** What Room's compiler writes for [RecipientInboxDao]: it has no methods. */
class RecipientInboxDao_Impl(@Suppress("unused") private val __db: RoomDatabase) : RecipientInboxDao {
    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
