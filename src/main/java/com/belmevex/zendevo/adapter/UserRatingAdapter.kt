/*
 * Shows a fixed set of user reviews in a RecyclerView, each row with a name, a comment, an avatar
 * and a flag. The init block fills four parallel lists through addData when the adapter is built.
 * onBindViewHolder reads the same index from every list, and getItemCount takes the row count from
 * the name list alone.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R

class UserRatingAdapter(private val context: Context) :
    RecyclerView.Adapter<UserRatingAdapter.ViewHolder>() {

    /**
     * Looks up the four views of one inflated item_user_rating row once, so binding only has to
     * set values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvComment: TextView = itemView.findViewById(R.id.tvComment)
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
    }

    /**
     * These four lists are parallel: index i in each belongs to the same review. Only addData
     * keeps them aligned, by adding one entry to every list.
     */
    private val userList = ArrayList<String>()
    private val commentList = ArrayList<String>()
    private val flagList = ArrayList<Int>()
    private val avatarList = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.item_user_rating, parent, false)

        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        // Counting only userList is enough because addData grows all four lists together.
        return userList.size
    }

    /**
     * Position 2, for example, binds the name, comment, avatar and flag from the third addData
     * call.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvUsername.text = userList[position]
        holder.tvComment.text = commentList[position]
        holder.imgAvatar.setImageResource(avatarList[position])
        holder.imgFlag.setImageResource(flagList[position])
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block has to
     * stay below the list fields. The five calls give an item count of 5 before any row is bound.
     */
    init {
        addData("Lan Nguyễn", "App quá tuyệt vời, giao diện đẹp, mượt, dễ sử dụng, nhiêù tính năng. Tuyệt!", R.drawable.user_cmt_3, R.drawable.ic_vn)
        addData("Hoa Phạm", "Từ điển sử dụng rất tốt, rất thuận tiện, không cần chuyển đổi trung-việt hay việt-trung. Phần viết nét cũng rất rõ ràng. Rất tuyệt!", R.drawable.user_cmt_4, R.drawable.ic_vn)
        addData("Arjun Mehta", "Chinese English dictionary is very awesome app easy to find any word i love it this app i recommend you Download this app", R.drawable.user_cmt_1, R.drawable.ic_uk)
        addData("david miller", "Its really good dictionary app for Chinese translation. Very easy to learn new languages", R.drawable.user_cmt_2, R.drawable.ic_uk)
        addData("明月", "特别好的APP", R.drawable.user_cmt_5, R.drawable.ic_china)
    }

    /**
     * The avatar comes before the flag here, which matches the drawable order in the init calls.
     * No notify call is made, so rows added after the adapter is attached do not show until a
     * refresh.
     */
    fun addData(userName: String, comment: String, avatar: Int, flag: Int) {
        userList.add(userName)
        commentList.add(comment)
        avatarList.add(avatar)
        flagList.add(flag)
    }
}
