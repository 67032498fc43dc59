/*
 * Holds a parsed translation response: translated sentences, dictionary groups, synonym sets,
 * related words and spelling data, each nullable and mapped from JSON by Gson annotations or by
 * field name. getAllMeaning first reads the sentences to build the translated text and find the
 * source word. It then uses that word to pick which dictionary groups add extra terms. Nested
 * types are inner classes, so each instance belongs to an outer object.
 */
package com.belmevex.zendevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

class GoogleTranslateJSONObject {

    @SerializedName("sentences")
    @Expose
    var sentences: List<Sentence>? = null

    @SerializedName("src")
    @Expose
    var src: String? = null

    @SerializedName("dict")
    @Expose
    var dict: List<Dict>? = null

    @SerializedName("synsets")
    @Expose
    var synsets: List<Synset>? = null

    @SerializedName("related_words")
    @Expose
    var relatedWords: RelatedWords? = null

    /**
     * Has no annotations, so its field name is its JSON key; Spell's underscored fields work the
     * same way.
     */
    var spell: Spell? = null

    /**
     * One dictionary group for a part of speech; getAllMeaning uses its terms only when baseForm
     * equals the source word found in the sentences.
     */
    inner class Dict {

        @SerializedName("pos")
        @Expose
        var pos: String? = null

        @SerializedName("terms")
        @Expose
        var terms: List<String>? = null

        @SerializedName("entry")
        @Expose
        var entry: List<Entry>? = null

        @SerializedName("base_form")
        @Expose
        var baseForm: String? = null

    }

    inner class Entry {

        @SerializedName("word")
        @Expose
        var word: String? = null

        @SerializedName("reverse_translation")
        @Expose
        var reverseTranslation: List<String>? = null

    }

    // Joins the translated sentences, then appends dictionary terms of the source word
    // that are not already contained in the translation.
    fun getAllMeaning(translateTab: Boolean): String? {
        // res stays null until some sentence has a translation, and no term is added while it is
        // null, so missing sentences give null.
        var res: String? = null
        var origOut: String? = null
        if (sentences != null) {
            if (sentences!!.size > 0) {
                for (sentence in sentences!!) {
                    if (sentence.trans != null) {
                        if (res == null) {
                            res = sentence.trans
                        } else res += sentence.trans
                    }
                    if (sentence.orig != null) {
                        // Overwritten for each sentence, so the last orig wins; with none it stays
                        // null and matches only groups whose baseForm is also null.
                        origOut = sentence.orig
                    }
                }
            }

        }
        if (dict != null) {
            if (dict!!.size > 0) {
                for (d in dict!!) {
                    if (d.terms != null && d.terms!!.isNotEmpty() && origOut == d.baseForm) {
                        for (term in d.terms!!) {
                            if (res == null) {
                                continue
                            }
                            val firstWords = res!!.lowercase(Locale.getDefault())
                            val seconsWords = term.lowercase(Locale.getDefault())
                            // Case-insensitive substring test against the text built so far,
                            // including terms already added, so a repeated term is added once;
                            // with res "Cat", the term "cat" is skipped.
                            if (firstWords.contains(seconsWords)) {
                                continue
                            }
                            // Splits on single whitespace characters; more than three pieces puts
                            // the term on its own line ending in a period. Otherwise it joins with
                            // a semicolon: "cat" plus "kitty" gives "cat; kitty", and then "small
                            // house cat breed" adds "\n• small house cat breed." when translateTab
                            // is false.
                            val listWord = term.split("\\s".toRegex())
                            val size = listWord.size
                            // translateTab only decides whether long terms get the bullet prefix;
                            // short terms look the same either way.
                            res += if (translateTab) {
                                if (size > 3) {
                                    "\n" + term + if (term.contains(".")) "" else "."
                                } else {
                                    "; $term"
                                }
                            } else {
                                if (size > 3) {
                                    "\n• " + term + if (term.contains(".")) "" else "."
                                } else {
                                    "; $term"
                                }
                            }
                        }
                    }
                }
            }
        }

        return res
    }


    inner class Sentence {

        @SerializedName("trans")
        @Expose
        var trans: String? = null

        @SerializedName("orig")
        @Expose
        var orig: String? = null

        @SerializedName("src_translit")
        @Expose
        var srcTranslit: String? = null

        var translit: String? = null
    }

    inner class RelatedWords {
        @SerializedName("word")
        @Expose
        var word: List<String>? = null
    }

    inner class Spell {
        var spell_html_res: String? = null
        var spell_res: String? = null
    }

    /**
     * Synonym group whose entries use Entry_, holding a definition id and synonyms instead of a
     * word.
     */
    inner class Synset {

        @SerializedName("pos")
        @Expose
        var pos: String? = null

        @SerializedName("entry")
        @Expose
        var entry: List<Entry_>? = null

        @SerializedName("base_form")
        @Expose
        var baseForm: String? = null
    }

    inner class Entry_ {

        @SerializedName("definition_id")
        @Expose
        var definitionId: String? = null

        @SerializedName("synonym")
        @Expose
        var synonym: List<String>? = null
    }

    inner class Alternative {
        var src_phrase: String? = null

        @SerializedName("alternative")
        @Expose
        var alter: List<Alter>? = null

        inner class Alter {
            var word_postproc: String? = null
        }
    }
}
