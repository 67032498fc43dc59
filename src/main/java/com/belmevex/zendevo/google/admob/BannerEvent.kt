/*
 * A single-method callback that receives a new banner height.
 */
package com.belmevex.zendevo.google.admob

interface BannerEvent {
    fun updateBannerHeight(height: Int)
}
