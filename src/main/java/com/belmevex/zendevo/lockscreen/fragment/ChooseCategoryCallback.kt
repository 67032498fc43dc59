/*
 * Opens the category dialog with the history database's scope; a null helper, database or scope
 * leaves it unshown.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class ChooseCategoryCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.lockScreenHelper?.showDialogChoseCategory(
            fragment.historyDatabase?.scope ?: return
        )
    }
}
