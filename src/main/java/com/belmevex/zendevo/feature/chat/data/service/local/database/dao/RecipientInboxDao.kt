package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.Dao

/** The recipients' inbox table has no reader or writer in the app yet. */
@Dao
interface RecipientInboxDao
