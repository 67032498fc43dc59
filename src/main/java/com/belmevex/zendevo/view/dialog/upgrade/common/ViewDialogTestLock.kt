/*
 * Inflates the test-lock layout into this ConstraintLayout with no attributes or logic of its own;
 * callers reach its child views through the public binding.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import databinding.ViewDialogTestLockBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

@Suppress("UNCHECKED_CAST")
class ViewDialogTestLock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding =
        ViewDialogTestLockBinding.inflate(LayoutInflater.from(context), this, true)
}
