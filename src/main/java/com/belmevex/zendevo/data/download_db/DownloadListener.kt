package com.belmevex.zendevo.data.download_db

/** What DownloadDbService reports to the screen that started it, on the main thread. */
interface DownloadListener {
    fun onCheckStarted()

    /** Download progress in percent. */
    fun onProgress(progress: Float)

    /** Extraction progress in percent. */
    fun onExtracting(progress: Int)

    fun onFinished()

    fun onError(title: String, message: String)

    fun onNetworkUnavailable()
}
