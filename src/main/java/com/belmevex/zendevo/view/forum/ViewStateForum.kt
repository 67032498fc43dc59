/*
 * Shows an empty-state image with a title and an optional description, switching the image and the
 * description's visibility by the type constant. Setting type runs refreshView, while title and
 * description write straight to their TextViews and read back from them.
 */
package com.belmevex.zendevo.view.forum

import com.belmevex.zendevo.databinding.ViewStateForumBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible

class ViewStateForum @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewStateForumBinding = ViewStateForumBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The initializer does not run the setter, so refreshView is not called at construction and
     * the layout's own image and visibility apply until type is first assigned.
     */
    var type: Int = STATE_NO_DATA
        set(value) {
            field = value
            refreshView()
        }

    /**
     * The getter returns the TextView's current text rather than the backing field, so the stored
     * field is only ever written.
     */
    var title: String = ""
        get() = binding.tvTitle.text.toString()
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var description: String = ""
        get() = binding.tvDescription.text.toString()
        set(value) {
            field = value
            binding.tvDescription.text = value
        }

    val imageView: ImageView get() = binding.imageView

    fun refreshView() {
        // A type other than the two constants matches no branch and leaves the view as it was.
        when(type) {
            STATE_NO_DATA -> {
                binding.tvDescription.gone()
                imageView.setImageResource(DrawableRes.img_state_empty)
            }
            STATE_NOT_FOUND -> {
                // When description is empty, takeIf yields null and visibility is left unchanged.
                // The check uses the description held when type is set, and assigning description
                // later does not rerun refreshView.
                binding.tvDescription.takeIf { description.isNotEmpty() }?.visible()
                imageView.setImageResource(DrawableRes.img_state_not_found)
            }
        }
    }

    companion object {
        const val STATE_NO_DATA = 0
        const val STATE_NOT_FOUND = 1
    }
}
