// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (no longer
// served) generated for layout activity_explain_hsk_exam: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_explain_hsk_exam

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R

val Activity.imgBack: AppCompatImageView get() = findViewById(R.id.imgBack)
val Activity.imgReview: AppCompatImageView get() = findViewById(R.id.imgReview)
val Activity.tvLabelQuestion: TextView get() = findViewById(R.id.tvLabelQuestion)
val Activity.tvPositionQuestion: TextView get() = findViewById(R.id.tvPositionQuestion)
val Activity.vpQuestion: ViewPager get() = findViewById(R.id.vpQuestion)
