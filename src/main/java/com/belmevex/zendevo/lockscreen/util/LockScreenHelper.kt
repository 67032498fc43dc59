/*
 * Drives the lock screen's word list: it loads categories, works out which ones feed the list, and
 * shows the category, learning-mode and repeat dialogs. The category selection is stored as Gson
 * JSON in LockScreenPreferenceHelper, along with the current position, progress position, learning
 * mode and repeat settings. getData and the category dialog follow the same path: they decide the
 * categories, store a refill step in itemClickCallback, show the fragment's loading state and pass
 * the categories to NotebookHSKHelper.execute. The entry lists are refilled only when hideLoading
 * later runs that stored step. In this class, entrySimpleObjectList and the shared
 * staticEntrySimpleList are cleared and filled together at each place they change.
 */
package com.belmevex.zendevo.lockscreen.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.lockscreen.adapter.LockScreenCategoryAdapter
import com.belmevex.zendevo.lockscreen.adapter.RadioChosenSimpleAdapter
import com.belmevex.zendevo.lockscreen.fragment.MainLockScreenFragment
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date

class LockScreenHelper(
    private val fragment: MainLockScreenFragment,
    private val historyDatabase: HistorySQLiteDatabase,
) {
    /**
     * Holds the persisted selection JSON, list positions, learning mode and repeat settings that
     * every dialog here reads and writes.
     */
    private val lockScreenPreferenceHelper: LockScreenPreferenceHelper
    /**
     * Categories gathered by create; getData returns early while it is empty, and both selection
     * paths rebuild their choice from these objects.
     */
    var categoriesList: ArrayList<Category>
    /**
     * Set by the owner and run after a refill has added the new entries; the default does nothing.
     */
    var onEntryListChange: () -> Unit
    /**
     * The pending refill step; each new selection assigns it again, so only the latest one runs
     * when hideLoading is called.
     */
    private var itemClickCallback: () -> Unit

    /**
     * Entries of the selected categories in category order; repeat bounds and positions are
     * clamped against its size.
     */
    val entrySimpleObjectList = arrayListOf<EntrySimpleObject>()
    private var loadingDialog: Dialog? = null

    init {
        categoriesList = arrayListOf()
        onEntryListChange = {}
        itemClickCallback = {}
        // requireContext throws if the fragment is not attached, so the helper must be constructed
        // while it is.
        lockScreenPreferenceHelper = LockScreenPreferenceHelper(fragment.requireContext())
    }

    /**
     * Gives NotebookHSKHelper two routes into getData. The first inserts the given names, then
     * reloads every category from the database. The second receives a finished list. Both append
     * to categoriesList before calling getData with onReady.
     */
    fun create(onReady: () -> Unit) {
        NotebookHSKHelper(fragment,
            { names, typeCategory, isReset ->
                historyDatabase.handleCategory.insertCategories(names, {
                    historyDatabase.handleCategory.getAllCategory { categoryArrayList: ArrayList<Category> ->
                        categoriesList.addAll(categoryArrayList)
                        getData(onReady)
                    }
                }, { error: String ->
                    fragment.context?.let {
                        // fragment.context can be null if the fragment has detached before the
                        // insert reports its error, and in that case the toast is skipped.
                        Toast.makeText(it, error, Toast.LENGTH_SHORT).show()
                    }
                }, typeCategory, isReset)
            },
            historyDatabase,
            { categoryArrayList: ArrayList<Category> ->
                categoriesList.addAll(categoryArrayList)
                getData(onReady)
            })
    }

    fun showDialogChoseCategory(scope: CoroutineScope) {
        // Nothing is shown if the fragment has no activity.
        fragment.activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_simple_recyclerview, null, false)
            builder.setView(view)

            val rvCategory: RecyclerView = view.findViewById(R.id.rvSimple)

            val btnAccept: Button = view.findViewById(R.id.btnAccept)
            val btnCancel: Button = view.findViewById(R.id.btnCancel)

            val constraintContent: View = view.findViewById(R.id.constraintContent)

            val categoryAdapter =
                LockScreenCategoryAdapter(activity, categoriesList, scope)
            rvCategory.adapter = categoryAdapter

            val layoutManager: RecyclerView.LayoutManager =
                WrapLinearLayoutManager(activity)
            rvCategory.layoutManager = layoutManager

            val dialogFilter = builder.create()
            btnAccept.setOnClickListener { v: View? ->
                AnimationHelper.scaleAnimation(v, {
                    // An empty pick keeps the dialog open and shows the snackbar instead.
                    if (categoryAdapter.chosenCategoryArrayList.isNotEmpty()) {
                        val categoryArrayList = arrayListOf<Category>()
                        // The picks are serialized, then each categoriesList item whose text
                        // "date": plus its date appears in that JSON is kept. This rebuilds the
                        // selection from the loaded objects in categoriesList order, whatever
                        // objects the adapter held.
                        val categoryChoosenJson =
                            Gson().toJson(categoryAdapter.chosenCategoryArrayList)
                        for (i in categoriesList.indices) {
                            if (categoryChoosenJson.contains("\"date\":" + categoriesList[i].date)) {
                                categoryArrayList.add(categoriesList[i])
                            }
                        }
                        // The adapter's list is replaced, so the JSON compared and saved below is
                        // built from the loaded objects.
                        categoryAdapter.chosenCategoryArrayList = categoryArrayList

                        val checkJsonUpdate =
                            Gson().toJson(categoryAdapter.chosenCategoryArrayList)
                        // The stored JSON is compared with the new one. An identical selection
                        // only closes the dialog and keeps the current entries and positions.
                        if (checkJsonUpdate != lockScreenPreferenceHelper.categoriesChosen) {
                            entrySimpleObjectList.clear()
                            staticEntrySimpleList.clear()
                            // The selection is saved now, before the refill runs, so a later
                            // comparison already sees the new choice.
                            lockScreenPreferenceHelper.setCategoriesChoosen(checkJsonUpdate)
                            // The refill is deferred until hideLoading. Positions go back to 0
                            // because the old indexes pointed into a different entry list.
                            itemClickCallback = {
                                for (category in categoryAdapter.chosenCategoryArrayList) {
                                    val entrySimpleObjectArray = Gson().fromJson(category.entry, Array<EntrySimpleObject>::class.java)
                                    entrySimpleObjectList.addAll(entrySimpleObjectArray)
                                    staticEntrySimpleList.addAll(entrySimpleObjectArray)
                                }
                                lockScreenPreferenceHelper.currentPosition = 0
                                lockScreenPreferenceHelper.progressPosition = 0
                                onEntryListChange.invoke()
                                val checkJsonSave =
                                    Gson().toJson(categoryAdapter.chosenCategoryArrayList)
                                lockScreenPreferenceHelper.setCategoriesChoosen(checkJsonSave)
                            }

                            // The helper gets no-op callbacks because only execute is used here.
                            val notebookHSKHelper =
                                NotebookHSKHelper(
                                    fragment,
                                    { _, _, _ -> },
                                    historyDatabase,
                                    { _ -> }
                                )
                            fragment.showLoading(true)
                            notebookHSKHelper.execute(categoryAdapter.chosenCategoryArrayList)
                        }
                        // The dialog closes after any non-empty accept, whether or not the
                        // selection changed.
                        dialogFilter.dismiss()
                    } else {
                        // The snackbar is attached to the dialog's content view so it shows inside
                        // the dialog.
                        Snackbar.make(
                            constraintContent,
                            R.string.please_chose_at_least_one_category,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }, 0.96f)
            }
            btnCancel.setOnClickListener { v: View? ->
                AnimationHelper.scaleAnimation(v, { dialogFilter.dismiss() }, 0.96f)
            }
            dialogFilter.show()
        }
    }


    /**
     * Works out which categories feed the list, then defers the entry refill to hideLoading the
     * same way the category dialog does.
     */
    fun getData(onReady: () -> Unit) {
        if (categoriesList.isEmpty()) return
        // The lists are cleared up front, so they stay empty until the deferred step runs.
        entrySimpleObjectList.clear()
        staticEntrySimpleList.clear()
        // Reads the saved selection JSON; categoryChoosen is used only for its count.
        val categoryChoosenJson = lockScreenPreferenceHelper.categoriesChosen
        val categoryChoosen = Gson().fromJson(categoryChoosenJson, Array<Category>::class.java)

        // keep the categories whose date appears in the saved selection
        val categoryArrayList = arrayListOf<Category>()
        // Matching is done on the saved text, not on the parsed objects. For example, a category
        // is kept when the JSON contains "date": followed by that category's date.
        for (i in categoriesList.indices) {
            if (categoryChoosenJson!!.contains("\"date\":" + categoriesList[i].date)) {
                categoryArrayList.add(categoriesList[i])
            }
        }
        // The counts differ when saved categories no longer match any loaded one. For example,
        // three saved but two found gives 2 against 3, and both positions restart at 0.
        if (categoryArrayList.size != categoryChoosen.size) {
            lockScreenPreferenceHelper.currentPosition = 0
            lockScreenPreferenceHelper.progressPosition = 0
        }
        // If nothing matched, the first category whose name contains HSK is used. If there is no
        // such category, every loaded category is used.
        if (categoryArrayList.size == 0) {
            for (cate in categoriesList) {
                if (cate.name.contains("HSK")) {
                    categoryArrayList.add(cate)
                    break
                }
            }
            if (categoryArrayList.size == 0) {
                categoryArrayList.addAll(categoriesList)
            }
        }
        // The step re-saves the resolved selection, so a fallback choice or a shrunken selection
        // becomes the stored one. onReady runs only after onEntryListChange.
        itemClickCallback = {
            for (category in categoryArrayList) {
                val entrySimpleObjectArray = Gson().fromJson(category.entry, Array<EntrySimpleObject>::class.java)
                entrySimpleObjectList.addAll(entrySimpleObjectArray)
                staticEntrySimpleList.addAll(entrySimpleObjectArray)
            }
            val newEntrySimpleObjectJson = Gson().toJson(categoryArrayList)
            lockScreenPreferenceHelper.setCategoriesChoosen(newEntrySimpleObjectJson)
            onEntryListChange.invoke()
            onReady.invoke()
        }

        val notebookHSKHelper =
            NotebookHSKHelper(fragment, { _, _, _ -> }, historyDatabase)
        // Loading is shown here; hideLoading is where the step above finally runs.
        fragment.showLoading(true)
        notebookHSKHelper.execute(categoryArrayList)
    }

    /**
     * The learning mode is stored as the picked index, in the order the options are added: learn,
     * hide detail, quiz, all.
     */
    fun showLearningModeDialog(context: Context) {
        val adapterList = arrayListOf<String>()
        adapterList.add(context.getString(R.string.learn))
        adapterList.add(context.getString(R.string.hide_detail))
        adapterList.add(context.getString(R.string.quiz))
        adapterList.add(context.getString(R.string.all))

        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_simple_recyclerview, null, false)

        val builder = AlertDialog.Builder(context)
        builder.setView(view)

        val dialog: Dialog = builder.create()
        // The dialog is shown before its views are looked up and bound; they belong to the
        // inflated view, so binding them afterwards still works.
        dialog.show()

        val rvLearningMode = view.findViewById<RecyclerView>(R.id.rvSimple)
        val btnAccept = view.findViewById<Button>(R.id.btnAccept)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val tvHeader = view.findViewById<CustomTextView>(R.id.tvHeader)

        // The last argument tells the adapter whether at least four entries are loaded.
        val adapter =
            RadioChosenSimpleAdapter(context, adapterList, entrySimpleObjectList.size >= 4)
        // The list opens on the stored mode, and Accept writes back whatever position the adapter
        // holds.
        adapter.chosenPosition = lockScreenPreferenceHelper.learningMode
        rvLearningMode.adapter = adapter
        rvLearningMode.layoutManager = WrapLinearLayoutManager(context)

        tvHeader.setText(fragment.getString(R.string.learning_mode))

        btnAccept.setOnClickListener { v: View? ->
            AnimationHelper.scaleAnimation(v, {
                (lockScreenPreferenceHelper).learningMode = adapter.chosenPosition
                dialog.dismiss()
            }, 0.96f)
        }

        btnCancel.setOnClickListener { v: View? ->
            AnimationHelper.scaleAnimation(v, { dialog.dismiss() }, 0.96f)
        }
    }

    fun showDialogRepeat(onAccept: (countRepeat: Int) -> Unit, onNotAccept: () -> Unit){
        // The dialog is not shown without entries, since the repeat range indexes into them.
        if (entrySimpleObjectList.isEmpty()) return
        fragment.context?.let {
            val builder = AlertDialog.Builder(it)
            val view = LayoutInflater.from(it).inflate(R.layout.dialog_repeat_setup, null, false)
            builder.setView(view)

            val dialog: Dialog = builder.create()
            dialog.show()
            // This time is taken once when the dialog opens. It feeds both the displayed loop time
            // and the stored repeatTime, even if Accept is pressed later.
            val now = System.currentTimeMillis()
            // Snapshot of the position when the dialog opens; the range computed on Accept starts
            // from it.
            val currentPosition = lockScreenPreferenceHelper.currentPosition
            // Counts taps on Next; each tap moves the repeat window one block of repeatCount
            // further along.
            var nextValue = 0

            val switchRepeat = view.findViewById<SwitchCompat>(R.id.switchRepeat)
            val tvRepeatTime = view.findViewById<CustomTextView>(R.id.tvTimeRepeat)
            val tvRepeatCountLabelDetail = view.findViewById<CustomTextView>(R.id.tvCountLabelDetail)
            val tvRepeatCount = view.findViewById<CustomTextView>(R.id.tvCount)
            val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
            val tvNext = view.findViewById<CustomTextView>(R.id.tvNext)
            val tvCancel = view.findViewById<CustomTextView>(R.id.tvCancel)
            val tvAccept = view.findViewById<CustomTextView>(R.id.tvAccept)

            val simple = SimpleDateFormat("HH:mm - dd/MM/yyyy")

            switchRepeat.isChecked = lockScreenPreferenceHelper.isRepeatMode
            // Progress 0 to 5 maps to 5, 10, 20, 30, 40 or 50 words. The stored count is divided
            // by 10 with integer division, so 30 gives progress 3 and 5 gives progress 0.
            seekBar.max = 5
            seekBar.progress = (lockScreenPreferenceHelper.repeatCount/10)

            tvRepeatCount.text = (if(seekBar.progress == 0) 5 else seekBar.progress * 10).toString()

            // 24*3600*1000 is 86,400,000 ms, so the displayed loop time is one day after the
            // dialog opened.
            val timeLoop = now + (24*3600*1000)
            tvRepeatTime.text = "${fragment.getString(R.string.time_loop)} ${simple.format(Date(timeLoop))}"
            tvRepeatCountLabelDetail.text = "${if(seekBar.progress == 0) 5 else seekBar.progress * 10} ${fragment.getString(R.string.words_repeat_within_24_hours)}"

            // The initial look follows the stored repeat flag. Off dims the count, shows 0 and
            // disables the seek bar and Next.
            if(switchRepeat.isChecked){
                tvRepeatCountLabelDetail.visibility = View.VISIBLE
                tvRepeatTime.visibility = View.VISIBLE
                tvRepeatCount.alpha = 1f
                tvRepeatCount.text = if(seekBar.progress == 0) "5" else "${seekBar.progress * 10}"
                seekBar.isEnabled = true
                tvNext.alpha = 1f
                tvNext.isClickable = true
            } else {
                tvRepeatCountLabelDetail.visibility = View.INVISIBLE
                tvRepeatTime.visibility = View.INVISIBLE
                tvRepeatCount.alpha = 0.5f
                tvRepeatCount.text = "0"
                seekBar.isEnabled = false
                tvNext.alpha = 0.5f
                tvNext.isClickable = false
            }

            tvNext.setOnClickListener { v->
                AnimationHelper.scaleAnimation(v, {
                    nextValue += 1
                },0.96f)
            }

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The label and detail text use the same 0-to-5 and otherwise tens mapping as
                    // the initial setup.
                    tvRepeatCount.text = (if(progress == 0) 5 else progress * 10).toString()
                    tvRepeatCountLabelDetail.text = "${if (seekBar!!.progress == 0) 5 else seekBar.progress * 10} ${fragment.getString(R.string.words_repeat_within_24_hours)}"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            // Switching repeat on or off restores the enabled or dimmed look but does not change
            // tvNext's clickability.
            switchRepeat.setOnCheckedChangeListener { compoundButton, isCheck ->
                if(isCheck){
                    tvRepeatCountLabelDetail.visibility = View.VISIBLE
                    tvRepeatTime.visibility = View.VISIBLE
                    tvRepeatCount.alpha = 1f
                    tvRepeatCount.text = if(seekBar.progress == 0) "5" else "${seekBar.progress * 10}"
                    seekBar.isEnabled = true
                    tvNext.alpha = 1f
                } else {
                    tvRepeatCountLabelDetail.visibility = View.INVISIBLE
                    tvRepeatTime.visibility = View.INVISIBLE
                    tvRepeatCount.alpha = 0.5f
                    tvRepeatCount.text = "0"
                    seekBar.isEnabled = false
                    tvNext.alpha = 0.5f
                }
            }

            tvAccept.setOnClickListener { v->
                AnimationHelper.scaleAnimation(v,{
                    // The switch state is saved whether repeat is turned on or off.
                    lockScreenPreferenceHelper.isRepeatMode = switchRepeat.isChecked
                    if(switchRepeat.isChecked) {
                        val repeatCount = if(seekBar.progress == 0) 5 else seekBar.progress * 10
                        // Example with 100 entries, position 95, count 10 and one Next tap: the
                        // start would be 105, which is above 99, so it becomes 99 - 10 = 89. The
                        // end would be 115, which is clamped to 99.
                        var repeatStart = currentPosition + nextValue * repeatCount
                        var repeatEnd = currentPosition + (nextValue + 1) * repeatCount

                        if(repeatStart > entrySimpleObjectList.size - 1) repeatStart = entrySimpleObjectList.size - 1 - repeatCount
                        // The start is clamped to 0 when the list has fewer entries than the block
                        // size needs.
                        if(repeatStart < 0) repeatStart = 0

                        if(repeatEnd > entrySimpleObjectList.size - 1) repeatEnd = entrySimpleObjectList.size - 1

                        lockScreenPreferenceHelper.repeatCount = repeatCount
                        lockScreenPreferenceHelper.repeatTime = now
                        lockScreenPreferenceHelper.repeatStart = repeatStart
                        lockScreenPreferenceHelper.repeatEnd = repeatEnd
                        // The current position jumps to the start of the repeat block, so the lock
                        // screen resumes there.
                        lockScreenPreferenceHelper.currentPosition = repeatStart
                        onAccept.invoke(repeatCount)
                    } else {
                        onNotAccept.invoke()
                    }
                    dialog.dismiss()
                },0.96f)
            }

            tvCancel.setOnClickListener { v->
                AnimationHelper.scaleAnimation(v,{
                    dialog.dismiss()
                },0.96f)
            }
        }
    }

    /**
     * Runs the pending refill step, which may reset positions and call onEntryListChange and
     * onReady, then closes the loading dialog if one exists.
     */
    fun hideLoading() {
        itemClickCallback.invoke()
        if (loadingDialog != null) loadingDialog!!.dismiss()
    }

    /**
     * Companion members are shared by every instance and live for the whole process.
     */
    companion object {
        val UNKNOW = LockScreenKeys.UNKNOW
        val NOT_SURE = LockScreenKeys.NOT_SURE
        val KNOW = LockScreenKeys.KNOW
        /**
         * Mirrors entrySimpleObjectList so code without a helper instance can reach the current
         * entries; it is cleared and filled at the same points.
         */
        val staticEntrySimpleList = arrayListOf<EntrySimpleObject>()

        /**
         * Shared counters, starting at 0, that this class does not read or change.
         */
        var knowCount = 0
        var notSureCount = 0
        var unknowCount = 0
    }
}
