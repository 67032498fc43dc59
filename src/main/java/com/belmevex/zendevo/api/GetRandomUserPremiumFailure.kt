/*
 * An extension on Throwable that discards the error and only invokes onFailure, for failure
 * branches that need no details.
 */
package com.belmevex.zendevo.api

fun Throwable.getRandomUserPremiumFailure(
    onFailure: () -> Unit
){
    onFailure()
}
