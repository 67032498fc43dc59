/*
 * Opens the detail search screen from the fragment for a given string.
 */
package com.belmevex.zendevo.fragment.home

import android.content.Intent
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.listener.StringCallback

internal class InitUiDetailCallback(private val fragment: TuVungFragment) : StringCallback {
    override fun execute(str: String) {
        fragment.startActivity(
            Intent(fragment.context, DetailSearchActivity::class.java).apply {
                // The string is passed as the query, and the page extra is always 0.
                putExtra("QUERY", str)
                putExtra("PAGE", 0)
            }
        )
    }

}
