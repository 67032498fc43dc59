/*
 * Drives the sign-up half of the shared activity_sign_in layout, reusing LoginFragment's showError
 * and togglePassword. Sign up checks three things: the e-mail, a password of at least six
 * characters, and a matching confirmation. It shows the terms hint while the box is unticked. It
 * calls register only when everything passes. Back asks the host to go to LOGIN_TAG.
 */
package com.belmevex.zendevo.activity.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.LoginFragment.Companion.showError
import com.belmevex.zendevo.activity.profile.LoginFragment.Companion.togglePassword
import com.belmevex.zendevo.databinding.ActivitySignInBinding
import com.belmevex.zendevo.utils.StringHelper

/**
 * The register page of SignInActivity (the sign-up card of activity_sign_in): e-mail, password
 * twice and the terms; back returns to the sign-in page.
 */
class RegisterFragment : Fragment() {
    /**
     * Null outside the view's life: set in onCreateView and cleared in onDestroyView.
     */
    private var binding: ActivitySignInBinding? = null
    private val listener get() = activity as? ActionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ActivitySignInBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Both the sign-in card and layoutTemp are hidden, so only the sign-up card of the shared
        // layout shows.
        b.cardSignIn.visibility = View.GONE
        b.layoutTemp.visibility = View.GONE
        b.ivBack.setOnClickListener { listener?.navigateTo("LOGIN_TAG") }
        b.imgShowPassword1.setOnClickListener { togglePassword(b.edtSignupPassword) }
        b.imgShowPassword2.setOnClickListener { togglePassword(b.edtSignupConfirmPassword) }
        b.btnSignUp.setOnClickListener {
            val email = b.edtSignupEmail.text.toString().trim()
            val password = b.edtSignupPassword.text.toString()
            // The checks are built into a list before all, so each one runs and each error line
            // updates; a chained && would stop at the first failure. A bad e-mail with a
            // 4-character password shows both errors; a 5-character password fails and a
            // 6-character one passes.
            val ok = listOf(
                showError(b.tvSignupEmailError, if (StringHelper.isValidEmail(email)) null else R.string.email_is_invalid),
                showError(b.tvSignupPasswordError, if (password.length < 6) R.string.password_too_short else null),
                showError(
                    b.tvSignupConfirmPasswordError,
                    if (b.edtSignupConfirmPassword.text.toString() != password) R.string.passwords_do_not_match else null
                )
            ).all { it }
            // Updated on every press, separately from the field checks, so the hint also shows
            // when the fields fail.
            b.tvNeedToAgree.visibility = if (b.checkbox.isChecked) View.GONE else View.VISIBLE
            if (ok && b.checkbox.isChecked) listener?.register(email, password)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
