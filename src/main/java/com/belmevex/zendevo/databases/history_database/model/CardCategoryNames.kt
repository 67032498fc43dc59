package com.belmevex.zendevo.databases.history_database.model

import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils_helper.app.AppPreferences

// The newer notebook screens' names for the fields of history.db's notebooks and entries.

/** 1 while the notebook has changes the server has not had (its dirty flag). */
val CardCategory.syncState: Int get() = dirty

/** When the notebook last met the server, in seconds. */
val CardCategory.updatedAt: Long get() = sync_timestamp

/** The notebook's entries as stored: a JSON list of ids and kinds ("[]" before a download). */
var CardCategory.entries: String
    get() = entry
    set(value) { entry = value }

/** The ids of the notebook's entries. */
fun CardCategory.entryList(): List<String> = entriesIdList.map { it.toString() }

/** The number of the notebook's cards. */
val CardCategory.count: Int get() = entriesIdList.size

/** A notebook the app offers (free or advanced) rather than one the user made. */
fun CardCategory.isServer(): Boolean = type != Category.TYPE_USER_OWNER

/** An offered notebook not downloaded yet: its row shows the download tag in place of a count. */
val CardCategory.hasTag: Boolean get() = isServer() && (entry.isEmpty() || entry == "[]")

val CardCategory.isTagged: Boolean get() = hasTag

val FlashCard.syncState: Int get() = dirty

val FlashCard.updatedAt: Long get() = sync_timestamp

/** The signed-in user (null when nobody is), under the newer screens' name. */
val AppPreferences.userProfile: UserProfile? get() = getProfile()

val UserProfile.userName: String? get() = username

/** A card's example, kept in its note. */
var FlashCard.example: String
    get() = note
    set(value) { note = value }

/** A dictionary word as a new card (its short meaning, pinyin and word). */
fun com.belmevex.zendevo.databases.dictionary.model.Word.toFlashCard(): FlashCard = entryConverted

/** The ids of the notebook's entries, as the search lists them. */
val CardCategory.items: List<String> get() = entryList()
