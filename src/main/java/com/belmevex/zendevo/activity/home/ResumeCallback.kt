/*
 * Runs the activity's home initialization when invoked.
 */
package com.belmevex.zendevo.activity.home

class ResumeCallback(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.initHome()
    }
}
