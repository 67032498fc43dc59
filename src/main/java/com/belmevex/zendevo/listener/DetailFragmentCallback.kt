/*
 * Callback interface with one argument-free method named backStack.
 */
package com.belmevex.zendevo.listener

interface DetailFragmentCallback {
    fun backStack()
}
