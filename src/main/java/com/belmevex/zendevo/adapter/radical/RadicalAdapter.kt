/*
 * Shows radicals as square tappable cells and keeps the set of chosen ones in the shared
 * chosenRadicalList LiveData, not in the adapter. bindView paints each cell as selected or normal
 * depending on whether that list contains the item. A tap posts a new list with the item added or
 * removed. A cell's look changes only when it is bound again after the LiveData changes.
 */
package com.belmevex.zendevo.adapter.radical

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
) : BaseAdapter<RadicalAdapter.ViewHolder, Radicals>(context, scope) {

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: Radicals) {
        with(holder) {
            tvRadical.text = itemData.radical
            // Membership uses Radicals equality, and a null LiveData value counts as an empty
            // list, so every cell starts normal.
            if (chosenRadicalList.value.orEmpty().contains(itemData)) {
                select()
            } else {
                normal()
            }
            tvRadical.setOnClickListener {
                // The list is copied so the list held by the LiveData is never changed in place,
                // and observers receive a new instance.
                val chosenRadicalListClone =
                    mutableListOf<Radicals>().apply { addAll(chosenRadicalList.value.orEmpty()) }
                val findIndex = chosenRadicalListClone.indexOf(itemData)
                // The same tap works as a toggle: if the item is present it is removed, otherwise
                // it is appended at the end.
                if (findIndex != -1) {
                    chosenRadicalListClone.removeAt(findIndex)
                } else {
                    chosenRadicalListClone.add(itemData)
                }
                // postValue applies the list later on the main thread, so chosenRadicalList.value
                // can still hold the old list right after this call.
                chosenRadicalList.postValue(chosenRadicalListClone)
            }

            tvRadical.setOnTouchListener { v, event ->
                // Keep the enclosing scroll container from stealing the touch
                v.parent.parent.parent.parent.requestDisallowInterceptTouchEvent(true)
                // The event is passed on by hand so the click listener above still fires, and
                // returning true marks the touch as consumed.
                v.onTouchEvent(event)
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_radical))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRadical: TextView = itemView.findViewById(R.id.tvRadical)

        init {
            // The cell size is a sixth of the screen width minus twice dp8, for example (1080 / 6)
            // - 16 * 2 = 148 px. Width and height are equal, so cells are square.
            val width =
                pref.screenWidth / 6 - context.resources.getDimension(R.dimen.dp8).toInt() * 2
            tvRadical.layoutParams = LinearLayout.LayoutParams(width, width)
        }

        fun select() {
            tvRadical.setBackgroundResource(R.drawable.circle_drawable_color)
            tvRadical.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite))
        }

        fun normal() {
            tvRadical.setTextColor(getColor(R.color.colorTextBlack))
            tvRadical.setBackgroundColor(getColor(R.color.colorTextWhite))
        }
    }
}
