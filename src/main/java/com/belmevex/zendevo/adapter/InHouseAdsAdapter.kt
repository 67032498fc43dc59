/*
 * Shows in-house ads as image-and-title rows and hands a tapped ad to AdsInHouseHelper, along with
 * the ad group id and ad id fixed at construction. Each row is filled by the ViewHolder extension
 * bindView, so imgAds and tvAds refer to the row being bound, while the helper and fragment
 * manager are shared by every row.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AdsInHouseHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.makeramen.roundedimageview.RoundedImageView

class InHouseAdsAdapter(
    context: Context,
    private val adsId: Int,
    private val adsGroupId: Int,
    private val adsInHouseHelper: AdsInHouseHelper?,
    private val fragmentManager: FragmentManager,
) :
    NewBaseAdapter<InHouseAdsAdapter.ViewHolder, AdsInHouse.TopAndroid>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getViewInflater(parent, R.layout.item_ads_inhouse))

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAds = itemView.findViewById<RoundedImageView>(R.id.img_ads)
        val tvAds = itemView.findViewById<TextView>(R.id.tv_ads)
    }

    override fun ViewHolder.bindView(
        data: AdsInHouse.TopAndroid,
        position: Int,
        holder: ViewHolder?,
    ) {
        // The image is loaded from data.image through the adapter context, not the row view.
        Glide.with(context).load(data.image).into(imgAds)
        tvAds.text = data.title

        // The tap plays a 0.96f scale through AnimationHelper and calls actionInHouse from its
        // callback, with the constant 3 passed as is. If adsInHouseHelper is null, the tap only
        // animates.
        itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    adsInHouseHelper?.actionInHouse(
                        data,
                        adsGroupId,
                        adsId,
                        3,
                        fragmentManager
                    )

                }
            }, 0.96f)
        }
    }
}
