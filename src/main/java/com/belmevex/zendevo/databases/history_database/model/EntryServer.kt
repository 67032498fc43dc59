/*
 * Holds an entry's fields as plain properties, with two smaller field sets for creating and
 * updating one. Its word property carries a JSON object that wordObj parses into the nested Word;
 * a Word can also be built from an Entry, which expands its one-letter type code.
 */
package com.belmevex.zendevo.databases.history_database.model

import com.google.gson.Gson

class EntryServer {
    var id: Int = -1
    var created_at: Long = 0
    var deleted: Boolean = false
    var category_id: Int = -1
    var note: String? = null
    var remember: Int = 0
    var favorite: Int = 0
    var language: String = ""
    var word: String = ""
    var sync_time: Long = 0

    class EntryServerPost {
        var note: String? = null
        var remember: Int = 0
        var favorite: Int = 0
        var category_id: Int = 0
        var word: String? = null
        var language: String = ""
    }

    class EntryServerPut{
        /**
         * Same fields as EntryServerPost, plus an id.
         */
        var id: Int = 0
        var note: String? = null
        var remember: Int = 0
        var favorite: Int = 0
        var category_id: Int = 0
        var word: String? = null
        var language: String = ""
    }

    val wordObj: Word?
        get() {
            // Returns null when word is empty or when Gson fails to parse it, since any exception
            // is swallowed.
            if (word.isEmpty()) return null
            var entry: Word? = null
            try {
                entry = Gson().fromJson(this.word, Word::class.java)
            } catch (ignored: Exception) {
            }
            return entry
        }

    class Word {

        var id = -1
        var word = ""
        var pinyin: String? = ""
        var mean = ""
        var type = ""


        constructor(entry: Entry) {
            id = entry.id
            word = entry.word
            pinyin = entry.pinyin
            mean = entry.mean
            type = entry.type
            // Maps one-letter codes to names, so "k" becomes "kanji". Any other value, including
            // an already full name, becomes empty.
            type = when (type) {
                "e" -> "example"
                "g" -> "grammar"
                "i" -> "image"
                "k" -> "kanji"
                "w" -> "word"
                else -> ""
            }
        }

        val typeFirst: String get() {
            // Needs a non-empty type: "kanji" gives "k", while an empty type makes first() throw.
            return type.first().toString()
        }
    }
}
