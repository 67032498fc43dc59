/*
 * Three-part callback: onPreCompressor, onPostCompressor with a path string, and onBack.
 */
package com.belmevex.zendevo.listener

interface PictureTakenCallback {
    fun onPreCompressor()
    fun onPostCompressor(path: String)
    fun onBack()
}
