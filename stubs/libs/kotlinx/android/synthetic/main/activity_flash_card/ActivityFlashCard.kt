// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (no longer
// served) generated for layout activity_flash_card: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_flash_card

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.view.custom.CustomViewPager

val Activity.content: CoordinatorLayout get() = findViewById(R.id.content)
val Activity.iv_back: AppCompatImageView get() = findViewById(R.id.iv_back)
val Activity.iv_settings: AppCompatImageView get() = findViewById(R.id.iv_settings)
val Activity.iv_skip: AppCompatImageView get() = findViewById(R.id.iv_skip)
val Activity.layout_bottom: RelativeLayout get() = findViewById(R.id.layout_bottom)
val Activity.tv_detail: TextView get() = findViewById(R.id.tv_detail)
val Activity.tv_label: TextView get() = findViewById(R.id.tv_label)
val Activity.tv_next: TextView get() = findViewById(R.id.tv_next)
val Activity.tv_prev: TextView get() = findViewById(R.id.tv_prev)
val Activity.vp_flashcard: CustomViewPager get() = findViewById(R.id.vp_flashcard)
val Activity.iv_place_holder: ImageView get() = findViewById(R.id.iv_place_holder)
val Activity.tv_place_holder: TextView get() = findViewById(R.id.tv_place_holder)

/** The ad banner's container: the included layout_ads_banner root, which the include names adsBanner. */
val Activity.adsView: LinearLayout get() = findViewById(R.id.adsBanner)

/** The empty state: the included fragment_flashcard_empty, which the include names placeHolder. */
val Activity.layout_empty: android.view.View get() = findViewById(R.id.placeHolder)
