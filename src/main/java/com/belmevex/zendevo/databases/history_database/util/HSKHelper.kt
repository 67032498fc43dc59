/*
 * Seeds default vocabulary notebooks once, and hands categories to a background import service.
 * Construction reads the shared preferences. It then either builds a list of default notebook
 * names for addCategoryCallback or, when nothing is left to seed, loads the existing categories
 * into hskAvailableCallback. HSK, TOCFL and premium names are each offered only while their own
 * preference flag is unset, and all three flags are set together once any list is handed out.
 * execute later queues the chosen categories on ImportNotebookService and starts it.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.content.Intent

import androidx.fragment.app.Fragment

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.HistoryDatabase
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService

import org.json.JSONArray

class HSKHelper(
    private val fragment: Fragment,
    private val addCategoryCallback: (Array<String>, Int, Boolean) -> Unit,
    private val itemClickCallback: ((Category) -> Unit)?,
    private val historyDatabase: HistoryDatabase,
    private var hskAvailableCallback: (ArrayList<Category>) -> Unit = {}
) {
    private var preferenceHelper: PrefHelper? = null

    // True whenever the stored database language is anything other than "en", including when none
    // is stored; it picks the Vietnamese premium names.
    var isVietnamese = false


    init {
        if (fragment.context != null) {
            preferenceHelper = PrefHelper(fragment.context!!, "PREF_ZENDEVO")
            isVietnamese = preferenceHelper?.getDBLanguage() != "en"
        }

        // Runs after the preference setup above, because importDefaultCategory branches on whether
        // preferenceHelper was created.
        importDefaultCategory()
    }


    private fun importDefaultCategory() {
        val hskArr = ArrayList<String>()
        val tocflArr = ArrayList<String>()
        val premiumArr = ArrayList<String>()

        // Without an attached context there are no flags or strings to read, so only the existing
        // categories are reported.
        if (preferenceHelper == null) {
            historyDatabase.getHandleCategory()?.getAllCategory(hskAvailableCallback)
            return
        }

        val hskNameStartWithLang = "${fragment.getString(R.string.tab_tu_vung)} HSK"
        // TOCFL gets a trailing space but HSK does not, giving names like "<label> HSK1" and
        // "<label> TOCFL 5-6".
        val tocflNameStartWithLang = "${fragment.getString(R.string.tab_tu_vung)} TOCFL "

        if (!preferenceHelper!!.isAddNoteHSK()) {
            hskArr.addAll(
                arrayOf(
                    "${hskNameStartWithLang}1",
                    "${hskNameStartWithLang}2",
                    "${hskNameStartWithLang}3",
                    "${hskNameStartWithLang}4",
                    "${hskNameStartWithLang}5",
                    "${hskNameStartWithLang}6"
                )
            )
        }

        if (!preferenceHelper!!.isAddTOCFL()) {
            tocflArr.addAll(
                arrayOf(
                    "${tocflNameStartWithLang}1",
                    "${tocflNameStartWithLang}2",
                    "${tocflNameStartWithLang}3",
                    "${tocflNameStartWithLang}4",
                    "${tocflNameStartWithLang}5-6"
                )
            )
        }

        if (!preferenceHelper!!.isAddPremiumNotebook()) {
            val inputStreamUser =
                fragment.requireContext().assets.open("premium_notebook/names.json")
            val jsonString = inputStreamUser.bufferedReader().use { it.readText() }
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Each object in the asset array supplies one notebook name, read from n_vi or
                // n_en by language.
                premiumArr.add(jsonObject.getString(if (isVietnamese) "n_vi" else "n_en"))
            }
        }

        val allDefaultCategory = ArrayList<String>()
        // Reversal yields TOCFL 5-6 down to TOCFL 1, then HSK6 down to HSK1, then the premium
        // names in file order.
        allDefaultCategory.addAll(tocflArr.reversed())
        allDefaultCategory.addAll(hskArr.reversed())
        allDefaultCategory.addAll(premiumArr)

        if (allDefaultCategory.isEmpty()) {
            historyDatabase.getHandleCategory().getAllCategory(hskAvailableCallback)
        } else {
            // The flags are set before the callback runs, so a later construction will not offer
            // these names again, whatever the callback does.
            preferenceHelper!!.setAddTOCFL(true)
            preferenceHelper!!.setAddNoteHSK(true)
            preferenceHelper!!.setAddPremiumNotebook(true)
            addCategoryCallback(allDefaultCategory.toArray(arrayOf()), 1, true)
        }
    }

    // Does nothing while the service is already running, so categories passed then are not queued;
    // otherwise they become the pending list before the service starts.
    fun execute(categories: ArrayList<Category>) {
        if (!ImportNotebookService.isRunning) {
            ImportNotebookService.setPendingNotebooks(categories)
            if (fragment.context != null && fragment.context != null) {
                fragment.context?.startService(
                    Intent(
                        fragment.context,
                        ImportNotebookService::class.java
                    )
                )
            }
        }
    }


}
