/*
 * Wraps an inflated diagram layout whose text line stays as the layout defines it until setContent
 * makes it visible and fills it.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.ViewDiagramBinding

class ViewDialogDiagram @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewDiagramBinding.inflate(LayoutInflater.from(context), this, true)

    fun setContent(content: String) {
        binding.tvContent.run {
            // Each call shows the text view, including with an empty string; nothing here hides it
            // again.
            visibility = VISIBLE
            text = content
        }
    }
}
