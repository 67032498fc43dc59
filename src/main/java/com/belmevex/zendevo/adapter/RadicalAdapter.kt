/*
 * Renders radicals as square toggle cells and keeps the user's multi-selection in the shared
 * chosenRadicalList LiveData. When a cell is bound, it is highlighted if that list contains the
 * radical. A tap copies the list, adds or removes the radical, and posts the new list. The
 * LiveData is the only place selection state is kept.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.databases.radicals.model.Radicals
import kotlinx.coroutines.CoroutineScope

class RadicalAdapter(
    context: Context,
    scope: CoroutineScope,
    private val chosenRadicalList: MutableLiveData<List<Radicals>>
) : BaseAdapter<
        RadicalAdapter.ViewHolder,
        Radicals
        >(context, scope) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRadical: TextView = itemView.findViewById(R.id.tvRadical)

        init {
            // Square cell sized for six radicals per screen width
            val pref = getPreferenceHelper()
            // Both sides are screenWidth / 6 minus two dp8 margins, using integer division. For
            // example, 1080 px with dp8 at 24 px gives 180 - 48 = 132 px.
            val param =
                LinearLayout.LayoutParams(
                    (pref!!.screenWidth / 6 - (context.resources.getDimension(R.dimen.dp8)
                        .toInt() * 2)),
                    (pref.screenWidth / 6 - (context.resources.getDimension(R.dimen.dp8)
                        .toInt() * 2))
                )
            tvRadical.layoutParams = param
    }

    /**
     * A filled circle with white text marks a chosen radical, and normal() undoes both settings,
     * so every bind must call one of them.
     */
    fun select() {
        tvRadical.setBackgroundResource(R.drawable.circle_drawable_color)
        tvRadical.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite))
    }

    fun normal() {
        tvRadical.setTextColor(getColor(R.color.colorTextBlack))
        tvRadical.setBackgroundColor(getColor(R.color.colorTextWhite))
    }

}

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
ViewHolder(
getViewInflater(
parent,
R.layout.item_radical
)
)

override fun bindView(
holder: ViewHolder,
position: Int,
viewType: Int,
itemData: Radicals
) {
holder.apply {
tvRadical.text = itemData.radical
// A null LiveData value counts as nothing chosen. Matching relies on Radicals equality.
if (chosenRadicalList.value?.contains(itemData) == true) {
select()
} else {
normal()
}
tvRadical.setOnClickListener {
// The list is copied rather than mutated in place, so the posted value is a new object and the
// previous value stays unchanged.
val list = chosenRadicalList.value ?: ArrayList()
val newList = ArrayList<Radicals>().apply {
addAll(list)
}
val indexItem = newList.indexOf(itemData)
if (indexItem != -1) {
newList.removeAt(indexItem)
} else {
newList.add(itemData)
}
// postValue delivers asynchronously. In this class the highlight is set only in bindView, so a
// cell changes when it is bound again.
chosenRadicalList.postValue(newList)
}
// Keep the enclosing scrolling container from intercepting touches on the radical
tvRadical.setOnTouchListener { v, event ->
v.parent.parent.parent.parent
.requestDisallowInterceptTouchEvent(true)
// Calling onTouchEvent by hand keeps click handling working even though the listener returns true
// and consumes the event.
v.onTouchEvent(event)
true
}
}
}

}
