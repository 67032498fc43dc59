/*
 * Adds one or more notebook categories and reports the outcome on Dispatchers.Main. A first pass
 * checks every name before anything is written. Outside import mode, a name containing HSK or
 * TOCFL, or one that already exists, ends the call with onFailure. In import mode, an existing
 * category with the same name is deleted so it can be replaced. A second pass inserts each name
 * with "[]" entries; a failed insert marks the batch failed but the remaining names are still
 * inserted.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class InsertCategoriesBlock(
    private val names: Array<String>,
    private val isImport: Boolean,
    private val handleCategory: HandleCategory,
    private val type: Int,
    private val onFailure: (message: String) -> Unit,
    private val onSuccess: (category: Category?) -> Unit,
    private val needToCallSuccess: Boolean
) {
    suspend operator fun invoke() {
        try {

            // Only read after the insert loop: it is set true there and any failed insert clears
            // it.
            val isPass = Ref.BooleanRef()

            names.forEach {
                if (isImport.not() && (it.contains("HSK") or it.contains("TOCFL"))) {
                    withContext(Dispatchers.Main) {
                        handleCategory.reportInvalidName(onFailure)
                    }
                    // forEach is inline, so this returns from invoke itself. This branch only runs
                    // outside import mode, so nothing has been deleted or inserted yet.
                    return
                } else if (handleCategory.isCategoryExist(it)) {
                    if (isImport.not()) {
                        withContext(Dispatchers.Main) {
                            onFailure(
                                handleCategory.historyDatabase.context.getString(
                                    R.string.notebook_already_exist
                                )
                            )
                        }
                        return
                    } else {
                        // Removing the old row now lets the second pass insert the imported
                        // notebook under the same name.
                        handleCategory.deleteCategorySingleByName(it)
                    }
                }
            }

            isPass.element = true

            names.forEach {
                // The local copy shadows the constructor value, so the override applies to this
                // name only. For example, with type 0, importing "Verbs" stores type 2 while "HSK
                // 1" keeps type 0.
                var type = type
                // Imported notebooks that are not HSK/TOCFL lists get type 2
                if ((it.contains("HSK") or it.contains("TOCFL")).not() && isImport) {
                    type = 2
                }
                val isInserted = handleCategory.insertSingleCategory(it, "[]", type)
                if (isInserted.not()) {
                    isPass.element = false
                }
            }

            // With several names no single category is looked up, so the callbacks receive null.
            val categoryInsert = if (names.size == 1) {
                handleCategory.getCategoryByName(names.first())
            } else null
            withContext(Dispatchers.Main) {
                if (isPass.element) {
                    if (isImport.not()) {
                        if (needToCallSuccess) {
                            onSuccess(categoryInsert)
                        }
                        // When categoryInsert is null, return@withContext skips this post,
                        // although onSuccess may already have run.
                        EventBus.getDefault()
                            .post(
                                EventMessage(
                                    EventState.EVENT_ADD_NOTE_BOOK, categoryInsert?.name ?: return@withContext
                                )
                            )
                    } else {
                        // The import path calls onSuccess whatever needToCallSuccess is, and posts
                        // SYNC_NOTE instead of an add event.
                        onSuccess(categoryInsert)
                        EventBus.getDefault().post(EventState.SYNC_NOTE)
                    }
                } else {
                    onFailure(
                        handleCategory.historyDatabase.context.getString(
                            R.string.error_occurred
                        )
                    )
                }
            }

        } catch (e: SQLiteException) {
            // An exception here may come after some names were already deleted or inserted; those
            // writes are not undone.
            withContext(Dispatchers.Main) {
                onFailure(
                    handleCategory.historyDatabase.context.getString(
                        R.string.error_occurred
                    )
                )
            }
        } catch (e: IllegalStateException) {
            withContext(Dispatchers.Main) {
                onFailure(
                    handleCategory.historyDatabase.context.getString(
                        R.string.error_occurred
                    )
                )
            }
        }
    }
}
