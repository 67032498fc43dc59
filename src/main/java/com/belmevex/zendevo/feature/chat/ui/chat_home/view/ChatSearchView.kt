/*
 * A compound search bar that inflates its layout into itself and shows the clear button only while
 * the field holds text. Tapping clear empties the field. Callers hook in through two setters. The
 * submit listener fires on the keyboard's search action with trimmed, non-empty text. The text
 * listener fires after every edit, including the one made by clearing.
 */
package com.belmevex.zendevo.feature.chat.ui.chat_home.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.ChatSearchBinding

class ChatSearchView @JvmOverloads constructor(
    context: Context,
    authSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, authSet, defStyleAttr) {

    private val binding: ChatSearchBinding = ChatSearchBinding.inflate(LayoutInflater.from(context), this, true)

    val etSearch: AppCompatEditText get() = binding.etSearch

    init {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, including the empty text set by clearText, so
                // clearing also hides the button.
                binding.btnClear.visibility = if (s.isNullOrEmpty()) GONE else VISIBLE
            }
        })
        binding.btnClear.setOnClickListener { clearText() }
    }

    private fun clearText() {
        // setText triggers every registered TextWatcher, so listeners added through
        // setOnTextChangedListener receive an empty string here.
        binding.etSearch.setText("")
    }

    private fun onEditorAction(
        listener: (String) -> Unit, v: TextView, actionId: Int, event: KeyEvent?
    ): Boolean {
        // The search action is consumed even when nothing is sent, so a blank submit does nothing.
        // Input "  hi " reaches the listener as "hi". Other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = v.text?.toString().orEmpty().trim()
            if (text.isNotEmpty()) {
                listener.invoke(text)
            }
            return true
        }
        return false
    }

    fun setOnSearchSubmitListener(listener: (String) -> Unit) {
        // An EditText holds one editor action listener, so a later call replaces the earlier one.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(listener, v, actionId, event)
        }
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        // Each call adds another watcher and none is removed, so repeated calls stack listeners.
        binding.etSearch.addTextChangedListener(ChatSearchViewTextWatcher(listener))
    }

}
