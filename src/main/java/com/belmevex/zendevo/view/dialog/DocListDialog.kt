/*
 * Shows a titled, read-only list parsed from a JSON array. show() stores the JSON, the name of the
 * main field and a title resource in the fragment arguments. onCreateDialog reads them back and
 * uses parse to build one text line per entry. The two subclasses differ only in the main field
 * and title they pass.
 */
package com.belmevex.zendevo.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.google.gson.JsonParser

/**
 * A list of words or characters that the chat assistant sends as JSON: an array of objects whose
 * "word" (or "kanji"), "pinyin" and "mean" fields are shown one line each.
 */
open class DocListDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing JSON argument parses as an empty string, which parse turns into an empty list.
        // A missing key falls back to "word".
        val lines = parse(requireArguments().getString(ARG_JSON).orEmpty(), requireArguments().getString(ARG_KEY) ?: "word")
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt(ARG_TITLE))
            .setItems(lines.toTypedArray(), null)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_JSON = "arg_json"
        private const val ARG_KEY = "arg_key"
        private const val ARG_TITLE = "arg_title"

        fun parse(json: String, key: String): List<String> = try {
            // Each object gives its main field, pinyin and mean, with empty ones dropped and the
            // rest joined by two spaces. For example, {"word":"你好","pinyin":"nǐ
            // hǎo","mean":"hello"} gives "你好  nǐ hǎo  hello". Entries that are not objects, or
            // that have none of the three fields, are skipped.
            JsonParser.parseString(json).asJsonArray.mapNotNull { element ->
                val doc = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
                // A field that is missing, null or not a primitive counts as empty.
                fun field(name: String) = doc.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                listOf(field(key), field("pinyin"), field("mean")).filter { it.isNotEmpty() }
                    .joinToString("  ").takeIf { it.isNotEmpty() }
            }
        } catch (e: RuntimeException) {
            emptyList()
        }

        internal fun show(fragmentManager: FragmentManager, dialog: DocListDialog, json: String, key: String, title: Int) {
            dialog.arguments = Bundle().apply {
                putString(ARG_JSON, json)
                putString(ARG_KEY, key)
                putInt(ARG_TITLE, title)
            }
            // The subclass's simple name serves as the fragment tag.
            dialog.show(fragmentManager, dialog.javaClass.simpleName)
        }
    }
}

class WordListDialog : DocListDialog() {
    companion object {
        /**
         * Entries are read by their "word" field.
         */
        fun show(fragmentManager: FragmentManager, wordDocListJson: String) =
            show(fragmentManager, WordListDialog(), wordDocListJson, "word", R.string.vocabulary)
    }
}

class KanjiListDialog : DocListDialog() {
    companion object {
        /**
         * Entries are read by their "kanji" field.
         */
        fun show(fragmentManager: FragmentManager, kanjiDocListJson: String) =
            show(fragmentManager, KanjiListDialog(), kanjiDocListJson, "kanji", R.string.characters)
    }
}
