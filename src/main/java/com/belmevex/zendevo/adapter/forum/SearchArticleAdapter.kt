/*
 * Lists forum posts that match a search, by title, and keeps its own copy of the results, which
 * replaceData swaps out wholesale. All rows share one reply sheet: a tap animates the row, shows
 * the sheet for that post unless the sheet is already added, and then calls the caller's callback.
 * When the sheet reports back, every row is rebound.
 */
package com.belmevex.zendevo.adapter.forum

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class SearchArticleAdapter (
    private val context: Context,
    private val onItemClickCallback : () -> Unit,
) : RecyclerView.Adapter<SearchArticleAdapter.ViewHolder>() {

    private val postList = ArrayList<PostData.Post>()
    /**
     * A single sheet instance is reused for every row, so only one post can be shown at a time.
     */
    private val replyPostBSDF = ReplyPostBSDF {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_article, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = postList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = postList[position]
        holder.tvSearchResult.text = post.title

        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback{
                override fun execute() {
                    // Adding the same fragment instance twice would throw, so taps while the sheet
                    // is added do nothing and do not fire the callback. The cast requires the
                    // context to be an AppCompatActivity.
                    if(!replyPostBSDF.isAdded){
                        replyPostBSDF.showSheet((context as AppCompatActivity).supportFragmentManager, post)
                        onItemClickCallback.invoke()
                    }
                }
            }, 0.96f)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(postList: List<PostData.Post>) {
        // The list is cleared and then refilled with the given elements, so later changes to the
        // caller's list do not reach this adapter.
        this.postList.clear()
        this.postList.addAll(postList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSearchResult: TextView = itemView.findViewById(R.id.tvSearchResult)
    }


}
