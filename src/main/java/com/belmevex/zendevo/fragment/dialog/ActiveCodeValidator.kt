/*
 * Checks an entered active code before sending it: an empty code or a missing login token shows a
 * message and returns false, otherwise ProfileBSDF.requestActiveCode runs and true is returned.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.R

internal class ActiveCodeValidator(private val profileBSDF: ProfileBSDF) :
    Function1<String, Boolean> {
    override fun invoke(code: String): Boolean {
        if (code.isEmpty()) {
            profileBSDF.showMessage(profileBSDF.getString(R.string.active_code_empty))
            return false
        }

        val token: String? = profileBSDF.pref?.token
        if (token.isNullOrEmpty()) {
            profileBSDF.showMessage(profileBSDF.getString(R.string.login_to_active_code))
            return false
        }

        profileBSDF.requestActiveCode(token, code)
        return true
    }
}
