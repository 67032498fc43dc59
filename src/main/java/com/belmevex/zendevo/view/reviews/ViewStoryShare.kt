/*
 * Share tile that inflates its own layout into itself and forwards clicks on the binding root to
 * the onShareClicked callback. updateState lets the caller switch the icon, badge and title
 * between the shared and not-shared looks.
 */
package com.belmevex.zendevo.view.reviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.ShareViewBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.utils.AppLauncher

class ViewStoryShare @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ShareViewBinding.inflate(AppLauncher.layoutInflater(context), this, true)
    var onShareClicked: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun onShareClick(view: View) {
        onShareClicked?.invoke()
    }

    /**
     * The not-shared branch shows the badge and sets its image, while the shared branch only hides
     * the badge and leaves its image as it was.
     */
    fun updateState(isShared: Boolean) {
        if (isShared) {
            binding.imgBadge.visibility = View.GONE
            binding.imgIcon.setImageResource(DrawableRes.iconShared)
            binding.tvTitle.text = context.getString(StringRes.labelShared)
        } else {
            binding.imgBadge.visibility = View.VISIBLE
            binding.imgIcon.setImageResource(DrawableRes.iconShare)
            binding.imgBadge.setImageResource(DrawableRes.badgeShare)
            binding.tvTitle.text = context.getString(StringRes.labelShare)
        }
    }
}
