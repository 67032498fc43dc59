/*
 * Immutable record of one banner's image, tap action, link, title and description.
 */
package com.belmevex.zendevo.model

data class BannerPackage(val image: String, val action: String, val url: String, val title: String, val desc: String)
