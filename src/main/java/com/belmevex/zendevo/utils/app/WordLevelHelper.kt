/*
 * Looks up study-level labels and word-kind labels for a dictionary word, and builds word lists
 * for chosen levels. Level data come from two bundled asset text files of "word:level" entries
 * that are searched with regular expressions, and the stored display mode decides which file
 * counts. getResult first sets the Han-Viet reading on the word and then returns three values in a
 * fixed order: the level label, the result of searchSets and the kind label. getListData works the
 * other way: for each requested level it collects matching words from one file and resolves them
 * to Word objects through the view model's helper.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class WordLevelHelper(private val getWordHelper: GetWordHelper, private val context: Context) {
    /**
     * The display mode and the database language are read from this store on every call, not
     * cached.
     */
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    private fun getHSKLevel(context: Context, word: String): String? {
        // Both asset files are read in full on every call.
        val tocfl = context.assets.open("free_notebook/tocfl.txt").bufferedReader(Charsets.UTF_8).use { it.readText() }
        val newHSK = context.assets.open("free_notebook/new_hsk.txt").bufferedReader(Charsets.UTF_8).use { it.readText() }
        // If either file is empty the result is null, even when the display mode needs only the
        // other file.
        if (tocfl.isEmpty() || newHSK.isEmpty()) return null
        var string = ""
        if (pref.getWordDisplayMode() == GlobalHelper.SIMPLIFIED_MODE || pref.getWordDisplayMode() == GlobalHelper.BOTH_MODE) {
            try {
                // The word becomes part of the pattern, and a syntax error from it is caught, so
                // this standard is then left out. The pattern needs a digit or the start of the
                // text before the word. In "...3你好:1-2", group 2 is "1-2".
                val matcherZendevo: Matcher = Pattern.compile("(\\d|^)$word:([\\d-]+)").matcher(newHSK)
                // Every match adds its level, so matches "1" and "3" give "HSK 1, 3, " before
                // trimming.
                while (matcherZendevo.find()) {
                    if (string == "") {
                        string = "HSK "
                    }

                    string += "${matcherZendevo.group(2)}, "
                }
                // Strips the trailing ", ".
                if (string.length > 2)
                    string = string.removeRange(string.length - 2, string.length)
            } catch (e: PatternSyntaxException) {
            }
        }
        if (pref.getWordDisplayMode() == GlobalHelper.TRADITIONAL_MODE || pref.getWordDisplayMode() == GlobalHelper.BOTH_MODE) {
            try {
                val matcherTOCFL: Matcher = Pattern.compile("(\\d|^)$word:([\\d-]+)").matcher(tocfl)
                // Only the first TOCFL match is used. It is joined with "#" after an HSK part,
                // giving for example "HSK 1#TOCFL 2". When nothing matches, the result is "" and
                // not null.
                if (matcherTOCFL.find()) {
                    string += "${if (string.isEmpty()) "" else "#"}TOCFL ${matcherTOCFL.group(2)}"
                }
            } catch (e: PatternSyntaxException) {
            }
        }
        return string
    }

    /**
     * The parsed kind list is cached on the word. A kind missing from kindsMap or lacking this
     * language is skipped, and malformed JSON gives null.
     */
    private fun getKind(word: Word, language: String): String? {
        if (word.kindStr.isNullOrEmpty())
            return null

        try {
            val typeListString = object : TypeToken<List<String?>?>() {}.type
            if (word.kind == null)
                // Parsing happens only while the cached list is null, so later calls reuse it.
                word.kind = Gson().fromJson(word.kindStr, typeListString)

            val results = arrayListOf<String?>()
            word.kind?.forEach {
                val mapKind = GlobalHelper.kindsMap[it]
                if (mapKind.isNullOrEmpty())
                    return@forEach
                // Two kinds that are both mapped for the language give their labels joined as
                // "a#b". If none map, the result is "" and not null.
                if (mapKind.containsKey(language))
                    results.add(mapKind[language]!!)
            }
            return results.joinToString("#")
        } catch (e: JsonSyntaxException) {
            return null
        } catch (e: JSONException) {
            return null
        }
    }

    fun getResult(word: Word): ArrayList<String?> {
        // The list order is level label, set search, kind label.
        getWordHelper.setHanVietForWord(word)
        return arrayListOf(
            getHSKLevel(context, word.word),
            getWordHelper.searchSets(word.word),
            getKind(word, pref.getDBLanguage())
        )
    }

    companion object {
        fun getListData(type: String, context: Context, listLevel: List<String>, searchViewModel: SearchViewModel?): List<Word> {
            val list = arrayListOf<Word>()
            var wordList = listOf<Word>()
            // Colons and outer spaces are removed, so "HSK:" counts as "HSK". Any other type
            // returns an empty list.
            type.replace(":", "").trim().let {
                when (it) {
                    "HSK" -> {
                        val newHSK = context.assets.open("free_notebook/new_hsk.txt").bufferedReader(Charsets.UTF_8).use { it.readText() }
                        listLevel.forEach { level ->
                            val matcher = Pattern.compile("([^:\\d\\r\\n])+?:$level").matcher(newHSK)
                            val listResult = arrayListOf<String>()
                            while (matcher.find()) {
                                val word = matcher.group(0)
                                // Removes the ":level" suffix and keeps only the word.
                                listResult.add(word.replace(":$level", ""))
                            }
                            // A null view model or helper adds nothing. Words from each level are
                            // appended in the order of listLevel, and duplicates are kept.
                            wordList =
                                searchViewModel?.getWordHelper?.getWordByWordList(listResult)
                                        ?: arrayListOf()
                            list.addAll(wordList)
                        }
                    }
                    "TOCFL" -> {
                        // Works like the HSK branch, but on the TOCFL file.
                        val tocfl = context.assets.open("free_notebook/tocfl.txt").bufferedReader(Charsets.UTF_8).use { it.readText() }
                        listLevel.forEach { level ->
                            val matcher = Pattern.compile("([^:\\d\\r\\n])+?:$level").matcher(tocfl)
                            val listResult = arrayListOf<String>()
                            while (matcher.find()) {
                                val word = matcher.group(0)
                                listResult.add(word.replace(":$level", ""))
                            }
                            wordList =
                                searchViewModel?.getWordHelper?.getWordByWordList(listResult)
                                        ?: arrayListOf()
                            list.addAll(wordList)
                        }
                    }
                }
            }
            return list
        }
    }
}
