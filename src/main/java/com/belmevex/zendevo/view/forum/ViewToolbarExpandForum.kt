/*
 * Inflates its toolbar layout into itself at construction and exposes the whole binding publicly,
 * so callers reach every child view through binding directly.
 */
package com.belmevex.zendevo.view.forum

import com.belmevex.zendevo.databinding.ViewToolbarExpandForumBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class ViewToolbarExpandForum @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding = ViewToolbarExpandForumBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
}
