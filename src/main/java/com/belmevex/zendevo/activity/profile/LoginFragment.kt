/*
 * Drives the sign-in half of the shared activity_sign_in layout. The sign-up card is hidden, and
 * each button goes to the host's ActionListener. The Sign in button checks both fields locally and
 * calls login only when both pass. newInstance puts an e-mail into the arguments, and
 * onViewCreated copies it into the field. updateEmail does the same on a live view. The
 * companion's showError and togglePassword are also used by RegisterFragment.
 */
package com.belmevex.zendevo.activity.profile

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ActivitySignInBinding
import com.belmevex.zendevo.utils.StringHelper

/**
 * The sign-in page of SignInActivity (the sign-in card of activity_sign_in): e-mail and password,
 * the reset-password link, the way to the register page and the other sign-in services.
 */
class LoginFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; updateEmail then does nothing.
     */
    private var binding: ActivitySignInBinding? = null
    /**
     * Looked up on every use rather than stored, so it follows the current activity and is null
     * when detached or when the host is not an ActionListener.
     */
    private val listener get() = activity as? ActionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ActivitySignInBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.cardSignUp.visibility = View.GONE
        arguments?.getString(ARG_EMAIL)?.let { b.edtEmail.setText(it) }
        b.ivBack.setOnClickListener { listener?.close() }
        b.imgShowPassword.setOnClickListener { togglePassword(b.edtPassword) }
        b.btnSignIn.setOnClickListener {
            val email = b.edtEmail.text.toString().trim()
            val password = b.edtPassword.text.toString()
            // Both checks run before the && below, so both error lines are shown or hidden on
            // every press; putting the calls inside one && would skip the password check whenever
            // the e-mail fails.
            val emailOk = showError(b.tvEmailError, if (StringHelper.isValidEmail(email)) null else R.string.email_is_invalid)
            // Only an empty password is refused here, though the text shown is the same "too
            // short" message RegisterFragment uses for its six-character rule.
            val passwordOk = showError(b.tvPasswordError, if (password.isEmpty()) R.string.password_too_short else null)
            if (emailOk && passwordOk) listener?.login(email, password)
        }
        b.tvBottomHint.setOnClickListener { listener?.showResetPasswordDialog() }
        b.btnCreateAccount.setOnClickListener { listener?.openRegister() }
        b.btnSigninGoogle.setOnClickListener { listener?.loginWithGoogle() }
        b.btnSigninFacebook.setOnClickListener { listener?.loginWithFacebook() }
        b.btnSigninApple.setOnClickListener { listener?.loginWithApple() }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Shows the e-mail a registration has just made. */
    fun updateEmail(email: String) {
        binding?.edtEmail?.setText(email)
        binding?.edtPassword?.setText("")
    }

    companion object {
        const val ARG_EMAIL = "email"

        /**
         * A null e-mail is stored as null, and onViewCreated then leaves the field as it is.
         */
        fun newInstance(email: String?) = LoginFragment().apply {
            arguments = Bundle().apply { putString(ARG_EMAIL, email) }
        }

        /** Shows [error] under a field, or hides it; true when there is none. */
        fun showError(view: TextView, error: Int?): Boolean {
            // A null error hides the line and keeps its old text; a resource id shows the line
            // with that text.
            view.visibility = if (error == null) View.GONE else View.VISIBLE
            error?.let { view.setText(it) }
            return error == null
        }

        fun togglePassword(field: EditText) {
            // Masks out the variation bits of inputType. A password field is TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD, so hidden is true and the field switches to
            // VISIBLE_PASSWORD; any other variation counts as shown and goes to PASSWORD.
            val hidden = field.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
            field.inputType = InputType.TYPE_CLASS_TEXT or
                if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Puts the cursor back at the end of the text after the input type change.
            field.setSelection(field.text.length)
        }
    }
}
