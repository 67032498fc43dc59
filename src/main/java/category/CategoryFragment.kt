/*
 * Lists one kind of notebook for the search screen and opens the one tapped. The view is built in
 * code: a list fed by one Groupie section, with an empty-state text centred over it. The notebooks
 * of the kind are loaded once, in onCreateView, and kept in all. applyQuery only stores the query;
 * show() filters all by it and rebuilds the section, so the result follows both a late load and a
 * later query.
 */
package category

import advanced.AdvancedCategoryItem
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.getCategories
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.hasTag
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import editable.EditableCategoryItem
import listener.OnItemClickListener
import listener.OnItemLongClickListener
import premium.PremiumFeatureChecker
import premium.PremiumGate
import repository.NotebookImporter

/**
 * One tab of the notebook search: the notebooks of one kind (0 own, 1 free, 2 advanced) whose
 * name holds the query. A row opens its notebook as the notebook list does.
 */
class CategoryFragment : Fragment(), OnItemClickListener, OnItemLongClickListener {
    private val section = Section()
    private var all: List<CardCategory> = emptyList()
    private var query: String? = null
    private var emptyView: TextView? = null

    /**
     * Falls back to 0, own notebooks, when the fragment was not made through create().
     */
    private val kind get() = arguments?.getInt(KIND) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GroupieAdapter().apply { add(section) }
        }
        emptyView = TextView(context).apply {
            text = getString(R.string.no_notebook)
            gravity = Gravity.CENTER
            isVisible = false
        }
        // The callback fills all and then redraws, so a query stored before the load ends is
        // applied at that point.
        HistoryDb.getInstance(context).categoryRepository.getCategories(kind) {
            all = it
            show()
        }
        return FrameLayout(context).apply {
            addView(list)
            addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun applyQuery(text: String?) {
        query = text
        // Before the view exists only the query is kept; the load in onCreateView shows it later.
        if (view != null) show()
    }

    private fun show() {
        // A null or blank query matches every notebook. Otherwise the name must contain the
        // trimmed query in any case, e.g. " hsk" finds "HSK 3".
        val q = query?.trim().orEmpty()
        val found = all.filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) }
        section.update(found.map {
            // The row type follows the kind: 0 is editable, 2 is advanced, and any other value
            // gets the free row.
            when (kind) {
                0 -> EditableCategoryItem(it, this, this)
                2 -> AdvancedCategoryItem(it, this)
                else -> CategoryItem(it, this)
            }
        })
        emptyView?.isVisible = found.isEmpty()
    }

    override fun onItemClick(item: Item, position: Int, tag: String?) {
        val notebook = when (item) {
            is EditableCategoryItem -> item.category
            is CategoryItem -> item.category
            is AdvancedCategoryItem -> item.category
            else -> null
        } ?: return
        val activity = activity ?: return
        // Premium is read from the stored profile at tap time; a missing profile counts as not
        // premium.
        val premium = AppPreferences(activity, "PREF_ZENDEVO").getProfile()?.isPremium() == true
        when {
            // For a free user, an advanced notebook (type 2) opens only if it is unlocked under
            // its name. Otherwise only the upgrade sheet shows.
            notebook.type == 2 && !premium && !PremiumFeatureChecker.isUnlocked("notebook-${notebook.name}") ->
                PremiumGate.showUpgrade(activity, PremiumGate.Feature.NOTEBOOK_ADVANCED)
            // A tagged notebook is imported in the background and a toast says so; it is not
            // opened.
            notebook.hasTag -> {
                NotebookImporter(activity, null).importNotebooks(arrayListOf(notebook))
                Toast.makeText(activity, R.string.downloading_notebook, Toast.LENGTH_SHORT).show()
            }
            else -> EntryActivity.startActivity(activity, notebook)
        }
    }

    override fun onItemLongClick(item: Item, position: Int) {}

    companion object {
        private const val KIND = "KIND"

        /**
         * The kind travels in the arguments bundle, so a fragment recreated by the system still
         * knows it.
         */
        fun create(kind: Int) = CategoryFragment().apply { arguments = Bundle().apply { putInt(KIND, kind) } }
    }
}
