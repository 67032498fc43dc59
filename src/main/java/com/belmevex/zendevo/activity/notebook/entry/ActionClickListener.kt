/*
 * Runs the action for one control on the entry screen, chosen by the id of the stored view, when
 * onDone is called. It reads the activity's shared state (category, specialType, rememberType,
 * query, entries, select mode and auto-play) to decide which screen to open and what data to pass.
 * Before the back, search, pronounce, flashcard, writing and add-word actions leave the screen,
 * auto-play is stopped if it is running. A null view or an id not listed here does nothing.
 */
package com.belmevex.zendevo.activity.notebook.entry

import android.content.Intent
import android.view.View
import com.belmevex.zendevo.activity.home.pronounce.PronounceActivity
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import com.belmevex.zendevo.activity.notebook.search_entry.SearchEntryActivity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.utils_helper.app.StringUtils
import dialog.ExportDialog
import dialog.SelectionDialog
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R.string as Strings
import com.belmevex.zendevo.R.id as ViewIds

class ActionClickListener(private val view: View?, private val activity: EntryActivity) :
    DialogCallback {
    /**
     * The view's id is read at the moment onDone runs, and only the ids matched below have any
     * effect.
     */
    override fun onDone() {
        when (view?.id) {
            ViewIds.btn_back -> {
                // In select mode, back leaves select mode through the selection bar's cancel
                // control and does not close the screen.
                if (activity.isSelectMode()) {
                    activity.binding.selectionBar.tvCancel.performClick()
                } else {
                    if (activity.isAutoPlay()) {
                        activity.onAutoPlayStop()
                    }
                    activity.finish()
                }
            }

            ViewIds.btn_more -> {
                activity.onMoreClick()
            }

            ViewIds.btn_search -> {
                if (activity.isAutoPlay()) {
                    activity.onAutoPlayStop()
                }
                // The first source that is set wins: category, then special type, then a
                // rememberType of zero or more, then a non-empty query. If none is set, no search
                // screen opens.
                if (activity.category != null) {
                    SearchEntryActivity.Launcher.launchWithCategory(
                        activity,
                        activity.category!!
                    )
                } else if (activity.specialType != null) {
                    // The level and the view model's current filter value are passed along with
                    // the special type.
                    SearchEntryActivity.Launcher.launchWithSpecialFilter(
                        activity,
                        activity.specialType!!,
                        activity.specialTypeLevel,
                        activity.viewModel.specialFilterValue()
                    )
                } else if (activity.rememberType > -1) {
                    SearchEntryActivity.Launcher.launchWithType(
                        activity,
                        activity.rememberType
                    )
                } else if (!activity.query.isNullOrEmpty()) {
                    SearchEntryActivity.Launcher.launchWithHistory(
                        activity,
                        activity.query!!
                    )
                }
            }

            ViewIds.btn_export -> {
                ExportDialog().show(activity.supportFragmentManager, null)
            }

            ViewIds.btn_select -> {
                activity.onSelectionDialog()
            }

            ViewIds.btn_pronounce -> {
                if (activity.isAutoPlay()) {
                    activity.onAutoPlayStop()
                }
                // Each current entry is converted with toWordResult and spread as varargs, so the
                // pronounce screen gets the whole list in the same order.
                activity.startActivity(
                    PronounceActivity.newIntent(
                        activity,
                        *activity.entries.map { it.toWordResult() }.toTypedArray()
                    )
                )
            }

            ViewIds.btn_flashcard -> {
                if (activity.isAutoPlay()) {
                    activity.onAutoPlayStop()
                }
                // Category and rememberType lead to their own launch only when pref reports view
                // mode 0. A null pref or any other mode falls through to the later branches, and
                // the last one sends the current entries as cards.
                if (activity.category != null && activity.pref?.getViewMode() == 0) {
                    FlashcardActivity.launchWithCategory(activity, activity.category!!)
                } else if (activity.rememberType > -1 && activity.pref?.getViewMode() == 0) {
                    FlashcardActivity.launchWithType(activity, activity.rememberType)
                } else if (activity.specialType != null) {
                    // The filter value is sent only when the view model reports a special filter;
                    // otherwise null is passed.
                    val specialValue = if (activity.viewModel.hasSpecialFilter()) {
                        activity.viewModel.specialFilterValue()
                    } else null
                    
                    FlashcardActivity.launchWithSpecialFilter(
                        activity, 
                        activity.specialType!!, 
                        activity.specialTypeLevel,
                        specialValue
                    )
                } else {
                    FlashcardActivity.launchWithCards(
                        activity,
                        activity.entries
                    )
                }
            }

            ViewIds.btn_writing -> {
                if (activity.isAutoPlay()) {
                    activity.onAutoPlayStop()
                }
                // When there are no entries, nothing opens.
                if (activity.entries.isNotEmpty()) {
                    val intent = Intent(activity, WritingPracticeActivity::class.java)
                    val allChinChars = arrayListOf<String>()

                    // Collects each distinct character that passes isHanzi across all words, in
                    // first-seen order. For example, words AB and BC, with every character
                    // passing, give the list A, B, C and WORD A. When no character passes, WORD is
                    // empty and so is the list.
                    activity.entries.forEach { entry ->
                        val word = entry.word
                        word.forEach { char ->
                            val chinChar = char.toString()
                            if (chinChar !in allChinChars && StringUtils.isHanzi(chinChar)) {
                                allChinChars.add(chinChar)
                            }
                        }
                    }

                    intent.putExtra("WORD", allChinChars.firstOrNull() ?: "")
                    intent.putStringArrayListExtra("LIST_WORD", allChinChars)
                    intent.putExtra("FROM_NOTEBOOK", true)
                    activity.startActivity(intent)
                }
            }

            ViewIds.btn_add_word,
            ViewIds.layout_add_word -> {
                // Mỗi sổ chỉ cho thêm khi còn dưới 1000 từ
                if (activity.entries.size < 1000) {
                    if (activity.isAutoPlay()) {
                        activity.onAutoPlayStop()
                    }
                    // The current category, which may be null, is passed on to the add screen.
                    OpenWordActivity.start(activity, activity.category, null, 1)
                } else {
                    // This branch runs when the list already holds 1000 or more entries; at 999
                    // the add screen still opens.
                    activity.binding.root.showSnackbar(activity.getString(Strings.entry_limit_reached))
                }
            }

            ViewIds.btn_practice -> {
                activity.onPracticeStart()
            }

            ViewIds.btn_next -> {
                activity.onNextPage()
            }

            ViewIds.btn_previous -> {
                activity.onPreviousPage()
            }

            ViewIds.btn_select_mode -> {
                // Switches to select mode 1, then calls setAllChecked(false) so that no item
                // starts out checked.
                activity.setSelectMode(1)
                activity.setAllChecked(false)
            }

            ViewIds.btn_export_menu -> {
                activity.onExportMenu()
            }

            ViewIds.btn_delete -> {
                activity.onDeleteSelected()
            }

            ViewIds.btn_selection_list -> {
                // Passes the value of every item in itemList, in order, together with the current
                // category to the selection dialog.
                val values = activity.itemList.map { it.getValue() }
                SelectionDialog.show(values, activity.supportFragmentManager, activity.category)
            }

            // Both controls toggle auto-play: they stop it if it is running and start it if it is
            // not.
            ViewIds.btn_auto_play, ViewIds.layout_auto_play -> {
                if (activity.isAutoPlay()) {
                    activity.onAutoPlayStop()
                } else {
                    activity.onAutoPlayOn()
                }
            }
        }
    }

}
