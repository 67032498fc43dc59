package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/**
 * A premium sale from the server: a sale banner (isSale) or the package banners shown on the
 * premium sheet's slider.
 */
class SaleOffObject {
    @SerializedName("is_sale")
    var isSale: Boolean = false

    var image: String? = null

    var title: String? = null

    var description: String? = null

    @SerializedName("banner_package")
    var bannerPackage: List<BannerPackage>? = null
}
