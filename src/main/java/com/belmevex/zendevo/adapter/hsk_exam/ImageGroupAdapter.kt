/*
 * Shows an exam's image groups as labeled pictures, each loaded from a downloaded local file when
 * one exists and otherwise from a remote address built from the item's image field. The key label
 * of each row comes from GlobalHelper.answersName at that row's position, so the order of the rows
 * sets the answer letters. A tap opens the same image in a ViewPhotosBSDF sheet, but only when the
 * context is an AppCompatActivity.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.fragment.dialog.ViewPhotosBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

import java.io.File

import kotlinx.coroutines.CoroutineScope

class ImageGroupAdapter(
    context: Context,
    scope: CoroutineScope
) : BaseAdapter<ImageGroupAdapter.ViewHolder, HSKExam.ImageGroup>(context, scope) {

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: HSKExam.ImageGroup
    ) {
        // The host prefix and the image field are joined with no separator added, so the field has
        // to carry its own leading path separator.
        val imagePath = "http://data.dictionary.example" + itemData.image
        // The local path is derived from the same image field, so the remote and local copies stay
        // paired per item.
        val pathImageDownloaded = StringHelper.getPathHSKTest(context, itemData.image)
        // Prefer the downloaded copy, fall back to the remote image
        Glide.with(context)
            .load(if (File(pathImageDownloaded).exists()) pathImageDownloaded else imagePath)
            .into(holder.imgGroup)
        // The position indexes answersName directly, so the list must not hold more groups than
        // answersName has entries, or this lookup throws.
        holder.tvKey.text = GlobalHelper.answersName[position]
        // Every key is marked activated regardless of position or selection.
        holder.tvKey.isActivated = true

        holder.itemView.setOnClickListener {
            // A supportFragmentManager is needed to show the sheet, so taps in any other kind of
            // context do nothing.
            if (context is AppCompatActivity) {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // File existence is checked again at tap time, so a copy downloaded after
                        // binding is used for the full-size view.
                        val image =
                            if (File(pathImageDownloaded).exists()) pathImageDownloaded else imagePath
                        ViewPhotosBSDF.show(image, (context as AppCompatActivity).supportFragmentManager)
                    }
                }, 0.96f)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = getViewInflater(parent, R.layout.item_image_group)
        return ViewHolder(mView)
    }

    @SuppressLint("WrongViewCast")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgGroup: ImageView = itemView.findViewById(R.id.imgGroup)
        val tvKey: TextView = itemView.findViewById(R.id.tvKey)
    }
}
