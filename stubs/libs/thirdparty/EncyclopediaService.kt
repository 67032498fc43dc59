package thirdparty

import java.net.URLDecoder

/**
 * Stand-in for the online encyclopedia page that the Chinese–Chinese tab reads ("item/<word>"):
 * answers, from the app's dictionary, the word's page with its pinyin ("lemma-pinyin") and a
 * summary ("lemma-summary": the word with its meaning, then the dictionary's example sentences
 * that hold it). A word the dictionary lacks gets no page (null: not found).
 */
object EncyclopediaService {
    fun answer(path: String): String? {
        val query = URLDecoder.decode(path.removePrefix("/item/"), "utf-8")
        val dictionary = LocalDictionary.of(null) ?: return null
        val word = dictionary.words.firstOrNull { it.word == query } ?: return null
        val paragraphs = listOf("${word.word}：${word.meaning}") +
            dictionary.examples.filter { it.contains(word.word) }.take(3)
        return "<div><span class=\"lemma-pinyin\">[${word.pinyin}]</span><div class=\"lemma-summary\">" +
            paragraphs.joinToString("") { "<div>${it.replace("&", "&amp;").replace("<", "&lt;")}</div>" } + "</div></div>"
    }
}
