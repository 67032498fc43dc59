/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker, not served): a device
 * picker. Here it hands out the system's image chooser (ACTION_GET_CONTENT); the crop, compress and
 * size options are accepted and not applied. Only the members the app calls.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {
    class Builder(private val activity: Activity) {
        fun galleryOnly() = this
        fun cropSquare() = this
        fun compress(maxSize: Int) = this
        fun maxResultSize(width: Int, height: Int) = this

        fun createIntent(onResult: (Intent) -> Unit) =
            onResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))
    }

    companion object {
        fun with(activity: Activity) = Builder(activity)
    }
}
