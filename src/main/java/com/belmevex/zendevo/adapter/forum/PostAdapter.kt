/*
 * Binds forum posts into a RecyclerView, where a null list entry becomes a load-more footer row
 * and every other entry becomes a post card. Each bind sizes the card, pulls a preview image out
 * of the post HTML, fills in the text and counters, and attaches tap handlers for comments, the
 * author sheet, vote, follow and an overflow popup. Vote and follow change the bound post object
 * first and then call ForumClient, undoing the change if the request fails. The popup, the block
 * action and the comment sheet callback rewrite postDataList and notify the adapter, and onEmpty
 * runs when a block or delete leaves the list empty. For paging, callers use replaceData for the
 * first page, then showLoadMore while fetching, then addData with the next page.
 */
package com.belmevex.zendevo.adapter.forum

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.activity.forum.PostEditorActivity
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.UserPostBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.app.UtilsHelper
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import java.util.regex.Pattern

/**
 * isMain picks the item layout and a fixed card width, and it also keeps the see-more label
 * visible. onEmpty is called only after a block or a delete has emptied the list.
 */
class PostAdapter(
    val context: Context, val fm: FragmentManager, private val isMain: Boolean = false,
    val onEmpty: (() -> Unit)? = null
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val POST_TYPE = 0
    private val LOAD_MORE_TYPE = 1

    /**
     * Holds posts in display order. A trailing null stands for the load-more footer. Block and the
     * comment sheet callback replace this reference with a new list, while replaceData and addData
     * change the current list in place.
     */
    var postDataList: ArrayList<PostData.Post?> = arrayListOf()

    /**
     * One bottom sheet instance is shared by the author-info taps on every card.
     */
    val userPostBSDF = UserPostBSDF()
    val pref = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * Used only to store a user when the block action is confirmed.
     */
    val historyDatabase: HistorySQLiteDatabase = HistorySQLiteDatabase.getInstance(context)

    /**
     * Holds the overflow popup that is showing now, so showPopupWindow can refuse to open a second
     * one.
     */
    var window: PopupWindow? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        if (viewType == POST_TYPE) {
            // The main layout and the forum layout differ in which optional views they hold, which
            // is why several ViewHolder fields are nullable.
            val view = if (isMain) {
                LayoutInflater.from(context).inflate(R.layout.item_post_main, parent, false)
            } else LayoutInflater.from(context).inflate(R.layout.item_post_forum, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false)
            holder = PostAdapter.LoadMoreHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return postDataList.size
    }

    /**
     * Binds a single post card. Footer holders are skipped, and so are null entries. Listeners are
     * attached again on every bind, so each one captures the post and position from the latest
     * bind of that holder.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder) return
        val adapter = this
        val layoutParams = holder.itemView.layoutParams
        // In main mode the card has a fixed width so that several cards fit side by side. For
        // example, screenWidth 1080 on a phone gives 1080 * 8 / 10 = 864, and on a tablet activity
        // 1080 * 2 / 3 = 720.
        layoutParams.width = if (isMain) {
            if (context is Activity && UtilsHelper.isTablet(context)) {
                pref.screenWidth * 2 / 3
            } else pref.screenWidth * 8 / 10
        } else
            ViewGroup.LayoutParams.MATCH_PARENT

        // Width is set before this null check, so it is applied even when the entry turns out to
        // be null.
        val post = postDataList[position] ?: return
        // bodyConvert may lose its image markup below, so the text shown in tvContent does not
        // repeat the preview image.
        var bodyConvert = StringHelper.formatTextHtml(post.body)
        // The full-size preview view is used when the layout has one; otherwise the mini one is
        // used. If neither exists, image extraction is skipped and the body keeps its image
        // markup.
        val memImageView = if (holder.memImageView != null) holder.memImageView else holder.memMiniImageView
        if (memImageView != null) {
            // Take the first image URL out of the body and show it as the preview image
            val regexTagImg = Pattern.compile("<img src=\"(H|h)ttps*://[^<>\"]+?\\.(png|jpeg|jpg|gif|svg)\".*?>", 0)
            val matcherTagImg = regexTagImg.matcher(bodyConvert)
            val imageUrl = if (matcherTagImg.find()) {
                val tagImgStr = matcherTagImg.group()
                val regexImg = Pattern.compile("(H|h)ttps*://[^<>\"]+?\\.(png|jpeg|jpg|gif|svg)", 0)
                val matcherImg = regexImg.matcher(tagImgStr)
                if (matcherImg.find()) {
                    val imgStr = matcherImg.group()
                    bodyConvert = bodyConvert.replace(tagImgStr, "")
                    imgStr.trim()
                } else ""
            } else {
                // When there is no img tag, it falls back to a bare image URL in the text. Any
                // newlines directly before it are removed together with the URL, and trim drops
                // them from the value that is loaded.
                val regexImg = Pattern.compile("\n*(H|h)ttps*://[^<>\"]+?\\.(png|jpeg|jpg|gif|svg)", 0)
                val matcherImg = regexImg.matcher(bodyConvert)
                if (matcherImg.find()) {
                    val imgStr = matcherImg.group()
                    bodyConvert = bodyConvert.replace(matcherImg.group(), "")
                    imgStr.trim()
                } else ""
            }
            if (imageUrl != "") {
                // The pattern also accepts a capitalised scheme, so it is lowered to "http" before
                // loading.
                val newUrl = imageUrl.replace("Http", "http")
                Glide.with(context).load(newUrl).into(memImageView)
                memImageView.visibility = View.VISIBLE
            } else memImageView.visibility = View.GONE

        }
        // Each tap handler runs its action as the callback of a 0.96 scale animation, so the
        // action starts after the press effect.
        holder.lnComment.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    showComment(post)
                }
            }, 0.96f)
        }

        holder.constraintInfomation.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    userPostBSDF.showArticleOfUser(fm, post.author)
                }
            }, 0.96f)
        }

        holder.tvPostName.text = post.title
        // Tapping the title, like tapping see-more, flips the holder's isShowMore flag and opens
        // the comment sheet for this post.
        holder.tvPostName.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    holder.isShowMore = !holder.isShowMore
                    showComment(post)
                }

            }, 0.96f)
        }

        // Posts without an author image show the launcher icon, which also replaces any image left
        // from a recycled holder.
        if (post.author.image.isNullOrEmpty()) {
            holder.imgAvatar.setImageResource(R.mipmap.ic_launcher)
        } else {
            Glide.with(context).load(post.author.image).into(holder.imgAvatar)
        }

        holder.tvUsername.text = post.author.username
        holder.tvContent?.let {

            // LinkMovementMethod makes links in the formatted HTML clickable inside the TextView.
            it.movementMethod = LinkMovementMethod.getInstance()

            ApplicationUtils.setTextSelected(it)

            val bodyConvertSpanned = StringHelper.formatSpanned(bodyConvert)
            // Trimming removes leading and trailing whitespace left behind after the image markup
            // was removed.
            val bodySpanned = SpannableString(bodyConvertSpanned).trim()

            it.text = bodySpanned

            it.visibility = if (bodySpanned.isNullOrEmpty()) View.GONE else View.VISIBLE

            // In forum mode, bodies of 150 characters or fewer hide see-more, and a 151-character
            // body shows it. In main mode the label is always shown.
            if (bodySpanned.length <= 150 && !isMain) {
                holder.tvShowMore?.visibility = View.GONE
            } else {
                holder.tvShowMore?.apply {
                    visibility = View.VISIBLE
                    text = this@PostAdapter.context.getString(R.string.see_more)
                }
            }
            holder.tvShowMore?.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        adapter.apply {

                            holder.isShowMore = !holder.isShowMore

                            showComment(post)
                        }
                    }
                }, 0.96f)
            }

        }

        holder.imgMore.setOnClickListener {
            showPopupWindow(it, post, position)
        }

        // Counters are drawn as a localized label plus the number, for example "Comment 3".
        holder.tvCommentCount.text = "${context.getString(R.string.comment)} ${post.total_comment}"

        holder.tvPostInformation.text = post.author.label
        StringHelper.setUserLabelRank(context, post.author.label, holder.tvPostInformation)

        holder.tvPostInformationTime.text = StringHelper.secondToTimeAgo(context, post.created_at)

        holder.tvLike.text = "${context.getString(R.string.love)} ${post.votes}"
        // The icon and text colour follow post.voted, so the card matches the state that the vote
        // handler leaves on the post.
        holder.imgLike.setImageResource(if (post.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray)
        holder.tvLike.setTextColor(
            ContextCompat.getColor(
                context,
                if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
            )
        )

        holder.lnLike.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Vote needs a stored token. Without one, an alert offers to open
                    // SignInActivity.
                    if (pref.token.isNotEmpty()) {
                        // The flag, count and icon change locally before the request is sent.
                        // A failed request reverts them.
                        post.voted = !post.voted

                        if (post.voted) {
                            post.votes += 1
                        } else {
                            post.votes -= 1
                        }

                        // The success callback does nothing because the card is already redrawn
                        // below.
                        ForumClient.voteArticle(pref.token, post.slug, {

                        }, {
                            // Undo on failure: in the example, voted goes back to false and votes
                            // goes back to 5. The whole list is then redrawn, because this holder
                            // may now be showing a different post.
                            post.voted = !post.voted
                            if (post.voted) post.votes += 1 else post.votes -= 1
                            notifyDataSetChanged()
                            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                        })
                        // This redraws only this holder, straight away, without waiting for the
                        // request.
                        holder.tvLike.text = "${context.getString(R.string.love)} ${post.votes}"
                        holder.imgLike.setImageResource(if (post.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray)
                        holder.tvLike.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
                            )
                        )
                    } else {
                        // The positive action opens sign-in. The argument order follows
                        // SimpleAlert.showAlert: context, title, message, positive label, negative
                        // label, then actions.
                        SimpleAlert.showAlert(
                            context, context.getString(R.string.not_login), context.getString(R.string.login_to_use_this_feture),
                            context.getString(R.string.login), context.getString(R.string.cancel),
                            null, object : VoidCallback {
                                override fun execute() {
                                    context.startActivity(Intent(context, SignInActivity::class.java))
                                }
                            }
                        )
                    }
                }
            }, 0.96f)

        }

        holder.tvFollowCount.text = "${context.getString(R.string.follow)} ${post.follows}"
        holder.imgFollow.setImageResource(
            if (post.followed) R.drawable.ic_remove_red_eye_black_24dp
            else R.drawable.ic_outline_remove_red_eye_24
        )

        // Follow uses the same pattern as vote: sign-in check, local toggle with ±1 on follows, a
        // ForumClient request, and an undo plus full redraw if it fails.
        holder.lnFollow.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (pref.token.isNotEmpty()) {
                        post.followed = !post.followed

                        if (post.followed) {
                            post.follows += 1
                        } else {
                            post.follows -= 1
                        }

                        ForumClient.followArticle(pref.token, post.slug, {

                        }, {
                            // Example: followed false and follows 2 becomes true and 3 on tap, and
                            // a failure brings it back to false and 2.
                            post.followed = !post.followed
                            if (post.followed) post.follows += 1 else post.follows -= 1
                            notifyDataSetChanged()
                            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                        })
                        holder.tvFollowCount.text = "${context.getString(R.string.follow)} ${post.follows}"
                        holder.imgFollow.setImageResource(
                            if (post.followed) R.drawable.ic_remove_red_eye_black_24dp
                            else R.drawable.ic_outline_remove_red_eye_24
                        )
                    } else {
                        SimpleAlert.showAlert(
                            context, context.getString(R.string.not_login), context.getString(R.string.login_to_use_this_feture),
                            context.getString(R.string.login), context.getString(R.string.cancel),
                            null, object : VoidCallback {
                                override fun execute() {
                                    context.startActivity(Intent(context, SignInActivity::class.java))
                                }
                            }
                        )
                    }
                }
            }, 0.96f)

        }

        // The crown and the VIP label are both shown only when premium equals 1, and both share
        // the same visibility.
        holder.imgCrowns.visibility = if (post.author.premium == 1) View.VISIBLE else View.GONE
        holder.tvVip.visibility = holder.imgCrowns.visibility
        holder.tvCategory.text = post.category.name

    }

    /**
     * Opens the reply sheet for a post. The callback the sheet receives gets a post and rebuilds
     * the list without every entry whose author id matches that post's author, then redraws
     * everything. Footer nulls are kept, because their author id is null.
     */
    private fun showComment(post: PostData.Post) {
        val bsdf = ReplyPostBSDF {
            val newPostList = arrayListOf<PostData.Post?>()
            postDataList.forEach { u ->
                if (u?.author?.id != it.author.id) newPostList.add(u)
            }
            postDataList = newPostList
            notifyDataSetChanged()
        }
        // A new sheet is built on each call, so isAdded is checked on that new instance before it
        // is shown.
        if (!bsdf.isAdded) bsdf.showSheet(fm, post)
    }

    /**
     * Builds and shows the overflow popup anchored under viewPos. Its options depend on whether
     * the post's author id matches the stored userId.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showPopupWindow(viewPos: View, post: PostData.Post, position: Int) {
        // Only one popup at a time: a tap while one is showing is ignored.
        if (window?.isShowing == true) return

        window = PopupWindow(context)

        val layout = LayoutInflater.from(context).inflate(R.layout.layout_popup_item_post_forum, null, false)
        window?.apply {
            contentView = layout
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            // A transparent background together with the outside-touch and focus flags lets a tap
            // outside or the back key dismiss the popup.
            isFocusable = true
        }

        val lnDelete = layout.findViewById<LinearLayout>(R.id.lnDelete)
        val lnReport = layout.findViewById<LinearLayout>(R.id.lnReport)
        val lnEdit = layout.findViewById<LinearLayout>(R.id.lnEdit)
        val divider1 = layout.findViewById<View>(R.id.viewDivider1)
        val divider2 = layout.findViewById<View>(R.id.viewDivider2)
        val blockDivider = layout.findViewById<View>(R.id.viewDividerBlock)
        val blockUser = layout.findViewById<View>(R.id.lnBlock)

        // Someone else's post: delete, edit and their dividers are hidden, leaving block and
        // report.
        if (post.author?.id != pref.userId) {
            lnDelete.visibility = View.GONE
            divider1.visibility = View.GONE
            divider2.visibility = View.GONE
            lnEdit.visibility = View.GONE
            blockUser.setOnClickListener {
                context.getString(R.string.confirm_block).let { tlt ->
                    SimpleAlert.showAlert(
                        context, tlt,
                        context.getString(R.string.confirm_block_detail),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                window?.dismiss()

                                // Block rebuilds the list without every post by this author, not
                                // just the tapped one, and keeps null footer entries.
                                val newPostList = arrayListOf<PostData.Post?>()

                                postDataList.forEach { u ->
                                    if (!(u?.author != null && u.author.id == post.author.id)) newPostList.add(u)
                                }

                                postDataList = newPostList

                                notifyDataSetChanged()
                                // Because of the rebuild above, one block can empty the list even
                                // when it held several posts.
                                if (postDataList.isEmpty()) onEmpty?.invoke()
                                // The block is stored in the history database after the list is
                                // updated.
                                historyDatabase.handleBlockUser.blockUser(post.author)
                                Toast.makeText(
                                    context,
                                    R.string.blocked_user_successfully,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                }
            }
            lnReport.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        window?.dismiss()

                        // The report dialog is given the post slug and the article type. The two
                        // lambdas handle success and failure.
                        SimpleAlert.showForumReporter(context, post.slug, SimpleAlert.ARTICLE_TYPE, {
                            Toast.makeText(context, R.string.reported, Toast.LENGTH_SHORT).show()
                        }, {
                            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                        })
                    }
                }, 0.96f)
            }
        } else {
            // The signed-in user's own post: block and report are hidden, leaving delete and edit.
            blockUser.visibility = View.GONE
            blockDivider.visibility = View.GONE
            lnReport.visibility = View.GONE
            divider1.visibility = View.GONE
            lnDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        window?.dismiss()

                        SimpleAlert.showAlert(
                            context, context.getString(R.string.confirm_delete_post), null,
                            context.getString(R.string.ok), context.getString(R.string.cancel),
                            null, object : VoidCallback {
                                override fun execute() {
                                    // The row is removed locally before the delete request is
                                    // sent. On failure only a toast is shown, and the list is not
                                    // restored.
                                    postDataList.removeAt(position)
                                    notifyItemRemoved(position)
                                    notifyItemRangeChanged(position, postDataList.size - 1)
                                    if (postDataList.isEmpty()) onEmpty?.invoke()
                                    ForumClient.deleteArticle(pref.token, post.slug, {
                                        // On success an EVENT_EDIT_POST event is posted on the
                                        // default EventBus, so subscribers elsewhere can reload.
                                        EventBus.getDefault().post(EventMessage(EventState.EVENT_EDIT_POST, ""))
                                        Toast.makeText(context, R.string.deleted, Toast.LENGTH_SHORT).show()
                                    }, {
                                        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                                    })
                                }
                            }, {

                            }, true
                        )
                    }
                }, 0.96f)

            }
            lnEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        window?.dismiss()
                        val intent = Intent(context, PostEditorActivity::class.java)
                        // The whole post is sent to the editor as a JSON string in the "postEdit"
                        // extra.
                        intent.putExtra("postEdit", Gson().toJson(post))
                        context.startActivity(intent)
                    }
                }, 0.96f)
            }
        }
        // The popup is shown only after its contents and listeners are set up, so it never appears
        // half configured.
        window?.showAsDropDown(viewPos)
    }

    /**
     * Replaces the contents of the current list object in place and redraws everything, dropping
     * any footer entry.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: List<PostData.Post?>) {
        postDataList.clear()
        postDataList.addAll(data)
        notifyDataSetChanged()

    }

    /**
     * Swaps in an edited post by matching id. It stops at the first match through a non-local
     * return from the inline forEachIndexed, so later duplicates stay unchanged. Nothing happens
     * if no id matches.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEditPost(post: PostData.Post) {
        postDataList.forEachIndexed { index, post1 ->
            if (post1?.id == post.id) {
                postDataList[index] = post
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Appends a page of posts after the footer is removed, so the new posts follow the existing
     * ones and not a null row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(data: List<PostData.Post?>) {

        hideLoadMore()

        this.postDataList.addAll(data)
        notifyDataSetChanged()

    }

    /**
     * A null entry is the load-more footer. Every post object maps to POST_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (postDataList[position]) {
            null -> LOAD_MORE_TYPE
            else -> POST_TYPE
        }
    }

    /**
     * Adds the footer as a trailing null and notifies only that last index. Call it before
     * fetching a page, and pair it with addData.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showLoadMore() {
        postDataList.add(null)
        notifyItemInserted(postDataList.size - 1)
    }

    /**
     * Expects a non-empty list, because last() throws on an empty one. A list that does not end in
     * null is left unchanged.
     */
    private fun hideLoadMore() {
        if (postDataList.last() == null) {
            postDataList.removeAt(postDataList.size - 1)
            notifyItemRemoved(postDataList.size - 1)
        }
    }

    /**
     * Caches the views of one post card. The nullable fields are views that exist in only one of
     * the two item layouts, and the rest must exist in both, or the non-null lookup fails when the
     * holder is created.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val tvPostName: TextView = itemView.findViewById(R.id.tvPostName)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvPostInformation: CustomTextView = itemView.findViewById(R.id.tvPostInformation)
        val tvPostInformationTime: TextView = itemView.findViewById(R.id.tv_infor_time)
        val tvContent: TextView? = itemView.findViewById(R.id.tvContent)
        val tvShowMore: TextView? = itemView.findViewById(R.id.tvShowMore)
        val imgLike: ImageView = itemView.findViewById(R.id.imgLike)
        val imgFollow: ImageView = itemView.findViewById(R.id.imgFollow)
        val tvLike: TextView = itemView.findViewById(R.id.tvLikeCount)
        val tvCommentCount: TextView = itemView.findViewById(R.id.tvCommentCount)
        val tvFollowCount: TextView = itemView.findViewById(R.id.tvFollowCount)
        val lnLike: View = itemView.findViewById(R.id.lnLike)
        val lnComment: View = itemView.findViewById(R.id.lnComment)
        val lnFollow: View = itemView.findViewById(R.id.lnFollow)
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val imgMore: ImageView = itemView.findViewById(R.id.imgMore)
        val imgCrowns: ImageView = itemView.findViewById(R.id.imgCrown)
        val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)
        val tvVip: TextView = itemView.findViewById(R.id.tvVIP)
        /**
         * Per-holder flag that the title and see-more taps flip. It stays with the holder, not the
         * post, so it carries over when the holder is recycled.
         */
        var isShowMore: Boolean = false
        val constraintInfomation: View = itemView.findViewById(R.id.constraintInformation)
        val wvContent: WebView? = itemView.findViewById(R.id.wvContent)
        /**
         * onBindViewHolder uses imgMeme when it exists and otherwise falls back to imgMemeMini.
         */
        val memImageView: ImageView? = itemView.findViewById(R.id.imgMeme)
        val memMiniImageView: ImageView? = this.itemView.findViewById(R.id.imgMemeMini)
    }

    /**
     * The footer row has no views to bind, and onBindViewHolder returns at once for it.
     */
    class LoadMoreHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

}
