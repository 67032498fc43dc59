/*
 * Offers the built-in HSK, TOCFL and premium notebooks once and hands import work to a background
 * service. Construction reads the language from preferences. It then either passes the names still
 * to be added to addCategoryCallback or, when none remain or there is no context, loads all
 * existing categories into hskAvailableCallback. Because offeredNotebooks marks every group as
 * added, only a construction that finds unadded groups takes the first path. execute later queues
 * the chosen categories on ImportNotebookService and starts it.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import org.json.JSONArray

class NotebookHSKHelper(
    private val fragment: Fragment,
    private val addCategoryCallback: (Array<String>, Int, Boolean) -> Unit,
    private val historyDatabase: HistorySQLiteDatabase,
    private var hskAvailableCallback: (ArrayList<Category>) -> Unit = {},
) {
    private var pref: PrefHelper? = null
    var lang = "en"

    init {
        fragment.context?.let {
            pref = PrefHelper(it, "PREF_ZENDEVO")
            lang = pref?.dbLanguage ?: "en"
        }
        importDefaultCategory()
    }

    private fun importDefaultCategory() {
        val pref = pref
        val context = fragment.context
        val notebooks = if (pref == null || context == null) emptyArray() else offeredNotebooks(context, pref, lang)
        if (notebooks.isEmpty()) {
            historyDatabase.handleCategory.getAllCategory { hskAvailableCallback(it) }
            return
        }
        addCategoryCallback.invoke(notebooks, 1, true)
    }

    fun execute(categories: ArrayList<Category>) {
        fragment.context?.let {
            // If the service is already running, the categories passed here are dropped. Otherwise
            // they are stored on the service before it is started.
            if (!ImportNotebookService.isRunning) {
                ImportNotebookService.setPendingNotebooks(categories)
                val intent = Intent(it, ImportNotebookService::class.java)
                try {
                    it.startService(intent)
                } catch (e: java.lang.Exception) {
                    Toast.makeText(it, it.getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * The offered notebooks that [pref] does not mark as added yet (HSK, TOCFL and the premium
         * kinds), in the order they are inserted; they are marked as added.
         */
        fun offeredNotebooks(context: Context, pref: PrefHelper, lang: String): Array<String> {
            val nameHsk = "${context.getString(R.string.tab_tu_vung)} HSK"
            // The trailing space gives TOCFL names such as "<tab> TOCFL 1", while HSK names have
            // none, as in "<tab> HSK1".
            val nameTocfl = "${context.getString(R.string.tab_tu_vung)} TOCFL "
            val list = if (pref.isAddNewHsk) arrayListOf() else arrayListOf(
                "${nameHsk}1",
                "${nameHsk}2",
                "${nameHsk}3",
                "${nameHsk}4",
                "${nameHsk}5",
                "${nameHsk}6",
                "${nameHsk}7-9"
            )
            val tocfl = if (pref.isAddTOCFL) arrayListOf() else arrayListOf(
                "${nameTocfl}1",
                "${nameTocfl}2",
                "${nameTocfl}3",
                "${nameTocfl}4",
                "${nameTocfl}5-6",
            )
            val premium = ArrayList<String>()
            if (!pref.isAddPremiumNotebook) {
                context.assets.open(
                    "premium_notebook/names.json"
                ).bufferedReader().use { it.readText() }.let { data ->
                    if (data.isNotEmpty()) {
                        val ja = JSONArray(data)
                        for (i in 0 until ja.length()) {
                            val jo = ja.getJSONObject(i)
                            // Languages other than en, vi, ja and ko fall back to the n_en name.
                            val name = when (lang) {
                                "en" -> jo.getString("n_en")
                                "vi" -> jo.getString("n_vi")
                                "ja" -> jo.getString("n_ja")
                                "ko" -> jo.getString("n_ko")
                                else -> jo.getString("n_en")
                            }
                            premium.add(name)
                        }
                    }
                }
            }
            // With no group flagged, the result runs TOCFL 5-6 down to TOCFL 1, then HSK7-9 down
            // to HSK1, then the premium names in asset order.
            val newList = ArrayList<String>()
            newList.addAll(tocfl.reversed())
            newList.addAll(list.reversed())
            newList.addAll(premium)
            // When nothing is offered, the flags are left alone. Otherwise all three are set, even
            // for a group that added no names, such as premium when its asset text is empty.
            if (newList.isNullOrEmpty()) return emptyArray()
            pref.isAddNewHsk = true
            pref.isAddTOCFL = true
            pref.isAddPremiumNotebook = true

            return newList.toArray(arrayOf<String>())
        }
    }
}
