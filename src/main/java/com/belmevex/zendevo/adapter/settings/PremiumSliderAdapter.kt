/*
 * Feeds a banner slider with optional leading promo slides built from a SaleOffObject, followed by
 * eight fixed feature images. When isSale is true there is one sale slide; otherwise there is one
 * slide per bannerPackage entry, and tapping it opens that entry's url. setSlideChange applies the
 * same position layout to a caption TextView. Both functions compute the same offset plus and list
 * the eight fixed entries in the same order, so a change to one must be made in the other.
 */
package com.belmevex.zendevo.adapter.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.SaleOffObject
import ss.com.bannerslider.Slider
import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

class PremiumSliderAdapter(private val sale: SaleOffObject?) : SliderAdapter() {
    override fun getItemCount(): Int {
        // Worked example: with isSale false and 3 banners the count is 11, with promos at 0..2 and
        // fixed slides at 3..10. With isSale true it is 9, and with no sale object it is 8.
        return 8+(sale?.let {  if(it.isSale) 1 else sale.bannerPackage?.size ?: 0 } ?: 0)
    }

    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder?) {
        // FIT_CENTER is the default for fixed slides; promo slides switch to CENTER_CROP below.
        imageSlideViewHolder?.imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        try {
            var plus = 0
            sale?.let {
                if(it.isSale){
                    plus = 1
                    // In sale mode only position 0 gets the sale image, and fixed slides start at
                    // position 1.
                    if(position==0) {
                        imageSlideViewHolder?.bindImageSlide(it.image)
                        imageSlideViewHolder?.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }else{
                    val banner = it.bannerPackage
                    plus = banner?.size ?: 0
                    // A null bannerPackage gives plus 0, so no banner is indexed and fixed slides
                    // start at position 0.
                    if(position<plus&&banner!=null) {
                        val bp = banner[position]
                        imageSlideViewHolder?.bindImageSlide(bp.image)
                        imageSlideViewHolder?.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                        // The tap opens the banner's url with ACTION_VIEW only when the url is
                        // non-empty.
                        imageSlideViewHolder?.itemView?.setOnClickListener { view ->
                            if (!bp.url.isNullOrEmpty()) {
                                val i =
                                    Intent(Intent.ACTION_VIEW).setData(Uri.parse(bp.url))
                                imageSlideViewHolder.itemView.context.startActivity(i)
                            }
                        }
                    }else{
                        // Replaces any click listener left from an earlier bind with one that does
                        // nothing.
                        imageSlideViewHolder?.itemView?.setOnClickListener{}
                    }
                }
            }

            when (position) {
                // Fixed slides are offset by plus. For example, with plus 3, position 3 shows the
                // remove-ads image and position 10 shows the notebook image.
                plus+0 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_remove_ads_new)
                plus+1 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_handwrite_offline_new)
                plus+2 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_camera_offline_new)
                plus+3 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_buy_one_new)
                plus+4 -> imageSlideViewHolder?.bindImageSlide(R.drawable.song_ngu_new)
                plus+5 -> imageSlideViewHolder?.bindImageSlide(R.drawable.luyen_viet_tay_new)
                plus+6 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_learn_throght_lockscreen_new)
                plus+7 -> imageSlideViewHolder?.bindImageSlide(R.drawable.img_premium_notebook_new)
            }
        }catch (e: IllegalStateException){

        }
    }

    companion object {
        /**
         * Does nothing without a slider; otherwise each slide change sets the caption for the new
         * index i.
         */
        fun setSlideChange(context: Context, slider: Slider?, textView: TextView, sale: SaleOffObject?) {
            if (slider == null) {
                return
            }
            slider.setSlideChangeListener { i ->
                var plus = 0
                sale?.let {
                    if(it.isSale) {
                        plus = 1
                        if(i==0){
                            // In sale mode the caption's click listener is left as it was.
                            textView.text = it.description
                        }
                    }
                    else{
                        val banner = it.bannerPackage
                        plus = banner?.size ?: 0
                        if(i<plus) {
                            // The non-null assertion cannot fail here, because a null
                            // bannerPackage makes plus 0 and i < 0 is never true.
                            val bp = banner!![i]
                            textView.text = bp.title
                            textView.setOnClickListener { v ->
                                if (!bp.url.isNullOrEmpty()) {
                                    val in1 = Intent(Intent.ACTION_VIEW).setData(Uri.parse(bp.url))
                                    context.startActivity(in1)
                                }
                            }
                        }else{
                            // Clears a banner link set on an earlier slide, so the caption for a
                            // fixed slide opens nothing.
                            textView.setOnClickListener{}
                        }
                    }
                }

                // These offsets and this order must match the images bound in onBindImageSlide, so
                // each caption describes its slide.
                when (i) {
                    plus+0 -> textView.text = context.getString(R.string.upgrade_detail)
                    plus+1 -> textView.text = context.getString(R.string.upgrade_detail2)
                    plus+2 -> textView.text = context.getString(R.string.upgrade_detail1)
                    plus+3 -> textView.text = context.getString(R.string.upgrade_detail3)
                    plus+4 -> textView.text = context.getString(R.string.conversation_easily)
                    plus+5 -> textView.text = context.getString(R.string.handwriting_easy)
                    plus+6 -> textView.text = context.getString(R.string.lock_screen_switch_des_setting)
                    plus+7 -> textView.text = context.getString(R.string.premium_notebook)
                }
            }
        }
    }
}
