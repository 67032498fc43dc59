/*
 * Opens a loading dialog labelled with the localized deleting string and returns it so
 * notifyCategoryDeleted can dismiss it.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.app.Dialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleAlert

internal fun HandleCategory.showDeletingDialog(): Dialog {
    return SimpleAlert.showLoadingDialog(historyDatabase.context.getString(R.string.deleting), historyDatabase.context)
}
