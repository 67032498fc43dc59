/*
 * Gson type token for deserializing a JSON array into List<SyncEntry>.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import com.google.gson.reflect.TypeToken
import com.belmevex.zendevo.model.SyncEntry

class NoteListTypeToken : TypeToken<List<SyncEntry>>()
