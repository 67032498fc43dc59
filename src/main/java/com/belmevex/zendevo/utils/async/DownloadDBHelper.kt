/*
 * Starts DownloadDBService for a given database file, but only when the service reports it is not
 * already running.
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable

class DownloadDBHelper constructor(
        private val context: Context,
        private val dbFile: String) {


    private val compositeDisposable = CompositeDisposable()
    fun downloadZipFileRx() {
        if (!DownloadDBService.isRunning()) {
            // The file name goes to the service class through a static setter before the start,
            // since the Intent carries no extras.
            DownloadDBService.setArgument(dbFile)
            // If startService throws IllegalStateException, the request is dropped silently.
            try {
                this.context.startService(Intent(this.context, DownloadDBService::class.java))
            } catch (e: IllegalStateException) {
            }

        }
    }



}
