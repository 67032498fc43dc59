/*
 * Lets the user choose forum categories to follow and reports which ids to act on. setData loads
 * the list, pre-marking locally saved follows when no token exists, and keeps a Gson deep copy as
 * the baseline, while taps toggle followed on the working copy only. getChangeCategoriesId returns
 * the toggled ids when logged in, or all followed ids otherwise, and saves that list to
 * preferences.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson

class FilterCategoryAdapter(
    private val context: Context
) : RecyclerView.Adapter<FilterCategoryAdapter.ViewHolder>() {
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    private val categoryList = ArrayList<CategoryForum>()
    private val originalList = ArrayList<CategoryForum>()
    private val orgFollowedCategory = arrayListOf<Int>()

    /**
     * Fixed at construction, so a later login or logout does not change how setData marks items or
     * what getChangeCategoriesId returns.
     */
    private val isLogin = pref.token.isNotEmpty()

    init {
        orgFollowedCategory.addAll(pref.followedCategoryData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_chose_category_forum, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = categoryList[position]

        holder.tvCategoryName.text = data.name
        holder.tvCategoryName.isActivated = data.followed
        holder.tvCategoryName.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                data.followed = !data.followed
                it.isActivated = data.followed
            }, 0.96f)
        }
    }

    override fun getItemCount() = categoryList.size

    fun setData(categoryList: ArrayList<CategoryForum>) {
        this.categoryList.clear()
        if (!isLogin) {
            for (i in categoryList) {
                // This marks the caller's own objects, which keep followed = true afterwards.
                if (orgFollowedCategory.has(i.id)) {
                    i.followed = true
                }
            }
        }
        // The JSON round trip yields independent copies, so toggles in categoryList never reach
        // originalList or the caller's list.
        this.categoryList.addAll(Gson().fromJson(Gson().toJson(categoryList), Array<CategoryForum>::class.java))
        this.originalList.clear()
        this.originalList.addAll(Gson().fromJson(Gson().toJson(categoryList), Array<CategoryForum>::class.java))
        notifyDataSetChanged()
    }

    fun getChangeCategoriesId(): ArrayList<Int> {
        val followed = ArrayList<Int>()

        if (this.isLogin) {
            for (i in 0 until categoryList.size) {
                // Compares by index, relying on setData filling both lists from one source in the
                // same order.
                if (categoryList[i].followed != originalList[i].followed) {
                    followed.add(categoryList[i].id)
                }
            }
        } else {
            for (i in 0 until categoryList.size) {
                if (categoryList[i].followed) {
                    followed.add(categoryList[i].id)
                }
            }
        }

        // Saved in both modes, so after a logged-in call the stored list holds changed ids, not
        // followed ones.
        pref.followedCategoryData = followed
        return followed
    }

    fun ArrayList<Int>.has(value: Int): Boolean {
        for (i in this) {
            if (i == value) {
                return true
            }
        }
        return false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategory)
    }

}
