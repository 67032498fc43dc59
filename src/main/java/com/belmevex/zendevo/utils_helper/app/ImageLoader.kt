package com.belmevex.zendevo.utils_helper.app

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.bumptech.glide.Glide

/** Image loading and the keyboard, as the newer screens call them. */
object ImageLoader {
    /** An image from the backend (its host is mapped to the backend setting) or elsewhere. */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(Backend.url(url)).into(imageView)
    }

    fun load(context: Context, url: String?, imageView: ImageView) = loadImage(context, url, imageView)

    /** A user's picture; the launcher icon stands in for a user without one. */
    fun loadAvatar(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) imageView.setImageResource(R.mipmap.ic_launcher)
        else Glide.with(context).load(Backend.url(url)).placeholder(R.mipmap.ic_launcher).into(imageView)
    }

    fun hideKeyboard(activity: Activity) =
        ApplicationUtils.hideKeyboardFrom(activity, activity.currentFocus ?: activity.window.decorView)

    fun showKeyboard(context: Context, editText: EditText) = ApplicationUtils.showSoftKeyboard(context, editText)
}
