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

    /** The sale's discount in percent (0: none), as the home card's sale badge shows it. */
    @SerializedName("sale_percent")
    var salePercent: Int = 0

    @SerializedName("banner_package")
    var bannerPackage: List<BannerPackage>? = null
}
