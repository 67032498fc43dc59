/*
 * Hides the loading container in the activity's binding through the project's hide extension.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.extensions.hide

class HideLoadingAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.constraintLoading.hide()
    }
}
