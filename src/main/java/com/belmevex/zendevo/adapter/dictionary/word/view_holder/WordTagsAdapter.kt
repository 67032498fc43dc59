/*
 * Turns a list of Word.WordTags into chips, choosing the layout by tag type and styling level
 * chips by whether their text contains 'HSK'. For a tag with a path, it loads 'topic/<path>.png'
 * from assets with hyphens turned into underscores, and builds a 'type:id:path:text' reference for
 * taps. A tap on a tag whose path is 'compare' sends the tag text and index to compareCallback;
 * every other tap sends the reference to itemClickCallback.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.StringIntCallback

import java.io.IOException
import java.io.InputStream

class WordTagsAdapter(
    val context: Context,
    private var listTags: List<Word.WordTags>,
    private val index: Int? = null,
    private var itemClickCallback: StringCallback? = null,
    private var compareCallback: StringIntCallback? = null
) : RecyclerView.Adapter<WordTagsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val ivTag: ImageView = itemView.findViewById(R.id.ivTag)
        val containerView: View = itemView.findViewById(R.id.containerView)

    }

    /**
     * Type 0 uses item_word_tags; types 1 (level) and 2 (kind) both use item_kind_tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var layoutId = R.layout.item_word_tags

        if (viewType != 0)
            layoutId = R.layout.item_kind_tag

        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        val wordTag: Word.WordTags? = listTags[position]

        if (wordTag?.type == "level")
            return 1
        if (wordTag?.type == "kind")
            return 2
        return 0
    }

    override fun getItemCount(): Int {
        return listTags.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Out-of-range positions and null items leave the holder exactly as it was, including any
        // earlier listener.
        if (position >= listTags.size)
            return
        val item: Word.WordTags? = listTags[position]
        if (item == null)
            return
        item.text?.let {
            holder.tvTag.text = item.text
        } ?: run { holder.tvTag.text = "" }

        val tags = item.text ?: ""

        var ref = ""
        // A path 'a-b' becomes the asset 'topic/a_b.png'; a null path gives an empty string and no
        // icon.
        val pref = item.path?.replace("-", "_") ?: ""

        val level: Boolean = item.type == "level"

        // Level chips get constant white text and an HSK or TOCFL background; every other type
        // gets black text on a gray rounded border.
        if (level) {
            holder.tvTag.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhiteConstant))
            if (item.text?.contains("HSK") == true) {
                holder.containerView.setBackgroundResource(R.drawable.bg_tag_hsk)
            } else {
                holder.containerView.setBackgroundResource(R.drawable.bg_tag_tocfl)
            }
        } else {
            holder.tvTag.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorTextBlack
                )
            )
            holder.containerView.setBackgroundResource(
                R.drawable.bg_border_rounded_gray_4)
        }

        // If the asset cannot be opened, the icon is hidden, the listener is cleared and the
        // method returns before setting a new one, so that chip is not clickable.
        if (pref != "") {
            try {
                val ims: InputStream = context.assets.open("topic/$pref.png")
                // load image as Drawable
                val d = Drawable.createFromStream(ims, null)
                // set image to ImageView
                holder.ivTag.setImageDrawable(d)
                holder.ivTag.visibility = View.VISIBLE
                ims.close()
            } catch (ex: IOException) {
                holder.ivTag.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                return
            }
            // Example: type 'topic', a null id, path 'food' and text '吃' give 'topic:0:food:吃'.
            ref = "${item.type}:${item.id ?: 0}:$pref:$tags"
        } else holder.ivTag.visibility = View.GONE

        // Without a path, ref stays empty, so a tap sends an empty string to itemClickCallback.
        holder.itemView.setOnClickListener {
            if (pref == "compare") {
                // Compare taps need a non-null index whenever compareCallback is set; with a null
                // compareCallback, index is not evaluated.
                compareCallback?.execute(tags, index!!)
            } else {
                itemClickCallback?.execute(ref)
            }
        }
    }
}
