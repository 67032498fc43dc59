/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker, not served): a device
 * picker. Its intent opens ImagePickerActivity, which lets the system's image chooser pick a picture
 * and hands it back as a file Uri (as callers read it: BitmapFactory.decodeFile(uri.path)); the
 * crop, compress and size options are accepted and not applied. Only the members the app calls.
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

        fun createIntent(onResult: (Intent) -> Unit) = onResult(Intent(activity, ImagePickerActivity::class.java))
    }

    companion object {
        fun with(activity: Activity) = Builder(activity)
    }
}
