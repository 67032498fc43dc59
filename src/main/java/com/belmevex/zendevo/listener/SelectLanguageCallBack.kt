/*
 * Callback reporting integer unzip and float progress values, loading, success, errors, and no
 * internet.
 */
package com.belmevex.zendevo.listener

interface SelectLanguageCallBack {
    fun updateUnzip(value: Int)
    fun showLoading()
    fun onSuccessed()
    fun showError(title: String, desc: String)
    fun updateProgress(value: Float)
    fun showNoInternet()
}
