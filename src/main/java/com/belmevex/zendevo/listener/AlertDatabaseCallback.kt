/*
 * Callback that delivers four integer version numbers through a single alert call.
 */
package com.belmevex.zendevo.listener

interface AlertDatabaseCallback {
    fun alert(viLatestViersion: Int, enLatestViersion: Int, koLastestVersion: Int, jpLastestVersion: Int)

}
