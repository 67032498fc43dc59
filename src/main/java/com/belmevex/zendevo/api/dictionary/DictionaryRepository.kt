/*
 * Fetches dictionary and grammar data through DictionaryService and reshapes it into the app's
 * Word and GrammarChecker models. searchWord and searchCnCn post-process each network result
 * inside createSingle on the Single chain. searchCnCn also scrapes pronunciation and summary text
 * from an HTML page with Jsoup. checkGrammarCoroutines splits the text into sentences and posts
 * them. It merges the per-sentence results into one GrammarChecker using convertToUniqueSentence
 * and getPosition, and stores the merged result in the shared companion cache.
 */
package com.belmevex.zendevo.api.dictionary

import android.content.Context
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.base.BaseRepository
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin
import com.belmevex.zendevo.model.WordOnlineData
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.jsoup.Jsoup
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper
import java.net.URLEncoder

class DictionaryRepository(private val context: Context) : BaseRepository<DictionaryService>(DictionaryService::class.java) {
    companion object {
        /**
         * Keyed by the exact text passed to checkGrammarCoroutines. It is shared by every
         * repository instance and is never cleared here.
         */
        var cached: HashMap<String, List<GrammarChecker>> = HashMap()
    }

    fun searchWord(keyword: String, language: String, page: Int, limit: Int,
                   op: String? = null, handleZhuYin: HandleZhuYin?): Single<WordOnlineData> {
        return service.searchWord(keyword, language, page, limit, op).flatMap { wordOnlineData ->
            createSingle {
                (wordOnlineData.result ?: arrayListOf()).forEach { word ->
                    word.id = -10
                    word.isChinese = StringHelper.containChinese(word.word)
                    if (!word.kindStr.isNullOrEmpty()) {
                        val gson = Gson()
                        // Gson serializes kindStr again, so a String value becomes a quoted,
                        // escaped JSON literal.
                        word.kindStr = gson.toJson(word.kindStr)
                    }
                    // zhuyin is always overwritten, so a value that came from the response is
                    // never kept.
                    if (handleZhuYin != null) {
                        word.zhuyin = handleZhuYin.convertToZhuYin(word.word)
                    } else {
                        word.zhuyin = null
                    }
                }
                wordOnlineData
            }
        }
    }

    fun searchCnCn(query: String, handleZhuYin: HandleZhuYin?): Single<Word> {
        // The UTF-8-encoded query is appended to the base URL. The full URL goes through @Url,
        // bypassing the Retrofit base URL.
        return service.searchCnCn(GlobalHelper.BASE_BAIDU_URL_DICT_SEARCH + URLEncoder.encode(query, "UTF-8")).flatMap { html ->
            createSingle {
                var pronounce = ""
                var description = ""
                val doc = Jsoup.parse(html)
                if (doc != null) {
                    val elementsPinyin = doc.getElementsByClass("lemma-pinyin")
                    // Uses the text of the first lemma-pinyin element with square brackets
                    // stripped, or an empty string if there is none.
                    pronounce = elementsPinyin.first()?.text()
                        ?.replace("[", "")
                        ?.replace("]", "") ?: ""

                    val elementsDescription = doc.getElementsByClass("lemma-summary")
                    if (elementsDescription.isNotEmpty()) {
                        elementsDescription.first()?.run {
                            for (element in children()) {
                                // Joins the summary's direct children with a blank line, so
                                // children "A" and "B" give "A\n\nB".
                                val space = if (description.isEmpty()) "" else "\n\n"
                                description += space + element.text()
                            }
                        }
                    }
                }
                // Uses the same -10 id that searchWord assigns to online results.
                val word = Word(-10, query, pronounce)
                if (handleZhuYin != null) {
                    word.zhuyin = handleZhuYin.convertToZhuYin(word.word)
                } else {
                    word.zhuyin = null
                }
                if (description.isNotEmpty()) {
                    word.contentStr = Word.createContent(StringHelper.formatSpanned(description)
                        .toString())
                }
                // The Han-Viet lookup only runs when the page yielded both a pronunciation and a
                // description and the query contains Chinese.
                if (pronounce.isNotEmpty() && description.isNotEmpty() && StringHelper.containChinese(
                        query)) {
                    word.hanViet = MiniKanjiHelper.initDB(context).getMiniKanji(query)
                }
                word
            }
        }
    }

    /**
     * Concatenates every entry's ori and cor into one GrammarChecker and collects all edits,
     * shifting their offsets from sentence-local to whole-text positions. Indices 2 and 3 shift by
     * the ori length of earlier entries, and 5 and 6 by their cor length. Each shift only happens
     * if the preceding index was a Double, and edits with fewer than 7 items stay unshifted. The
     * input edit lists are mutated in place. Example: for ori "ab" then "cd", an offset of 1.0 in
     * the second entry becomes 3.0.
     */
    private fun convertToUniqueSentence(listGrammarChecker: List<GrammarChecker>):
            MutableList<GrammarChecker> {
        val sentence = GrammarChecker("", "", arrayListOf())

        for (i in listGrammarChecker.indices) {
            if (listGrammarChecker[i].edit.isEmpty()) {
                sentence.ori += listGrammarChecker[i].ori
                sentence.cor += listGrammarChecker[i].cor
            } else {
                sentence.ori += listGrammarChecker[i].ori
                sentence.cor += listGrammarChecker[i].cor

                for (j in listGrammarChecker[i].edit.indices) {
                    if (listGrammarChecker[i].edit[j].size >= 7) {
                        if (listGrammarChecker[i].edit[j][2] is Double) {
                            listGrammarChecker[i].edit[j][2] = (listGrammarChecker[i].edit[j][2] as Double) + getPosition(
                                listGrammarChecker, i, true)
                            if (listGrammarChecker[i].edit[j][3] is Double) {
                                listGrammarChecker[i].edit[j][3] = (listGrammarChecker[i].edit[j][3] as Double) + getPosition(
                                    listGrammarChecker, i, true)
                                if (listGrammarChecker[i].edit[j][5] is Double) {
                                    listGrammarChecker[i].edit[j][5] = (listGrammarChecker[i].edit[j][5] as Double) + getPosition(
                                        listGrammarChecker, i, false)
                                    if (listGrammarChecker[i].edit[j][6] is Double) {
                                        listGrammarChecker[i].edit[j][6] = (listGrammarChecker[i].edit[j][6] as Double) + getPosition(
                                            listGrammarChecker, i, false)
                                    }
                                }
                            }
                        }
                    }
                }
                sentence.edit.addAll(listGrammarChecker[i].edit)
            }
        }

        return mutableListOf(sentence)
    }

    /**
     * Sums the ori (or cor) lengths of the entries before currentPosition. Example: lengths 3, 4,
     * 5 with currentPosition 2 give 7.0. The Double return type matches the Double checks in
     * convertToUniqueSentence.
     */
    private fun getPosition(listGrammarChecker: List<GrammarChecker>, currentPosition: Int,
                            isOri: Boolean): Double {
        var position = 0

        for (i in listGrammarChecker.indices) {
            if (i < currentPosition) {
                if (isOri) {
                    position += listGrammarChecker[i].ori.length
                } else {
                    position += listGrammarChecker[i].cor.length
                }
            }
        }

        return position.toDouble()
    }

    suspend fun checkGrammarCoroutines(sentence: String): List<GrammarChecker>? {
        // A cache hit is deep-copied through a Gson round trip, so the caller never receives the
        // cached objects themselves.
        val json: List<GrammarChecker>? = cached[sentence]?.let { hit ->
            Gson().fromJson<List<GrammarChecker>>(Gson().toJson(hit),
                object : TypeToken<List<GrammarChecker>>() {}.type)
        }
            ?: try {
                val params: HashMap<String, Array<String>> = HashMap()
                // Each match is the shortest run ending at the first . 。 ? ？ ! ！ or newline,
                // delimiter included, or else the remaining tail. Example: "Hi. Ok" gives ["Hi.",
                // " Ok"].
                params["sentences"] = Regex("(.+?)[\\.。?？!！\n]|(.+?)$").findAll(sentence)
                    .map { matchResult ->
                        matchResult.value
                    }.toMutableList().toTypedArray()
                val response = service.checkGrammarCoroutines(params)
                convertToUniqueSentence(response)
            } catch (e: Throwable) {
                null
            }?.toMutableList()?.also { result ->
                // The cache keeps a separate copy, so init() below only touches the returned list
                val listType = object : TypeToken<List<GrammarChecker>>() {}.type
                cached[sentence] = Gson().fromJson<List<GrammarChecker>>(result.toJson(), listType)
            }

        // init() runs on every call, on the copy that is returned, whether it came from the cache
        // or the network.
        json?.forEach { sentenceChecked ->
            sentenceChecked.init()
        }

        return json
    }
}
