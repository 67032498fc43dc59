/*
 * Declares the calls that the sign-in and register pages make on their host. The pages reach it by
 * casting their activity, so a host that does not implement it turns every click into a no-op.
 */
package com.belmevex.zendevo.activity.profile

/** What the sign-in screen's pages ask of SignInActivity. */
interface ActionListener {
    fun navigateTo(tag: String? = null, email: String? = null)
    fun openRegister()
    fun showError(message: String? = null)
    fun loginWithGoogle()
    fun loginWithFacebook()
    fun loginWithApple()
    fun showMessage(message: String, autoClose: Boolean, action: (() -> Unit)? = null)
    fun close()
    fun register(email: String, password: String)
    fun login(email: String, password: String)
    fun showResetPasswordDialog()
}
