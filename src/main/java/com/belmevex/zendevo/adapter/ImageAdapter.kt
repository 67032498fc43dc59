/*
 * Shows images loaded by URL with Glide and opens a tapped image in ViewPhotosBSDF. The adapter
 * reads and changes the very list it was given, so replaceData rewrites that list in place and
 * then asks RecyclerView to redraw every row.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.ViewPhotosBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class ImageAdapter(
    private val listImageUrls: MutableList<String>,
    private val context: Context
) : RecyclerView.Adapter<ImageAdapter.ViewHolder?>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listImageUrls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide is tied to the row view, and into() on a recycled ImageView replaces the load it
        // held before. ic_picture shows until the URL finishes loading.
        val manager = Glide.with(holder.itemView)
        // These options are built but never applied to the request
        RequestOptions().override(Target.SIZE_ORIGINAL)
        manager
            .load(listImageUrls[position])
            .placeholder(R.drawable.ic_picture)
            .into(holder.imageView)

        holder.itemView.setOnClickListener {
            // Opening the viewer needs an activity's supportFragmentManager. When the context is
            // not an AppCompatActivity, the tap is ignored.
            if (context is AppCompatActivity) {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        ViewPhotosBSDF.show(
                            listImageUrls[position],
                            context.supportFragmentManager
                        )
                    }
                }, 0.96f)
            }
        }
    }

    fun replaceData(listImageUrls: List<String>) {
        // Clearing before adding leaves exactly the new URLs. The list passed to the constructor
        // is the same object, so whoever holds it sees the change too.
        this.listImageUrls.clear()
        this.listImageUrls.addAll(listImageUrls)
        notifyDataSetChanged()
    }

}
