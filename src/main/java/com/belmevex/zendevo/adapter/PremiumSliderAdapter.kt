/*
 * Supplies banner slides: eight fixed feature images, with one extra sale slide in front when a
 * SaleOffObject is given. With a sale, every feature image moves one position later. Both position
 * mappings must therefore stay in step with getItemCount.
 */
package com.belmevex.zendevo.adapter

import android.widget.ImageView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.SaleOffObject

import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

class PremiumSliderAdapter(private val sale: SaleOffObject?) : SliderAdapter() {

    override fun getItemCount(): Int {
        // Nine slides with a sale and eight without; a position beyond these binds nothing below.
        return if (sale != null) 9 else 8
    }
    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder?) {
        // Center-inside is reset on every bind so that a view left at center-crop by the sale
        // slide does not keep that scaling.
        imageSlideViewHolder?.imageView?.apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        try {
            if (sale != null) {
                when (position) {
                    // A sale with a non-empty image shows that image cropped to fill. Otherwise
                    // one of six HSK drawables is picked at random on each bind, so the slide may
                    // change when rebound.
                    0 -> if (sale.image != "") {
                        imageSlideViewHolder?.bindImageSlide(sale.image)
                        imageSlideViewHolder?.imageView?.apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    } else {
                        val list = listOf(
                            R.drawable.ic_hsk_01,
                            R.drawable.ic_hsk_02,
                            R.drawable.ic_hsk_03,
                            R.drawable.ic_hsk_04,
                            R.drawable.ic_hsk_05,
                            R.drawable.ic_hsk_06
                        )
                        imageSlideViewHolder?.bindImageSlide(list.random())
                    }
                    1 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_remove_ads_new)
                    2 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_handwrite_offline_new)
                    3 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_camera_offline_new)
                    4 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_buy_one_new)
                    5 -> imageSlideViewHolder?.bindImageSlide(R.drawable.song_ngu_new)
                    6 -> imageSlideViewHolder?.bindImageSlide(R.drawable.luyen_viet_tay_new)
                    7 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_learn_throght_lockscreen_new)
                    8 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_premium_notebook_new)
                }
            } else {
                // Without a sale, position 0 shows the remove-ads image that sits at 1 above, and
                // so on down to the notebook image at 7.
                when (position) {
                    0 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_remove_ads_new)
                    1 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_handwrite_offline_new)
                    2 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_camera_offline_new)
                    3 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_buy_one_new)
                    4 -> imageSlideViewHolder?.bindImageSlide(R.drawable.song_ngu_new)
                    5 -> imageSlideViewHolder?.bindImageSlide(R.drawable.luyen_viet_tay_new)
                    6 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_learn_throght_lockscreen_new)
                    7 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_premium_notebook_new)
                }
            }
        } catch (e: IllegalStateException) {
        }
    }
}
