/*
 * Function object that shows a short error toast, skipped whenever profile.isSafe() returns false.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R

internal class ProfileImageErrorToast(
    private val profile: ProfileBSDF
): () -> Unit {
    override fun invoke() {
        if (!profile.isSafe()) return
        Toast.makeText(profile.activity, R.string.error_occurred, Toast.LENGTH_SHORT).show()
    }
}
