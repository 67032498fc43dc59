/*
 * Collapsible form for entering a new password twice, with show/hide eye buttons and inline error
 * texts. Each edit goes through a TextWatcher into a validate method, which sets the validity
 * flags and restyles the field, eye and lock icon. Too-short errors are styled only while the form
 * is expanded. The error flags remember them, so toggleDropDown can show them again on expanding
 * and hide them on collapsing. Callers read the result through isPasswordConfirmed and
 * getPassword, and reset the form with clearInputs.
 */
package com.belmevex.zendevo.view.profile

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.ViewPasswordProfileBinding
import com.belmevex.zendevo.extensions.getInputText
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnClickView
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.R
import com.belmevex.zendevo.extensions.rotateDropDown
import com.belmevex.zendevo.extensions.setEyeState
import com.belmevex.zendevo.extensions.setErrorMessage
import com.belmevex.zendevo.extensions.setErrorVisible
import com.belmevex.zendevo.extensions.setLayoutErrorState
import com.belmevex.zendevo.extensions.setLockColor

class ViewPasswordProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewPasswordProfileBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The new password is valid at 6 or more characters. The confirm field also has to equal a
     * valid new password.
     */
    private var isNewPasswordValid = false
    private var isRenewPasswordValid = false
    /**
     * Whether each field currently shows plain text. This drives the eye icon and the
     * transformation method.
     */
    private var isNewPasswordVisible = false
    private var isRenewPasswordVisible = false
    private var isDropDownExpanded = false

    /**
     * Remember whether each error text should be shown, so expanding can restore it. Collapsing
     * hides the texts but keeps these flags.
     */
    private var isNewPasswordError = false
    private var isRenewPasswordError = false

    var onListExpandedListener: ((Boolean) -> Unit)? = null
    /**
     * Called only from validateRenewPassword: true when the confirm text matches a valid new
     * password, false on a mismatch or a too-short text.
     */
    var onPasswordValid: ((Boolean) -> Unit)? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        binding.edtNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onNewPasswordTextChanged(s.toString())
            }
        })

        binding.edtRenewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onRenewPasswordTextChanged(s.toString())
            }
        })

        binding.btnNewEye.setOnClickView { onNewEyeClick(it) }
        binding.btnRenewEye.setOnClickView { onRenewEyeClick(it) }
        binding.selectLayout.setOnClickView { onDropDownClick(it) }
    }

    private fun onNewEyeClick(view: View) {
        toggleNewPasswordVisibility()
    }

    private fun onRenewEyeClick(view: View) {
        toggleRenewPasswordVisibility()
    }

    private fun onDropDownClick(view: View) {
        toggleDropDown()
    }

    private fun onNewPasswordTextChanged(s: String) {
        validateNewPassword(s)
        // Keeps the confirm flag in step when the first field changes. With "abcdef" in both,
        // typing "abcdefg" in the first sets it false. Only the flag changes here; the confirm
        // field's styling and onPasswordValid wait for that field's next edit.
        isRenewPasswordValid = isNewPasswordValid && s == binding.edtRenewPassword.text.toString()
    }

    private fun onRenewPasswordTextChanged(s: String) {
        validateRenewPassword(s)
    }

    /**
     * The listener gets the new state before the layouts change. Expanding restores each error
     * text from its remembered flag. Collapsing hides fields and error texts but leaves the
     * validity and error flags as they are.
     */
    private fun toggleDropDown() {
        isDropDownExpanded = !isDropDownExpanded
        onListExpandedListener?.invoke(isDropDownExpanded)

        binding.ivDropDown.rotateDropDown(isDropDownExpanded)

        if (isDropDownExpanded) {
            binding.newPasswordLayout.show()
            binding.renewPasswordLayout.show()
            updateNewPasswordError()
            updateRenewPasswordError()
        } else {
            binding.newPasswordLayout.hide()
            binding.renewPasswordLayout.hide()
            binding.tvNewPasswordError.hide()
            binding.tvRenewPasswordError.hide()
        }
    }

    /**
     * A too-short text while collapsed only clears isNewPasswordValid and leaves the styling and
     * error flag untouched. A length of 6 or more always clears the error state. For example,
     * "abc" is invalid and "abcdef" is valid.
     */
    private fun validateNewPassword(s: String) {
        isNewPasswordValid = s.length >= 6
        if (!isNewPasswordValid) {
            if (isDropDownExpanded) {
                binding.tvNewPasswordError.setErrorMessage(false, context.getString(R.string.password_check_text))
                binding.newPasswordLayout.setLayoutErrorState(false)
                binding.btnNewEye.setEyeState(isNewPasswordVisible, false)
                binding.imgNewLock.setLockColor(R.color.disable)

                isNewPasswordError = true
            }
        } else {
            binding.tvNewPasswordError.setErrorVisible(true)
            binding.newPasswordLayout.setLayoutErrorState(true)
            binding.btnNewEye.setEyeState(isNewPasswordVisible, true)
            binding.imgNewLock.setLockColor(R.color.colorTextContent)
            isNewPasswordError = false
        }
    }

    private fun validateRenewPassword(s: String) {
        // An empty confirm text in a collapsed form changes nothing, not even
        // isRenewPasswordValid.
        if (s.isNotEmpty() || isDropDownExpanded) {
            // At 6 or more characters the match is checked even while collapsed. For example,
            // "abcdef" against "abcdeg" takes the mismatch branch.
            if (s.length >= 6) {
                if (isNewPasswordValid && s == binding.edtNewPassword.text.toString()) {
                    isRenewPasswordValid = true
                    binding.tvRenewPasswordError.setErrorVisible(true)
                    binding.renewPasswordLayout.setLayoutErrorState(true)
                    binding.btnRenewEye.setEyeState(isRenewPasswordVisible, true)
                    binding.imgRenewLock.setLockColor(R.color.colorTextContent)
                    onPasswordValid?.invoke(true)
                    isRenewPasswordError = false
                } else {
                    isRenewPasswordValid = false
                    binding.tvRenewPasswordError.setErrorMessage(false, context.getString(R.string.context_match_password_text))
                    binding.renewPasswordLayout.setLayoutErrorState(false)
                    binding.btnRenewEye.setEyeState(isRenewPasswordVisible, false)
                    binding.imgRenewLock.setLockColor(R.color.disable)
                    onPasswordValid?.invoke(false)
                    isRenewPasswordError = true
                }
            } else if (isDropDownExpanded) {
                isRenewPasswordValid = false
                binding.tvRenewPasswordError.setErrorMessage(false, context.getString(R.string.password_check_text))
                binding.renewPasswordLayout.setLayoutErrorState(false)
                binding.btnRenewEye.setEyeState(isRenewPasswordVisible, false)
                binding.imgRenewLock.setLockColor(R.color.disable)
                onPasswordValid?.invoke(false)
                isRenewPasswordError = true
            }
        }
    }

    /**
     * A null transformation method shows plain text, and the password transformation masks it
     * again. The eye icon also reflects the field's validity.
     */
    private fun toggleNewPasswordVisibility() {
        isNewPasswordVisible = !isNewPasswordVisible
        if (isNewPasswordVisible) {
            binding.btnNewEye.setEyeState(true, isNewPasswordValid)
            binding.edtNewPassword.transformationMethod = null
        } else {
            binding.btnNewEye.setEyeState(false, isNewPasswordValid)
            binding.edtNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        binding.edtNewPassword.text?.let { binding.edtNewPassword.setSelection(it.length) }
    }

    private fun toggleRenewPasswordVisibility() {
        isRenewPasswordVisible = !isRenewPasswordVisible
        if (isRenewPasswordVisible) {
            binding.btnRenewEye.setEyeState(true, isRenewPasswordValid)
            binding.edtRenewPassword.transformationMethod = null
        } else {
            binding.btnRenewEye.setEyeState(false, isRenewPasswordValid)
            binding.edtRenewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        binding.edtRenewPassword.text?.let { binding.edtRenewPassword.setSelection(it.length) }
    }

    /**
     * Shows or hides the text from the remembered flag only, without revalidating the field.
     */
    fun updateNewPasswordError() {
        if(isNewPasswordError) {
            binding.tvNewPasswordError.show()
        } else
            binding.tvNewPasswordError.hide()
    }

    fun updateRenewPasswordError() {
        if(isRenewPasswordError) {
            binding.tvRenewPasswordError.show()
        } else
            binding.tvRenewPasswordError.hide()
    }

    fun getPassword(): String {
        return binding.edtNewPassword.getInputText()
    }

    /**
     * Collapses first so that the emptied fields, reported to the TextWatchers as empty text, take
     * the collapsed paths and show no new errors. The empty new password then sets both validity
     * flags to false.
     */
    fun clearInputs() {
        if (isDropDownExpanded) toggleDropDown()
        binding.edtNewPassword.text = null
        binding.edtRenewPassword.text = null
    }

    /**
     * True only when the new password has 6 or more characters and the confirm field last matched
     * it.
     */
    fun isPasswordConfirmed(): Boolean {
        return isNewPasswordValid && isRenewPasswordValid
    }
}
