package widget

import android.widget.ImageView
import com.belmevex.zendevo.R

/** Shows a row's check: filled when selected (the night theme's own fill), empty otherwise. */
fun ImageView.setSelectIcon(isSelected: Boolean, isNightMode: Boolean) {
    setImageResource(
        when {
            !isSelected -> R.drawable.ic_uncheckcircle
            isNightMode -> R.drawable.ic_check_circle_success
            else -> R.drawable.ic_check_circle_fill
        }
    )
}
