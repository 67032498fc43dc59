/*
 * Shows a sign-in prompt as a DialogFragment whose title, message, button and icon come from the
 * arguments that show() puts in. The positive button launches SignInActivity through an
 * activity-result launcher. When that screen returns, the launcher reads the stored user id and
 * posts a RESULT_KEY fragment result whose "login_success" tells whether someone is signed in,
 * then dismisses. Cancel posts false under the same key. The screen below has to listen for
 * RESULT_KEY on the FragmentManager that show() was given.
 */
package com.belmevex.zendevo.view.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * Asks the user to sign in. Its button opens the sign-in screen; when the user comes back, the
 * result "confirm_login_result" tells the screen below whether someone is signed in now
 * ("login_success").
 */
class LoginDialog : DialogFragment() {

    /**
     * registerForActivityResult has to run before the fragment is created, which is why it sits in
     * a property initializer. The result code is ignored and the stored user id decides instead,
     * so a user who was already signed in still gets true.
     */
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val signedIn = AppPreferences(requireContext(), "PREF_ZENDEVO").getUserId() != null
        setFragmentResult(RESULT_KEY, Bundle().apply { putBoolean("login_success", signedIn) })
        // dismissAllowingStateLoss still closes the dialog if the fragment's state has already
        // been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was made without show(). The Bundle survives
        // recreation, so a restored dialog keeps its texts.
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getInt(ARG_TITLE))
            .setMessage(args.getInt(ARG_MESSAGE))
            .setPositiveButton(args.getInt(ARG_BUTTON), null)
            .setNegativeButton(R.string.cancel) { _, _ ->
                setFragmentResult(RESULT_KEY, Bundle().apply { putBoolean("login_success", false) })
            }
        // A stored icon of 0 means no icon, so a caller can pass 0 to drop the default.
        if (args.getInt(ARG_ICON) != 0) builder.setIcon(args.getInt(ARG_ICON))
        val dialog = builder.create()
        // The dialog stays open until the sign-in screen returns.
        dialog.setOnShowListener {
            // getButton only returns the button once the dialog is shown, which is why the
            // listener is set inside setOnShowListener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                signIn.launch(Intent(requireContext(), SignInActivity::class.java))
            }
        }
        return dialog
    }

    companion object {
        const val RESULT_KEY = "confirm_login_result"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_ICON = "arg_icon"
        private const val ARG_BUTTON = "arg_button"

        /**
         * All four resources have defaults, so show(fragmentManager) alone gives the standard
         * login prompt.
         */
        fun show(
            fragmentManager: FragmentManager,
            title: Int = R.string.login,
            message: Int = R.string.do_you_want_to_sign_in,
            icon: Int = R.drawable.ic_dialog_login,
            button: Int = R.string.login
        ) {
            val dialog = LoginDialog()
            dialog.arguments = Bundle().apply {
                putInt(ARG_TITLE, title)
                putInt(ARG_MESSAGE, message)
                putInt(ARG_ICON, icon)
                putInt(ARG_BUTTON, button)
            }
            dialog.show(fragmentManager, "LoginDialog")
        }
    }
}
