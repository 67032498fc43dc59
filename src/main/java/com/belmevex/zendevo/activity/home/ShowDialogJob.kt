/*
 * Shows the home view model's error through the activity's snackbar, or does nothing when the view
 * model is null.
 */
package com.belmevex.zendevo.activity.home

class ShowDialogJob(
    private val activity: MainActivity
) {
    suspend fun run() {
        activity.homeViewModelOf()?.showError(activity, activity.snackbarOf())
    }
}
