/*
 * Binds slide items to rows that each hold one ImageView. An Int image is used as a drawable
 * resource id, and a String image is loaded through Glide into the same view.
 */
package com.belmevex.zendevo.custom.slider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter

class MySliderAdapter(context: Context) :
    NewBaseAdapter<MySliderAdapter.ViewHolder, MySliderView.SlideItem>(context) {

    override fun ViewHolder.bindView(slide: MySliderView.SlideItem, position: Int, holder: ViewHolder?) {
        // An image of any other type sets nothing on the view.
        when (val image = slide.image) {
            is Int -> {
                imgSlider.setImageResource(image)
            }
            is String -> {
                Glide.with(context).load(image).into(imgSlider)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_my_slider))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder, so binding never has to search the row's view
         * tree again.
         */
        val imgSlider: ImageView = itemView.findViewById(R.id.imgSlider)
    }
}
