// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (no longer
// served) generated for layout bsdf_pickup_csv (the ".view" form, on a View): each property looks
// its view up by id.
package kotlinx.android.synthetic.main.bsdf_pickup_csv.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import androidx.recyclerview.widget.RecyclerView

val View.rvCSV: RecyclerView get() = findViewById(R.id.rvCSV)
val View.imgBack: ImageView get() = findViewById(R.id.imgBack)
val View.placeHolder: View get() = findViewById(R.id.placeHolder)
val View.relaContent: View get() = findViewById(R.id.relaContent)
val View.iv_place_holder: ImageView get() = findViewById(R.id.iv_place_holder)
val View.tv_place_holder: TextView get() = findViewById(R.id.tv_place_holder)
