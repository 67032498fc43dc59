/*
 * An action panel that shows either a create area or an update area, and within the update area a
 * chosen subset of the edit, move and delete actions. Each Boolean property applies visibility in
 * its setter, so the latest assignment wins and earlier ones are overwritten; the stored flags are
 * never combined. Construction sets `isFromCategory` from the `from_category` XML attribute.
 */
package com.belmevex.zendevo.view.notebook

import com.belmevex.zendevo.databinding.UpdateNotebookBinding
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible

/**
 * Only the two-argument constructor exists, so creating the view in code means passing `attrs`
 * explicitly, though null is accepted.
 */
class ViewUpdateNotebook(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding: UpdateNotebookBinding = UpdateNotebookBinding.inflate(LayoutInflater.from(context), this, true)
    val createView: ConstraintLayout
        get() = binding.createContainerLayout
    val editView: ConstraintLayout
        get() = binding.editLayout
    val moveView: ConstraintLayout
        get() = binding.moveLayout
    val deleteView: ConstraintLayout
        get() = binding.removeLayout

    /**
     * true shows updateContainerLayout and hides createContainerLayout; false does the reverse.
     */
    var isUpdate = false
        set(value) {
            field = value
            if (value) {
                binding.updateContainerLayout.visible()
                binding.createContainerLayout.gone()
            } else {
                binding.updateContainerLayout.gone()
                binding.createContainerLayout.visible()
            }
        }

    /**
     * true shows delete only; false shows edit and delete.
     */
    var isOnlyDelete = false
        set(value) {
            field = value
            if (value) {
                deleteView.visible()
                editView.gone()
                moveView.gone()
            } else {
                deleteView.visible()
                editView.visible()
                moveView.gone()
            }
        }

    /**
     * True shows edit only; false hides edit, move and delete. Either way, move and delete end up
     * gone.
     */
    var isDeleteAndMove = false
        set(value) {
            field = value
            if (value) {
                deleteView.gone()
                moveView.gone()
                editView.visible()
            } else {
                deleteView.gone()
                moveView.gone()
                editView.gone()
            }
        }

    /**
     * True shows move only; false hides all three actions. For example, setting this to false
     * after `isOnlyDelete = true` hides delete again.
     */
    var isFromCategory = false
        set(value) {
            field = value
            if (value) {
                deleteView.gone()
                editView.gone()
                moveView.visible()
            } else {
                deleteView.gone()
                editView.gone()
                moveView.gone()
            }
        }

    /**
     * `isUpdate` keeps its field default without its setter running, so the create and update
     * containers keep their inflated visibility. Only `isFromCategory` is applied here, and since
     * it defaults to false, a plain inflation hides edit, move and delete.
     */
    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ViewUpdateNotebook
        )
        // A read failure is only printed, and the `finally` block recycles the `TypedArray`
        // regardless.
        try {
            isFromCategory = ta.getBoolean(StyleableRes.ViewUpdateNotebook_from_category, false)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta.recycle()
        }
    }

}
