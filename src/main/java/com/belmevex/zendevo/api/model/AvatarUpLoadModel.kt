/*
 * Holds an avatar upload's image, token and option; OPTION_BASE64 is "base64".
 */
package com.belmevex.zendevo.api.model

class AvatarUpLoadModel(
    val image: String,
    val token: String,
    val option: String
) {
    companion object {
        const val OPTION_BASE64 = "base64"
    }
}
