/*
 * Builds word lists and topic tags from the dictionary database and from notebook text files
 * bundled in the app assets. getWordTags opens the dictionary database named for the stored
 * language preference and returns the topics found for one topic id. getListData either loads the
 * words of a topic, or reads a notebook asset, picks out entries of the form word:level with a
 * regex, and sends them in batches of quoted IN-style lists to the search view model's word
 * helper.
 */
package com.belmevex.zendevo.utils

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import java.util.Locale
import java.util.regex.Pattern

class WordTagsHelper {
    companion object {
        /**
         * A null or empty topic gives an empty list without opening the database; otherwise a null
         * result from initDB throws at the !! below.
         */
        fun getWordTags(context: Context, topic: String?, ): MutableList<Word.WordTags>{
            val wordTags = mutableListOf<Word.WordTags>()

            topic?.let {

                if(it.isNotEmpty()) {
                    val pref = PrefHelper(context, "PREF_ZENDEVO")
                    val dictionaryDatabase =
                        DictionaryDatabase.initDB(
                            context, GlobalHelper.getDbName(pref.dbLanguage)
                        )
                    val topicHelper = dictionaryDatabase!!.topicHelper
                    val topics = topicHelper.getTopicsById(it)
                    wordTags.addAll(topics)
                }

            }


            return wordTags
        }

        /**
         * subData is read as the pieces of str: with "topic:" index 1 is the topic id; with
         * "level:" exactly four pieces are needed (book id at 1, level at 2), else the result is
         * empty. Otherwise the whole lowercased str is the book id.
         */
        suspend fun getListData(str: String, context: Context?, subData: List<String>, searchViewModel: SearchViewModel?):MutableList<Word> {
            val listWord: MutableList<Word> = ArrayList()
            if(str.contains("topic:")){
                val idTopic = subData[1]
                val words = searchViewModel?.getWordHelper?.getWordsByTopicId(idTopic)
                words?.let { listWord.addAll(it) }
            } else {
                var idBook = str.lowercase(Locale.getDefault())
                // level is put into the regex as it stands, so the default accepts any single
                // digit.
                var level = "\\d"
                if(str.contains("level:")){
                    if(subData.size != 4){
                        return  listWord
                    } else {
                        idBook = subData[1]
                        level = subData[2]
                    }
                }
                if (!idBook.isEmpty()) {
                    val inputStream =
                        context?.assets?.open("free_notebook/" + idBook + ".txt")
                    val data = inputStream?.bufferedReader().use { it?.readText() }
                    // Each match is a lazy run of characters other than ':' and '.', then ':' and
                    // the level; for example "cat:1" matches with the default level.
                    val p = Pattern.compile("([^:.])+?:$level")
                    val m = p.matcher(data ?: "");
                    var query = "("
                    var countAdd = 0
                    // Words are grouped into "('a','b',...)" lists of at most 500 entries per query
                    val listStringRequest = mutableListOf<String>()
                    while (m.find()) {
                        val expression: String = m.group(0)
                        // Strips the trailing ":digit" and quotes the word, so "cat:1" appends
                        // "'cat',".
                        query +=
                            expression.replace(":\\d$".toRegex(), "")
                                .let { "\'$it\'," }
                        countAdd++
                        if (countAdd == 500) {
                            // Drops the trailing comma before closing the list, turning
                            // "('a','b'," into "('a','b')".
                            query = query.removeRange(query.length - 1, query.length)
                            query += ")"
                            listStringRequest.add(query)
                            query = "("
                            countAdd = 0
                        }
                    }
                    // Length above 1 means words were added after the last full batch; a bare "("
                    // is never sent as a query.
                    if(query.length > 1) {
                        query = query.removeRange(query.length - 1, query.length)
                        query += ")"
                        listStringRequest.add(query)
                    }
                    // Each batch is queried separately, and results are appended in batch order.
                    listStringRequest.forEach {request ->
                        val words = searchViewModel?.getWordHelper?.getWordsByWordsList(request)
                        words?.let { listWord.addAll(it) }
                    }
                }
            }
            return listWord
        }
    }
}
