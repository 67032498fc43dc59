/*
 * Lists categories with checkboxes and keeps a chosen set that is stored as JSON through
 * LockScreenPreferenceHelper. At construction the stored JSON is read at once, then the given
 * scope parses it, drops categories whose date is not in categoriesList, saves the reduced list
 * and rebuilds the matching positions. The list is then refreshed on the main thread. Checkbox
 * clicks update two parallel lists and re-serialize chosenCategoryData, which decides each row's
 * checked state on bind.
 */
package com.belmevex.zendevo.lockscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockScreenCategoryAdapter(private val context: Context, private val categoriesList: List<Category>, scope: CoroutineScope) : RecyclerView.Adapter<LockScreenCategoryAdapter.CategoryHolder>() {
    /**
     * Parallel to chosenCategoryPositionArrayList: index i of both refers to the same category, so
     * entries are always added and removed in pairs.
     */
    var chosenCategoryArrayList = ArrayList<Category>()
    var chosenCategoryPositionArrayList = ArrayList<Int>()
    private val lockScreenPreferenceHelper = LockScreenPreferenceHelper(context)
    /**
     * Holds the JSON of the chosen categories. It is assigned in init before any bind and
     * rewritten after every change.
     */
    private var chosenCategoryData: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_category_locksreen, null, false)
        // The view is inflated without a parent, so full-width, wrap-height layout params are set
        // here.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return CategoryHolder(view)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = categoriesList[position]
        // A plain text search of the JSON for "name":"<name>" decides the checked state, so this
        // match is by name, while removal and pruning match by date.
        holder.cbCategory.isChecked = chosenCategoryData.contains("\"name\":\"" + category.name + "\"")
        holder.cbCategory.text = category.name
        // category.entry is a JSON array of Entry; three entries show "3w", and an empty array
        // shows "New!".
        val entries = Gson().fromJson(category.entry, Array<Entry>::class.java).toList()
        holder.tvCategoryCount.text = if (entries.isNotEmpty()) entries.size.toString() + "w" else "New!"
        // The last row hides its divider; other rows show it again because recycled views may have
        // hidden it.
        if (position == categoriesList.size - 1) {
            holder.iv_divider.visibility = View.GONE
        } else {
            holder.iv_divider.visibility = View.VISIBLE
        }
        holder.cbCategory.setOnClickListener(View.OnClickListener {
            // The click listener runs after the checkbox has toggled, so an unchecked box means
            // the user just cleared it; only the first chosen category with the same date is
            // removed.
            if (!holder.cbCategory.isChecked) {
                for (i in chosenCategoryArrayList.indices) {
                    if (chosenCategoryArrayList[i].date == category.date) {
                        chosenCategoryArrayList.removeAt(i)
                        chosenCategoryPositionArrayList.removeAt(i)
                        break
                    }
                }
            } else {
                chosenCategoryArrayList.add(category)
                chosenCategoryPositionArrayList.add(position)
            }
            // Re-serialized so rows bound later reflect the change; this path does not write to
            // the preferences.
            chosenCategoryData = Gson().toJson(chosenCategoryArrayList)
        })
    }

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cbCategory: CheckBox
        val tvCategoryCount: TextView
        val iv_divider: View

        init {
            cbCategory = itemView.findViewById(R.id.cbCategory)
            tvCategoryCount = itemView.findViewById(R.id.tvCategoryCount)
            iv_divider = itemView.findViewById(R.id.iv_divider)
        }
    }

    init {
        // A missing stored value is treated as "[]", an empty selection.
        val data = lockScreenPreferenceHelper.categoriesChosen
        chosenCategoryData = data ?: "[]"
        scope.launch {
            chosenCategoryArrayList.addAll(
                listOf(
                    *Gson().fromJson(
                        chosenCategoryData,
                        Array<Category>::class.java
                    )
                )
            )
            //Remove category not is item by date
            val categoryJsonArray = Gson().toJson(categoriesList)
            val categoryData = ArrayList<Category>()
            categoryData.addAll(chosenCategoryArrayList)
            chosenCategoryArrayList.clear()
            // Each stored category is kept only if the serialized current list contains "date":
            // followed by its date. Order is preserved, because the first item is checked and then
            // removed each time.
            while (categoryData.isNotEmpty()) {
                val needle = "\"date\":" + categoryData[0].date
                if (categoryJsonArray.contains(needle)) {
                    chosenCategoryArrayList.add(categoryData[0])
                }
                categoryData.removeAt(0)
            }
            chosenCategoryData = Gson().toJson(chosenCategoryArrayList)
            // Writes the reduced selection back, so categories that no longer exist are also gone
            // from storage.
            lockScreenPreferenceHelper.setCategoriesChoosen(chosenCategoryData)
            for (chosen in chosenCategoryArrayList) {
                // Positions are rebuilt in the same order as chosenCategoryArrayList so the two
                // lists stay aligned.
                chosenCategoryPositionArrayList.add(categoriesList.indexOfFirst { it.date == chosen.date })
            }
            withContext(Dispatchers.Main) {
                // Adapter refreshes must happen on the main thread, while the work above runs on
                // the scope's dispatcher.
                notifyDataSetChanged()
            }
        }
    }

}
