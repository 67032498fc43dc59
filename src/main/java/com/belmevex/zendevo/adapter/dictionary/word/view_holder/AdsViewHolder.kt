/*
 * Binds an in-house ad row from a TopAndroid item, showing its image, title, description and
 * button text. Close and install taps are passed to the caller's optional callbacks. With no ad
 * the row is gone; a closed ad stays visible but at zero height.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.utils.Converter
import com.makeramen.roundedimageview.RoundedImageView

class AdsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val imgAds = itemView.findViewById<RoundedImageView>(R.id.imgAppIcon)
    private val btnCloseAds  = itemView.findViewById<AppCompatImageButton>(R.id.btn_close_ads)
    private val tvTitleAds = itemView.findViewById<TextView>(R.id.title_mazii_dict)
    private val tvDescAds = itemView.findViewById<TextView>(R.id.desc_mazii_dict)
    private val btnInstall = itemView.findViewById<AppCompatButton>(R.id.install_btn)
    fun bindView(
        topAndroid: AdsInHouse.TopAndroid?,
        isCloseAds: Boolean,
        onAdsClicked: ((AdsInHouse.TopAndroid) -> Unit)? = null,
        onCloseListener: ((AdsInHouse.TopAndroid) -> Unit)? = null,
    ) {
        itemView.visibility = if (topAndroid != null) View.VISIBLE else View.GONE
        // Height 0 collapses a closed ad while it stays VISIBLE; otherwise the row wraps its
        // content.
        itemView.layoutParams.height = if (topAndroid != null && !isCloseAds) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        // A missing or closed ad skips the rest, so its views keep whatever an earlier bind set.
        if(topAndroid==null || isCloseAds) return
        // Adds 6dp of top and bottom padding, converted to pixels for this screen.
        val padding = Converter.dp2px(6f, context)
        itemView.setPadding(0, padding, 0, padding)
        Glide.with(context).load(topAndroid.image).into(imgAds)
        tvTitleAds.text = topAndroid.title
        tvDescAds.text = topAndroid.description
        // When a callback is null, tapping does nothing.
        btnCloseAds.setOnClickListener {
            onCloseListener?.invoke(topAndroid)
        }
        btnInstall.setOnClickListener {
            onAdsClicked?.invoke(topAndroid)
        }
        btnInstall.text = topAndroid.button
    }
}
