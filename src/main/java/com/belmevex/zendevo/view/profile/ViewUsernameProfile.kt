/*
 * Hosts an editable username field that reports whether the current text is acceptable, through
 * usernameValid and the onUsernameValid callback. setUsername loads the starting value and, after
 * a short delay, enables the text watcher. From then on, each edit runs validateUsername, which
 * updates the container state and the pen tint. A tap on the pen icon or the container focuses the
 * field and moves the caret to the end.
 */
package com.belmevex.zendevo.view.profile

import com.belmevex.zendevo.databinding.ViewUsernameBinding
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.UsernameFormatter
import com.belmevex.zendevo.extensions.setContainerActive
import com.belmevex.zendevo.extensions.tintIcon
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.onViewClick
import com.belmevex.zendevo.extensions.textOf

class ViewUsernameProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewUsernameBinding.inflate(LayoutInflater.from(context), this, true)

    private val edtUsername get() = binding.editText
    /**
     * Holds the raw value passed to setUsername, while the field shows the formatted form, so the
     * two can differ.
     */
    private var originalUsername: String? = null

    // Skips validation until the initial username has been set
    private var ignoreTextChange = true

    /**
     * Stays false until the first validated edit, so isUsernameValid reports false for a field
     * nobody has touched.
     */
    var usernameValid: Boolean = false
    var onUsernameValid: ((Boolean) -> Unit)? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        binding.ivPen.onViewClick { focusEditText() }
        binding.editTextContainer.onViewClick { focusEditText() }

        edtUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (!ignoreTextChange) {
                    validateUsername(s.toString())
                }
            }
        })
    }

    fun setUsername(username: String?) {
        // A null argument changes nothing, and the watcher then stays disabled.
        username ?: return
        originalUsername = username
        edtUsername.setText(UsernameFormatter.format(username))
        // The delay lets the afterTextChanged triggered by setText pass without validation. The
        // flag never goes back to true, so text from later setUsername calls is validated at once.
        Handler(Looper.getMainLooper()).postDelayed({ ignoreTextChange = false }, 100)
    }

    fun isUsernameValid(): Boolean = usernameValid

    fun focusEditText() {
        with(binding) {
            // Runs later through post, and setSelection with the text length puts the caret after
            // the last character.
            editText.post {
                ImageLoader.showKeyboard(context, editText)
                edtUsername.setSelection(editText.length())
            }
        }
    }

    fun validateUsername(username: String) {
        // The first and last branches do the same work, so only blankness decides the result: "  "
        // trims to empty and gives false with the colorInk tint, while "ab" gives true with
        // colorDivider.
        when {
            username == originalUsername -> {
                usernameValid = true
                binding.editTextContainer.setContainerActive(true)
                binding.ivPen.tintIcon(R.color.colorDivider)
                onUsernameValid?.invoke(true)
            }

            username.trim().isEmpty() -> {
                usernameValid = false
                binding.editTextContainer.setContainerActive(false)
                binding.ivPen.tintIcon(R.color.colorInk)
                onUsernameValid?.invoke(false)
            }

            else -> {
                usernameValid = true
                binding.editTextContainer.setContainerActive(true)
                binding.ivPen.tintIcon(R.color.colorDivider)
                onUsernameValid?.invoke(true)
            }
        }
    }

    fun clearEditFocus() {
        if (binding.editText.isFocused) {
            binding.editText.clearFocus()
        }
    }

    /**
     * Both getters return the field's current text through textOf, never originalUsername.
     */
    fun getContent(): String = binding.editText.textOf()

    fun getUsername(): String = binding.editText.textOf()
}
