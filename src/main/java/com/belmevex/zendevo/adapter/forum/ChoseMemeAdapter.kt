/*
 * Offers a fixed set of meme images held as URLs in listMeme: each row loads its URL with Glide,
 * and a tap hands that URL to callback. When needCalculator is true, the rows are resized into
 * squares so three fit across the screen; otherwise the item_meme layout keeps its own size. The
 * screen width comes from the PrefHelper opened on the preference file in the constructor.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.app.PrefHelper

class ChoseMemeAdapter(
    private val context: Context,
    private val callback: StringCallback,
    private val needCalculator: Boolean = false
) : RecyclerView.Adapter<ChoseMemeAdapter.ViewHolder>() {

    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMeme = itemView.findViewById<ImageView>(R.id.ivMeme)
    }

    /**
     * The order of this list is the row order and its size is the item count, so adding or
     * removing a URL changes both with no other edits.
     */
    private val listMeme = listOf(
        "https://data.app.example/memes/cai-hoa-cam-quat.jpg",
        "https://data.app.example/memes/chuon-day.jpg",
        "https://data.app.example/memes/co-ly.jpg",
        "https://data.app.example/memes/con-dam-khong.png",
        "https://data.app.example/memes/da-ta.png",
        "https://data.app.example/memes/dang-doi.jpg",
        "https://data.app.example/memes/dang-so.jpg",
        "https://data.app.example/memes/dap-chan.jpg",
        "https://data.app.example/memes/dap-sau-rieng.jpg",
        "https://data.app.example/memes/gia-vo-khoc.png",
        "https://data.app.example/memes/hoi-cham.jpg",
        "https://data.app.example/memes/hong-drama.png",
        "https://data.app.example/memes/i-love-u.jpg",
        "https://data.app.example/memes/khoc-nuoc-mui.jpg",
        "https://data.app.example/memes/khong-biet-noi-gi.jpg",
        "https://data.app.example/memes/lai-bat-dau-roi.jpg",
        "https://data.app.example/memes/noi-dao-ly-dau.jpg",
        "https://data.app.example/memes/noi-ro-to.jpg",
        "https://data.app.example/memes/nu-cuoi-chan-thanh.jpg",
        "https://data.app.example/memes/okii.jpg",
        "https://data.app.example/memes/qua-khen.jpg",
        "https://data.app.example/memes/so-hai.jpg",
        "https://data.app.example/memes/tam-biet.png",
        "https://data.app.example/memes/tang-hoa.jpg",
        "https://data.app.example/memes/thap-huong.jpg",
        "https://data.app.example/memes/thich-nhu-nao.jpg",
        "https://data.app.example/memes/thien.jpg",
        "https://data.app.example/memes/toi-luon-anh.png",
        "https://data.app.example/memes/toi-nghi-khong-on.jpg",
        "https://data.app.example/memes/tot-toi-vo-tay.gif",
        "https://data.app.example/memes/tu-choi-hieu.jpg",
        "https://data.app.example/memes/vua-ngu-day.jpg",
        "https://data.app.example/memes/xao-quan.jpg"
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_meme, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return listMeme.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meme = listMeme[position]
        Glide.with(context).load(meme).into(holder.ivMeme)
        if (needCalculator) {
            // Width is a third of the stored screen width after 8 dp are taken off. For a 1080 px
            // width where 8 dp converts to 24 px, this gives (1080 - 24) / 3 = 352 px. Integer
            // division drops any remainder, and the height is set to the same value.
            val itemW = (pref.screenWidth - Converter.dp2px(8F, context)) / 3
            holder.itemView.layoutParams.width = itemW
            holder.itemView.layoutParams.height = itemW
        }
        // The URL is captured at each bind, so a recycled row reports the image it now shows.
        holder.itemView.setOnClickListener {
            callback.execute(meme)
        }
    }
}
