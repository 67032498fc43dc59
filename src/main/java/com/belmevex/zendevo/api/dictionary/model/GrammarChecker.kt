/*
 * Holds a grammar check result (original text, corrected text and a list of raw edit entries) and
 * turns it into a coloured preview and a corrected string. init() must run first: it splits both
 * texts into single-character lists and builds Editor objects from the edit entries. wordSpan
 * wraps the affected original characters in font tags by edit type, and fixedText applies only the
 * checked editors to a copy of the original characters. Editors are inner objects that read the
 * parent's character lists and isShow flag.
 */
package com.belmevex.zendevo.api.dictionary.model

import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Each edit entry is expected as [kind, errorText, orgStart, orgEnd, fixingText, corStart,
 * corEnd]; Gson reads JSON numbers inside the Any lists as Double, which is why init() casts them
 * through Double.
 */
data class GrammarChecker (
    @SerializedName("ori")
    var ori: String,
    @SerializedName("cor")
    var cor: String,
    @SerializedName("edit")
    var edit: MutableList<MutableList<Any>>
){
    var isShow: Boolean? = null
    private var corArr: MutableList<String>? = null
    var editorList: MutableList<Editor>? = null
    private var orgArr: MutableList<String>? = null

    /**
     * Copies by a full JSON round trip through toJSon() and create().
     */
    fun clone(): GrammarChecker {
        return create(toJSon())
    }

    /**
     * Each entry with fewer than seven elements, or with any element of the wrong type, is skipped
     * through return@forEach. Character lists are set before the editors are built, because the
     * Editor init block reads them.
     */
    fun init() {
        // Split both texts into single characters
        orgArr = ori.split("").filter { it.isNotEmpty() }.toMutableList()
        corArr = cor.split("").filter { it.isNotEmpty() }.toMutableList()

        val editors: MutableList<Editor> = mutableListOf()
        edit.forEach {value ->
            if(value.size >= 7) {
                // An entry is dropped only when it is a "delete" and its error text is blank.
                if ((value[1].toString().trim()
                        .isNotEmpty() || value[0].toString() != "delete")
                ) {
                    val editor = Editor(
                        kind = (value[0] as? String) ?: return@forEach,
                        errorText = (value[1] as? String) ?: return@forEach,
                        fixingText = (value[4] as? String) ?: return@forEach,
                        orgStart = (value[2] as? Double)?.toInt() ?: return@forEach,
                        orgEnd = (value[3] as? Double)?.toInt() ?: return@forEach,
                        corStart = (value[5] as? Double)?.toInt() ?: return@forEach,
                        corEnd = (value[6] as? Double)?.toInt() ?: return@forEach
                    )
                    editors.add(editor)
                }
            }
        }

        editorList = editors
    }

    /**
     * Returns null until init() has run. An editor whose indexes fall outside the list is skipped
     * by the catch. Insert edits colour only the character at orgStart, while other kinds colour
     * the half-open range from orgStart to orgEnd.
     */
    val wordSpan: CharSequence? get() {
        val newArrStr = orgArr?: return null
        val mList = editorList?: mutableListOf()

        for (it in mList) {
            try {
                when (it.type) {
                    0 -> {
                        val item = "<font color = \"#2ECC71\">${newArrStr[it.orgStart]}</font>"
                        newArrStr[it.orgStart] = item
                    }
                    1 -> {
                        for (j in it.orgStart until it.orgEnd) {
                            val item = "<font color = \"#3498DB\">${newArrStr[j]}</font>"
                            newArrStr[j] = item
                        }
                    }
                    2 -> {
                        for (j in it.orgStart until it.orgEnd) {
                            val item = "<font color =\"#F1C40F\">${newArrStr[j]}</font>"
                            newArrStr[j] = item
                        }
                    }
                }
            } catch (_: IndexOutOfBoundsException){}
        }

        var newStr = ""

        for (item in newArrStr) {
            if (item.isNotEmpty()) newStr += item
        }

        return StringHelper.formatSpanned(newStr)
    }

    /**
     * Falls back to ori when init() has not run.
     */
    val fixedText: String get() {
        // Work on a copy so that repeated reads and getWordSpan see the original characters.
        val orgArr = this.orgArr?.toMutableList()
        val mList = editorList?.filter {
            it.isChecked
        } ?: mutableListOf()
        if (mList.isNotEmpty()) {
            // count is the number of insertions applied so far, and it shifts every later index.
            // For example, with "ab", inserting "x" at 1 gives [a,x,b] and count=1, so a later
            // replace of 1..2 targets index 2, the "b".
            var count = 0
            for (editor in mList) {
                try {
                    when (editor.type) {
                        0 -> {
                            val arr = orgArr
                            if (arr != null) {
                                val position = editor.orgStart + count
                                val inserted = corArr?.subList(editor.corStart, editor.corEnd)
                                count++
                                if (inserted != null) arr.add(position, inserted.joinToString(""))
                            }
                        }
                        1 -> {
                            for (j in editor.orgStart + count until editor.orgEnd + count) {
                                orgArr?.set(j, "")
                            }

                            orgArr?.let { arr ->
                                val position = editor.orgStart + count
                                corArr?.subList(editor.corStart, editor.corEnd)?.joinToString("")?.let {
                                    // The whole replacement string goes into the first slot of the
                                    // replaced range.
                                    arr[position] = it
                                }
                            }
                        }
                        2 -> {
                            for (j in editor.orgStart + count until editor.orgEnd + count) {
                                orgArr?.set(j, "")
                            }
                        }
                    }
                }catch (e: IndexOutOfBoundsException){}
            }
        }
        val newResult = orgArr?.filter { it.isNotEmpty() }?.joinToString("") ?: ori
        return StringHelper.formatSpanned(newResult).toString()
    }

    fun toJSon(): String{
        return GsonBuilder()
            .create().toJson(this)
    }

    companion object {
        fun create(json: String): GrammarChecker {
            return GsonBuilder()
                .create()
                .fromJson(json, GrammarChecker::class.java)
        }
    }

    inner class Editor(
        var kind: String,
        var errorText: String,
        val fixingText: String,
        val orgStart: Int,
        val orgEnd: Int,
        val corStart: Int,
        val corEnd: Int,
    ) {
        var isChecked: Boolean = true
        var newErrorText: String? = null
        var newFixingText: String? = null

        /**
         * Treats an unset isShow as false.
         */
        val isShown: Boolean get() {
            return isShow?: false
        }

        /**
         * When errorText is empty, the texts are taken from the character lists, and each slice
         * includes the end index (orgEnd + 1). An out-of-range slice leaves the value null.
         */
        init {
            if (this.errorText.isEmpty() == true) {
                try {
                    newErrorText = orgArr?.subList(orgStart, orgEnd + 1)?.joinToString("")
                }catch (e: IndexOutOfBoundsException) {}
                try {
                    newFixingText = corArr?.subList(corStart, corEnd + 1)?.joinToString("")
                }catch (e: IndexOutOfBoundsException) {}
            }
        }

        val type: Int
            get() = when {
                kind == "insert" -> 0
                kind == "replace" -> 1
                else -> 2
            }

        /**
         * Gives only the error text when there is no fixing text, otherwise "error -> fix",
         * preferring the values derived in the init block.
         */
        val convertedText: String get() {
            return if (fixingText.isEmpty()) {
                newErrorText ?: errorText
            } else "${newErrorText?:errorText} -> ${newFixingText?: fixingText}"
        }

    }
}
