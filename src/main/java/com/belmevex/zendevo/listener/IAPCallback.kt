/*
 * Callback with buy by product id, restore, and showPremiumBSDF, whose flag defaults to true.
 */
package com.belmevex.zendevo.listener

interface IAPCallback {
    fun buy(productId: String)
    fun restore()
    fun showPremiumBSDF(isShowFull: Boolean = true)
}
