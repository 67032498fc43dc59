/*
 * Feeds a RecyclerView that shows one forum post followed by its comment thread. Row 0 is the
 * post, row 1 is a sort bar, and every later row maps to commentList at position minus two.
 * commentList mixes top-level comments, their replies while expanded, and an Int sentinel that
 * stands for a loading or empty placeholder row. parentCommentList keeps the top-level comments
 * alone, so reversedData can rebuild the list in the other order. Reply taps record
 * parentPosition, commentId and replyPosition before firing onReplyParentComment or
 * onReplyChildComment, and addComment reads parentPosition to place a reply. Most list changes end
 * in notifyDataSetChanged, so every row rebinds with fresh positions.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.UserPostBSDF
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONObject

/**
 * rvComment is used only for smoothScrollToPosition after expanding, collapsing or adding
 * comments. onCloseDetail runs after the user confirms blocking the post's author. onHideKeyboard
 * runs before a popup opens from the post header or from a top-level comment.
 */
class ReplyPostAdapter(
    val context: Context,
    var post: PostData.Post,
    private val rvComment: RecyclerView,
    internal val onCloseDetail: () -> Unit,
    val onHideKeyboard: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Id of the top-level comment a new reply belongs to. It is set by a reply tap on a top-level
     * comment or, through getParentComment, by a reply tap on a reply.
     */
    var commentId: Int? = null
    /**
     * The parent's commentList index plus its child_count, set at the same moments as commentId.
     * While the replies sit right under the parent, this is the index of the last of them, so one
     * past it is where a new reply lands.
     */
    var replyPosition: Int? = null
    /**
     * One popup is shared by the post menu and every comment menu. Both builders return early
     * while it is showing, so a second tap never stacks another window.
     */
    internal var window: PopupWindow? = null
    /**
     * View types returned by getItemViewType. POST_TYPE is handled by the else branch of
     * onCreateViewHolder.
     */
    companion object {
        const val POST_TYPE = 0
        const val PARENT_COMMENT = 1
        const val CHILD_COMMENT = 2
        const val SORT_TYPE = 3
        const val LOADING_TYPE = 4
    }

    /**
     * Holds the rows after the two headers: CommentData.ParentComment, CommentData.Comment for
     * expanded replies, or an Int sentinel for the loading or placeholder row, which showLoading
     * and showPlaceHolder append at the end. Example: [P1, C1, C2, P2] gives six rows, with C1 at
     * adapter position 3.
     */
    var commentList: ArrayList<Any> = ArrayList()

    /**
     * Last post body HTML handed to the WebView. Rebinding the post row with the same body returns
     * early, so the page is not reloaded each time notifyDataSetChanged runs.
     */
    var webViewContnt = ""
    /**
     * Read during binding for night mode, font choice, token and user id.
     */
    internal val pref: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * Set by the host. Each is invoked with the comment being answered, after the reply fields of
     * this adapter have been filled in.
     */
    var onReplyParentComment: (CommentData.ParentComment) -> Unit = {}
    var onReplyChildComment: (CommentData.Comment) -> Unit = {}
    /**
     * Invoked from the post's comment button once its press animation ends.
     */
    var openCommentCallback: () -> Unit = {}

    /**
     * commentList index of the top-level comment being replied to, or of the comment whose edit
     * entry was tapped. It is -1 until one of those happens. addComment indexes commentList with
     * it, so a reply can only be added after it holds a valid index.
     */
    var parentPosition = -1

    /**
     * Chooses what the sentinel row shows: the loading animation when true, the empty or
     * not-logged-in hint when false. showLoading and showPlaceHolder set it before adding the
     * sentinel.
     */
    private var isLoading: Boolean = true

    /**
     * Keyed by the top-level comment object. A value of true means its replies are currently
     * spliced into commentList. A missing entry counts as collapsed, because every check compares
     * against true.
     */
    private var wasShowChildComment: HashMap<Any, Boolean> = hashMapOf()

    /**
     * Holds top-level comments only, in display order, filled by setData and addComment.
     * reversedData rebuilds commentList from it, which is why replies and the sentinel disappear
     * after a sort.
     */
    private val parentCommentList: ArrayList<CommentData.ParentComment> = arrayListOf()

    private fun getInflate(res: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(res, parent, false)

    /**
     * POST_TYPE and any unknown type get the post layout wrapped in PostAdapter's ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PARENT_COMMENT -> CommentHolder(getInflate(R.layout.item_comment_post, parent))
            CHILD_COMMENT -> ReplyCommentHolder(getInflate(R.layout.item_reply_comment, parent))
            SORT_TYPE -> SortCommentHolder(getInflate(R.layout.item_sort_comment, parent))
            LOADING_TYPE -> LoadingHolder(getInflate(R.layout.item_place_holder, parent))
            else -> PostAdapter.ViewHolder(getInflate(R.layout.item_post_forum_detail, parent))
        }
    }

    /**
     * The two header rows are always counted, so an empty commentList still shows the post and the
     * sort bar. A commentList of size 3 gives 5 rows.
     */
    override fun getItemCount(): Int = commentList.size + 2

    /**
     * Rows from 2 on look at commentList[position - 2]. An Int is the sentinel, a ParentComment is
     * a top-level comment, and anything else is treated as a reply. Example: with [P1, C1, 0],
     * position 4 reads index 2, which is the Int, and gives LOADING_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> POST_TYPE
            1 -> SORT_TYPE
            else -> if (commentList[position - 2] is Int) LOADING_TYPE else if (commentList[position - 2] is CommentData.ParentComment) PARENT_COMMENT else CHILD_COMMENT
        }
    }

    /**
     * Binds by holder class rather than by view type. Click listeners capture the position at bind
     * time; because most list changes call notifyDataSetChanged, rows rebind and those captured
     * positions are refreshed.
     */
    override fun onBindViewHolder(holders: RecyclerView.ViewHolder, position: Int) {

        // Named colour for the expand arrow in the see-more text, following night mode.
        val textRes = if (pref.isNightMode) "white" else "black"

        if (holders is PostAdapter.ViewHolder) {

            val content = StringHelper.formatTextHtml(post.body)
            holders.tvPostName.text = post.title

            // tvPostName is set before this check, so it always follows post.title. Everything
            // after this point, listeners included, stays as it was bound the first time this body
            // was rendered.
            if (webViewContnt == content) return

            webViewContnt = content

            holders.lnComment.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    openCommentCallback.invoke()
                }, 0.96f)
            }

            // Authors without an image get the launcher icon. Setting it explicitly also replaces
            // any avatar left from an earlier binding of this holder.
            if (!post.author.image.isNullOrEmpty()) {
                Glide.with(context).load(post.author.image)
                    .into(holders.imgAvatar)
            } else {
                holders.imgAvatar.setImageResource(R.mipmap.ic_launcher)
            }

            holders.constraintInfomation.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {

                }, 0.96f)
            }

            holders.tvUsername.text = post.author.username

            // Matches http or https links, also with a capital H. A match stops at a space, angle
            // bracket, newline or quote, so a link inside an attribute ends before its closing
            // quote.
            val pr: Pattern =
                Pattern.compile(
                    "(H|h)ttps*://[^ <>\n\"]+"
                )
            // The matcher walks the original content while replacements go into newContent, so
            // match offsets never shift during the loop.
            val m: Matcher = pr.matcher(content)

            var newContent = content

            while (m.find()) {

                val link = m.group()

                // Checks whether the text built so far already wraps this link, either as an
                // anchor href or as an image src.
                val pHref: Pattern = Pattern.compile(
                    "(<a.+?href=\"${Pattern.quote(link)}\".*?>.+?</a>)|(<img src=\"${Pattern.quote(link)}\".*?>)"
                )

                val mHref = pHref.matcher(newContent)

                // When the link is already wrapped, every anchor pointing at it becomes an img
                // tag, an existing img is left alone, and the plain-text rewrites below are
                // skipped. Example: an image link written twice is wrapped on its first match, and
                // its second match finds that img and stops here.
                if (mHref.find()) {
                    newContent =
                        newContent.replace(Regex("<a.+?href=\"${Regex.escape(link)}\".*?>.+?</a>"), Regex.escapeReplacement("<img src=\"${link}\">"))

                    continue
                }

                // The leading dot matches any character, and the extension may sit anywhere in the
                // link, not only at its end. Matching links become img tags; all other links
                // become anchors that show their own text.
                val pImg: Pattern = Pattern.compile(
                    ".(png|jpg|jpeg|gif|svg)"
                )

                val mImg = pImg.matcher(link)

                if (mImg.find()) {

                    // String.replace swaps every copy of the link in newContent at once.
                    newContent = newContent.replace(link, "<img src=\"${link}\">")

                } else {
                    newContent = newContent.replace(link, "<a href=\"$link\">$link</a>")
                }
            }
            // Runs only when the holder has a WebView. The page is the rewritten body followed by
            // a viewport meta tag and a style block.
            holders.wvContent?.run {
                setBackgroundColor(Color.TRANSPARENT)
                this.settings.loadWithOverviewMode = true
                this.settings.useWideViewPort = true

                this.setInitialScale(1)

                // In night mode the body text is set to white and, in selectCss, links to orange.
                // Day mode adds neither rule.
                val black = if (pref.isNightMode)  "color: white;" else ""

                val selectCss = if (pref.isNightMode)  " a{color:orange;}" else ""

                // A fontFamily of 0 selects the bundled font declared by @font-face. Any other
                // value writes "system" as the family name.
                val finalFontType = if (pref.fontFamily == 0) "myFont" else "system"

                val html =
                    "$newContent<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/> <style type=\"text/css\">@font-face {font-family: myFont;src: url(\"font/chalkboardseregular.ttf\")} body{font-family: $finalFontType; $black} $selectCss</style>"


                loadDataWithBaseURL(
                    "file:///android_res/",
                    html, "text/html", "utf-8", null
                )
            }

            holders.tvCommentCount.text =
                context.getString(R.string.comment) + " " + post.total_comment

            holders.tvPostInformation.text = post.author.label

            StringHelper.setUserLabelRank(context, post.author.label, holders.tvPostInformation)

            holders.tvPostInformationTime.text =
                StringHelper.secondToTimeAgo(context, post.created_at)
            holders.tvLike.text = context.getString(R.string.love) + " " + post.votes
            holders.imgLike.setImageResource(
                if (post.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray

            )
            holders.tvLike.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )

            holders.imgMore.setOnClickListener {
                onHideKeyboard.invoke()
                showPopupPost(it, post)
            }

            // The like is optimistic: the count, heart and text colour change before the request
            // is sent.
            holders.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    post.run {
                        if (voted) {
                            votes -= 1
                            voted = false
                        } else {
                            votes += 1
                            voted = true
                        }
                        holders.tvLike.text =
                            context.getString(R.string.love) + " " + votes

                        holders.imgLike.setImageResource(
                            if (voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray

                        )

                        holders.tvLike.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (voted) R.color.colorTypeWord else R.color.colorTextGray
                            )
                        )
                    }

                    // success does nothing and failure undoes the flip. Example: 5 unliked becomes
                    // 6 liked on the tap; a failure then sets voted back to false and adds -1,
                    // returning to 5.
                    ForumClient.votePost(pref.token, post.id, success = {}, failure = {
                        post.run {
                            voted = !voted
                            votes += if (voted) 1 else -1
                        }
                        holders.tvLike.text = context.getString(R.string.love) + " " + post.votes
                        holders.imgLike.setImageResource(
                            if (post.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray
                        )
                        holders.tvLike.setTextColor(
                            ContextCompat.getColor(context, if (post.voted) R.color.colorTypeWord else R.color.colorTextGray)
                        )
                    })

                }, 0.96f)
            }

            holders.tvFollowCount.text =
                context.getString(R.string.follow) + " " + post.follows


            holders.imgFollow.setImageResource(
                if (post.followed) R.drawable.ic_remove_red_eye_black_24dp else R.drawable.ic_outline_remove_red_eye_24
            )

            // Unlike the like button, follow changes nothing until the server answers with
            // status_code 200. Any other answer, a non-object response or a failure leaves the
            // counter as it was.
            holders.lnFollow.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    ForumClient.followPost(
                        pref.token,
                        post.id,
                        success = { res ->
                            if (res.isJsonObject) {
                                val json = res.asJsonObject
                                when (json?.get("status_code")?.asInt) {
                                    200 -> {

                                        // The count moves before followed flips, so it reads the
                                        // old state. Example: 3 followers and not followed becomes
                                        // 4 and followed.
                                        if (post.followed) {
                                            post.follows -= 1
                                        } else {
                                            post.follows += 1
                                        }

                                        post.followed = !post.followed

                                        holders.tvFollowCount.text =
                                            context.getString(R.string.follow) + " " + post.follows


                                        holders.imgFollow.setImageResource(
                                            if (post.followed) R.drawable.ic_remove_red_eye_black_24dp else R.drawable.ic_outline_remove_red_eye_24
                                        )
                                    }
                                }
                            }
                        },
                        failure = {
                        })
                }, 0.96f)
            }

            holders.tvCategory.text = post.category.name
            // Only premium == 1 shows the crown, and the VIP label copies the crown's visibility.
            holders.imgCrowns.visibility = if (post.author.premium == 1) View.VISIBLE else View.GONE
            holders.tvVip.visibility = holders.imgCrowns.visibility

        } else if (holders is SortCommentHolder) {

            val commentCount = post.total_comment.toString() + " " + context.getString(R.string.comments)

            holders.tvCommentCount.text = commentCount

            // When the only entry is the sentinel (loading or empty placeholder), the sort bar is
            // hidden and the method returns before wiring the options. Any real comment shows the
            // bar again.
            if (commentList.size == 1 && commentList.last() is Int) {
                holders.itemView.visibility = View.GONE
                return
            } else {
                holders.itemView.visibility = View.VISIBLE
            }

            // Colours both options from their activated state. That state lives on the views
            // themselves, so it carries over when this holder is rebound.
            holders.checkActive(holders.tvOptionLatest)
            holders.checkActive(holders.tvOptionOldest)

            // Tapping the inactive option activates it, deactivates the other and reverses
            // parentCommentList. Tapping the active option only recolours it. With two options,
            // every real switch is exactly one reversal, so the order stays in step with the
            // highlighted option.
            holders.tvOptionLatest.setOnClickListener {
                if (!it.isActivated) {
                    it.isActivated = true
                    holders.tvOptionOldest.isActivated = false
                    reversedData()
                }
                holders.checkActive(holders.tvOptionLatest)
            }

            holders.tvOptionOldest.setOnClickListener {
                if (!it.isActivated) {
                    it.isActivated = true
                    holders.tvOptionLatest.isActivated = false
                    reversedData()
                }
                holders.checkActive(holders.tvOptionOldest)
            }

            // Both options get the width of the wider one, taken from their last measurement.
            var finalWidth = holders.tvOptionLatest.measuredWidth
            if (holders.tvOptionOldest.measuredWidth > finalWidth) {
                finalWidth = holders.tvOptionOldest.measuredWidth
            }

            holders.tvOptionOldest.layoutParams.width = finalWidth
            holders.tvOptionLatest.layoutParams.width = finalWidth

        } else if (holders is CommentHolder) {

            val data = commentList[position - 2] as CommentData.ParentComment
            holders.tvUserName.text = data.author.username

            // Called before the custom selection menu is attached, so selection is switched on
            // afterwards by the posted step in setSelectable.
            setSelectable(holders.tvCommentContent)

            // stringCallBack is the callback this menu receives; it opens DetailSearchActivity
            // with whatever text it is given.
            ApplicationUtils.setCustomSelectTextMenu(
                context,
                holders.tvCommentContent,
                stringCallBack
            )

            // Counts the entries in child_comment. child_count is a separate figure, and it is the
            // one that addComment increments.
            holders.tvCommentCount.text =
                context.getString(R.string.comment) + " " + data.child_comment.size

            holders.tvLikeCount.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (data.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )

            holders.imgLike.setImageResource(
                if (data.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray
            )

            holders.tvLikeCount.text = context.getString(R.string.love) + " " + data.votes
            holders.tvCommentInfo.text = data.author.label

            StringHelper.setUserLabelRank(context, data.author.label, holders.tvCommentInfo)

            holders.tvCommentInfoTime.text =
                StringHelper.secondToTimeAgo(context, data.created_at)
            // The explicit fallback matters on recycled rows: without it, the avatar from the
            // previously bound comment would remain.
            if (!data.author.image.isNullOrEmpty()) {
                Glide.with(context).load(data.author.image)
                    .into(holders.imgAvatar)
            } else {
                holders.imgAvatar.setImageResource(R.mipmap.ic_launcher)
            }

            holders.imgAvatar.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                }, 0.96f)
            }

            holders.lnComment.setOnClickListener {
                // Replying needs a token. Without one, a login alert is shown instead.
                if (pref.token.isNotEmpty()) {
                    AnimationHelper.scaleAnimation(it, {
                        // The reply goes under this comment (its place in commentList, after the two header rows).
                        parentPosition = position - 2
                        commentId = data.id
                        // Example: a comment at index 3 with child_count 2 gives replyPosition 5,
                        // which is the index of its second reply when the replies are expanded.
                        replyPosition = data.child_count + parentPosition
                        onReplyParentComment.invoke(data)
                    }, 0.96f)
                } else {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.not_login),
                        context.getString(R.string.login_to_use_this_feture),
                        context.getString(R.string.login),
                        context.getString(R.string.cancel),
                        null,
                        {
                        }
                    )
                }
            }

            // The see-more link shows only while the comment has replies and they are not spliced
            // into the list.
            holders.tvShowCommentChild.visibility =
                if (data.child_comment.isNotEmpty() && wasShowChildComment[data] != true) View.VISIBLE else View.GONE

            // formatSpanned renders the font and big tags, so the arrow takes the textRes colour
            // and a larger size.
            holders.tvShowCommentChild.text = StringHelper.formatSpanned(
                "<font color=\"$textRes\"><big>▾</big></font> " + context.getString(R.string.see_more) + " " + data.child_comment.size.toString() + " " + context.getString(R.string.comments)
            )

            holders.tvShowCommentChild.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    if (wasShowChildComment[data] != true) {

                        // position - 2 is the parent's index, so position - 1 is the slot right
                        // after it. A parent in last place simply appends. Example: a parent at
                        // row 4 is index 2, and its replies are inserted from index 3.
                        if (position - 2 < commentList.size - 1) {
                            commentList.addAll(
                                position - 1,
                                data.child_comment
                            )
                        } else {
                            commentList.addAll(data.child_comment)
                        }
                        // Scrolls to the row of the last inserted reply. Example: a parent at row
                        // 4 with two replies scrolls to row 6.
                        rvComment.smoothScrollToPosition(position + data.child_comment.size)
                    } else {
                        // Collapsing removes by id, so any Comment row whose id appears among this
                        // parent's replies is removed, wherever it sits.
                        commentList.removeAll {
                            it is CommentData.Comment && data.child_comment.any { comment -> comment.id == it.id }
                        }
                        rvComment.smoothScrollToPosition(position)
                    }
                    // Flips the flag. An absent entry counts as false, so the first toggle stores
                    // true.
                    wasShowChildComment[data] = wasShowChildComment[data] != true
                    notifyDataSetChanged()
                }, 0.96f)
            }

            // Pulls the first image link out of the body into imgMeme and returns the remaining
            // text. The result is empty when the comment is only an image.
            val content =
                checkHasImageComment(data.body, holders.imgMeme)

            if (content.isEmpty()) {
                holders.tvCommentContent.visibility = View.GONE
            } else {

                holders.tvCommentContent.apply {
                    visibility = View.VISIBLE
                    movementMethod = LinkMovementMethod.getInstance()

                    // Bodies of 70 characters or more start collapsed to their first 50 characters
                    // plus a see-more label. Example: a 120-character body shows 50 characters,
                    // then "...(" and the label. The length is taken from the raw body, markup
                    // included.
                    text = if (!holders.isSeeMoreBody && content.length >= 70) {
                        val firstValue = content.substring(0, 50)

                        val finalText = "$firstValue...(" + context.getString(R.string.see_more) + ")"
                        val spannable = SpannableString(finalText)
                        // expands the shortened comment to its full text
                        val spanClick = object : ClickableSpan() {
                            override fun onClick(view: View) {
                                holders.tvCommentContent.movementMethod = LinkMovementMethod.getInstance()
                                holders.tvCommentContent.text =
                                    StringHelper.formatSpanned(StringHelper.checkMarkVocab(content, historyDatabase, stringCallBack))
                                // The flag is held by the view holder, not by the comment data.
                                holders.isSeeMoreBody = true
                            }
                        }

                        try {
                            // The span covers only the label: start is just past the last "(" and
                            // end is the last ")". Both come from finalText, so a "(" inside the
                            // first 50 characters does not move them.
                            val start = finalText.lastIndexOf("(") + 1
                            val end = finalText.lastIndexOf(")")

                            if (start >= 0 && end <= spannable.length) {
                                spannable.setSpan(
                                    spanClick, start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                spannable.setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.color_10
                                        )
                                    ), start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                spannable.setSpan(
                                    RelativeSizeSpan(0.8f), start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        } catch (e: Exception) {
                        }
                        spannable
                    } else checkHasLinkComment(content)
                }
            }

            // Same local toggle as the post like. voteComment passes empty callbacks, so a failed
            // request leaves the toggled count on screen.
            holders.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    data.run {
                        if (voted) {
                            votes -= 1
                            voted = false
                        } else {
                            votes += 1
                            voted = true
                        }
                        holders.tvLikeCount.text =
                            context.getString(R.string.love) + " " + votes
                        holders.imgLike.setImageResource(
                            if (voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray
                        )
                        holders.tvLikeCount.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (voted) R.color.colorTypeWord else R.color.colorTextGray
                            )
                        )
                    }

                    voteComment(data.id.toString())
                }, 0.96f)
            }

            holders.imgMore.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    onHideKeyboard.invoke()
                    // position - 2 turns the adapter row into the commentList index that
                    // showPopupWindow expects.
                    showPopupWindow(it, data.id, position - 2)
                }, 0.96f)
            }

            holders.imgCrown.visibility = if (data.author.premium == 1) View.VISIBLE else View.GONE
            holders.tvVip.visibility = holders.imgCrown.visibility

        } else if (holders is ReplyCommentHolder) {

            val data = commentList[position - 2] as CommentData.Comment

            holders.tvUserName.text = data.author.username
            holders.tvCommentInfo.text = data.author.label

            StringHelper.setUserLabelRank(context, data.author.label, holders.tvCommentInfo)

            holders.tvCommentInfoTime.text =
                StringHelper.secondToTimeAgo(context, data.created_at)

            setSelectable(holders.tvCommentContent)

            ApplicationUtils.setCustomSelectTextMenu(
                context,
                holders.tvCommentContent,
                stringCallBack
            )

            // Declared as var because the mention handling below rewrites it.
            var content =
                checkHasImageComment(data.body, holders.imgMeme)

            if (content.isEmpty()) {
                holders.tvCommentContent.visibility = View.GONE
            } else {
                holders.tvCommentContent.visibility = View.VISIBLE
                holders.tvCommentContent.movementMethod = LinkMovementMethod()

                // A mention is written as @ followed by a quoted name. Every @" becomes [@], then
                // the text from the first [@] up to the next quote is wrapped in a coloured font
                // tag. Example: @"user" thanks becomes [@]user" thanks; the first quote sits at 7,
                // subValue is [@]user", and the result is a font tag around @user followed by
                // thanks.
                if (content.indexOf("@\"") != -1) {
                    content = content.replace("@\"", "[@]")
                    val endIndex = content.indexOf("\"")
                    if (endIndex != -1) {
                        val subValue =
                            content.substring(content.indexOf("[@]"), endIndex) + "\""
                        val changeValue =
                            subValue.replace("\"", "</font>")
                                .replace("[@]", "<font color=\"" + StringHelper.getColorHexa(context, R.color.color_10) + "\">@")
                        content = content.replace(subValue, changeValue)
                        // This branch renders with formatSpanned alone, so links in a message that
                        // has a mention are not styled as clickable.
                        holders.tvCommentContent.text =
                            StringHelper.formatSpanned(content)
                    } else {
                        // With no closing quote, the [@] marker stays in the text and only links
                        // are styled.
                        holders.tvCommentContent.text =
                            checkHasLinkComment(content)
                    }

                } else {
                    holders.tvCommentContent.text = checkHasLinkComment(content)
                }

                // Here the 70 and 50 limits count the rendered text, after markup is removed,
                // whereas the top-level comment counts the raw body. Expanding re-renders from the
                // marked-up content.
                if (holders.tvCommentContent.text.length >= 70 && !holders.isSeeMoreBody) {
                    val firstValue = holders.tvCommentContent.text.subSequence(0, 50)

                    val finalText =
                        firstValue.toString() + "...(" + context.getString(R.string.see_more) + ")"
                    val spannable = SpannableString(finalText)
                    // expands the shortened reply to its full text
                    val spanClick = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            holders.tvCommentContent.movementMethod = LinkMovementMethod.getInstance()
                            holders.tvCommentContent.text =
                                StringHelper.formatSpanned(StringHelper.checkMarkVocab(content, historyDatabase, stringCallBack))
                            holders.isSeeMoreBody = true
                        }
                    }

                    // As in the top-level comment, the span covers only the see-more label between
                    // the last pair of parentheses.
                    val start = finalText.lastIndexOf("(") + 1
                    val end = finalText.lastIndexOf(")")

                    if (start >= 0 && end <= spannable.length) {
                        spannable.setSpan(
                            spanClick, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        spannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_10
                                )
                            ), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            RelativeSizeSpan(0.8f), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Replaces the text set above, so its link and mention spans are gone until
                    // the reader expands the reply.
                    holders.tvCommentContent.text = spannable
                }
            }

            holders.tvLikeCount.text = context.getString(R.string.love) + " " + data.votes
            holders.tvLikeCount.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (data.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )

            holders.imgLike.setImageResource(
                if (data.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray
            )

            holders.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    data.run {
                        if (voted) {
                            votes -= 1
                            voted = false
                        } else {
                            votes += 1
                            voted = true
                        }
                        holders.tvLikeCount.text =
                            context.getString(R.string.love) + " " + votes
                        holders.imgLike.setImageResource(
                            if (voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray
                        )
                        holders.tvLikeCount.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (voted) R.color.colorTypeWord else R.color.colorTextGray
                            )
                        )
                    }
                    voteComment(data.id.toString())
                }, 0.96f)
            }

            if (!data.author.image.isNullOrEmpty()) {
                Glide.with(context).load(data.author.image)
                    .into(holders.imgAvatar)
            } else {
                holders.imgAvatar.setImageResource(R.mipmap.ic_launcher)
            }

            holders.imgAvatar.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                }, 0.96f)
            }

            // Unlike the top-level comment menu, this one does not call onHideKeyboard first.
            holders.imgMore.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    showPopupWindow(it, data.id, position - 2)
                }, 0.96f)
            }

            holders.imgCrown.visibility = if (data.author.premium == 1) View.VISIBLE else View.GONE
            holders.tvVip.visibility = holders.imgCrown.visibility

            holders.lnComment.setOnClickListener {
                // Same login gate as on top-level comments.
                if (pref.token.isNotEmpty()) {
                    AnimationHelper.scaleAnimation(it, {
                        // A reply to a reply goes under its top-level comment.
                        data.getParentComment()
                        onReplyChildComment.invoke(data)
                    }, 0.96f)
                } else {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.not_login),
                        context.getString(R.string.login_to_use_this_feture),
                        context.getString(R.string.login),
                        context.getString(R.string.cancel),
                        null,
                        {
                        }
                    )
                }
            }
        } else if (holders is LoadingHolder) {

            if (isLoading) {
                Glide.with(context)
                    .asGif()
                    .load(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(holders.imgHolder)

                holders.tvPlaceHolder.text = context.getString(R.string.loading)
                holders.tvPlaceHolderHint.visibility = View.GONE
            } else {

                holders.tvPlaceHolderHint.visibility = View.VISIBLE

                // With no token, the hint asks the user to log in; with a token, it says there are
                // no comments yet.
                if (pref.token.isEmpty()) {
                    Glide.with(context)
                        .load(R.drawable.hint)
                        .placeholder(R.drawable.hint)
                        .into(holders.imgHolder)

                    holders.tvPlaceHolder.text = context.getString(R.string.not_login)
                    holders.tvPlaceHolderHint.text = context.getString(R.string.login_hint)
                } else {
                    Glide.with(context)
                        .load(R.drawable.empty)
                        .placeholder(R.drawable.empty)
                        .into(holders.imgHolder)

                    holders.tvPlaceHolder.text = context.getString(R.string.no_comment)
                    holders.tvPlaceHolderHint.text = context.getString(R.string.no_comment_hint)
                }
            }
        }
    }

    /**
     * Opens DetailSearchActivity with the given text under the QUERY extra. It is handed to the
     * selection menu and to checkMarkVocab in both comment holders.
     */
    val stringCallBack = object : StringCallback {
        override fun execute(text: String) {
            try {
                val intent = Intent(context, DetailSearchActivity::class.java)
                intent.putExtra("QUERY", text)
                context.startActivity(intent)
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Finds the first link ending in an image extension, allowing newlines before it. The match is
     * loaded into imgMeme and cut from the text. With no match, the image view is hidden and the
     * content is returned unchanged. Any later image links stay in the text.
     */
    private fun checkHasImageComment(content: String, imgMeme: ImageView): String {
        val finalContent: String
        // The lazy part stops at the first extension it reaches, so in .../a.png?x=1 the match
        // ends at .png and ?x=1 stays in the text. Unlike the other link patterns, spaces are not
        // excluded here.
        val pr: Pattern =
            Pattern.compile(
                "\n*(H|h)ttps*://[^<>\"]+?\\.(png|jpeg|jpg|gif|svg)"
            )
        val m: Matcher = pr.matcher(content)
        if (m.find()) {
            var link = m.group()
            link = link.replace("Http", "http")

            // trim drops the newlines the match may start with.
            Glide.with(context).load(link.trim())
                .placeholder(R.drawable.loading)
                .into(imgMeme)

            imgMeme.visibility = View.VISIBLE

            // Removing the whole match also removes the newlines before the link.
            finalContent = content.replace(link, "")
        } else {
            imgMeme.visibility = View.GONE
            finalContent = content
        }
        return finalContent
    }

    /**
     * Shared instance passed to checkMarkVocab when a collapsed comment is expanded.
     */
    internal var historyDatabase: HistorySQLiteDatabase =
        HistorySQLiteDatabase.getInstance(context)

    /**
     * Renders the HTML and makes every bare http(s) link clickable and coloured. Links already
     * written exactly as <a href="link">…</a> or <img src="link">…</img> are skipped. Positions
     * come from the raw string but are applied to the rendered one, so they line up only while
     * rendering leaves the text before the link unchanged, as with plain text. The length check
     * drops spans that would run past the end.
     */
    internal fun checkHasLinkComment(content: String): Spannable {

        val spannableContent = SpannableString(StringHelper.formatSpanned(content))

        val pr: Pattern =
            Pattern.compile("(H|h)ttps*://[^ <>\n\"]+")
        val m: Matcher = pr.matcher(content)

        while (m.find()) {
            val link = m.group()

            val pImgVideo: Pattern = Pattern.compile(
                "<(a|img) (href|src)=\"${Pattern.quote(link)}\">.+?</(a|img)>"
            )

            val mImgVideo = pImgVideo.matcher(content)

            if (mImgVideo.find()) continue

            // opens the link in a browser
            val spanClick = object : ClickableSpan() {
                override fun onClick(view: View) {
                    try {
                        val url = Uri.parse(
                            if (link.trim().startsWith("http://")
                                || link.trim().startsWith("https://")
                            ) link else "https://$link"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }
            val start = m.start()
            val end = m.end()
            if (start >= 0 && end <= spannableContent.length) {
                spannableContent.setSpan(
                    spanClick, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableContent.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_10)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        }
        return spannableContent
    }


    /**
     * Appends the sentinel with isLoading true, so the last row shows the loading animation. Each
     * call adds another sentinel, and hideLoading removes one.
     */
    fun showLoading() {
        isLoading = true
        commentList.add(0)
        notifyDataSetChanged()
    }

    /**
     * Removes the last entry only when it is the sentinel. An empty list, or a comment in last
     * place, leaves everything untouched and skips the refresh.
     */
    fun hideLoading() {
        if (commentList.isEmpty()) return
        if (commentList.last() !is Int) return

        commentList.removeAt(commentList.lastIndex)

        notifyDataSetChanged()
    }

    /**
     * Appends the sentinel with isLoading false, so the last row shows the empty or login hint
     * instead of the animation.
     */
    fun showPlaceHolder() {
        isLoading = false
        commentList.add(0)

        notifyDataSetChanged()
    }

    private val userPostBSDF =
        UserPostBSDF()

    /**
     * The true value is applied on a later message-loop pass, after the current bind finishes.
     * setTextIsSelectable installs its own movement method, so LinkMovementMethod is set again
     * afterwards to keep link spans clickable.
     */
    fun setSelectable(textView: TextView) {
        textView.setTextIsSelectable(false)
        textView.post {
            textView.setTextIsSelectable(true)
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Same check as hideLoading: the sentinel is removed only from last place.
     */
    fun hidePlaceHolder() {
        if (commentList.isEmpty()) return
        if (commentList.last() !is Int) return

        commentList.removeAt(commentList.lastIndex)

        notifyDataSetChanged()
    }

    /** [position] is the comment's place in commentList (the list's two header rows come first). */
    private fun showPopupWindow(viewPos: View, id: Int, position: Int) {

        // An index outside commentList shows no menu.
        if (position in 0 until commentList.size) {

            val shownWindow = window
            if (shownWindow != null && shownWindow.isShowing) return

            window = PopupWindow(context)
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_popup_item_post_forum, null, false)
            window?.contentView = view
            // A background drawable, even a fully transparent one, together with
            // isOutsideTouchable lets a touch outside close the popup.
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.isOutsideTouchable = true
            window?.isFocusable = true

            val lnDelete = view.findViewById<LinearLayout>(R.id.lnDelete)
            val lnReport = view.findViewById<LinearLayout>(R.id.lnReport)
            val lnEdit = view.findViewById<LinearLayout>(R.id.lnEdit)
            val lnBlock = view.findViewById<LinearLayout>(R.id.lnBlock)
            val viewDivider1 = view.findViewById<View>(R.id.viewDivider1)
            val viewDividerBlock = view.findViewById<View>(R.id.viewDividerBlock)
            val viewDivider2 = view.findViewById<View>(R.id.viewDivider2)

            // Menu entries depend on who wrote the row's comment. The cast reads the author from
            // either a reply or a top-level comment.
            val author = if (commentList[position] is CommentData.Comment) {
                (commentList[position] as CommentData.Comment).author
            } else {
                (commentList[position] as CommentData.ParentComment).author
            }

            // Other users' comments offer report and block; the user's own comments offer edit and
            // delete.
            if (author.id != pref.userId) {
                lnDelete.visibility = View.GONE
                viewDivider1.visibility = View.GONE
                viewDivider2.visibility = View.GONE
                lnEdit.visibility = View.GONE
                lnReport.setOnClickListener { rl_item ->
                    AnimationHelper.scaleAnimation(rl_item, {
                        // ReportCommentAction receives this adapter and the comment id as the
                        // confirm action.
                        SimpleAlert.showAlert(
                            context,
                            context.getString(R.string.report_comment_title),
                            context.getString(R.string.report_comment_msg),
                            context.getString(R.string.ok),
                            context.getString(R.string.cancel),
                            null,
                            ReportCommentAction(this, id)
                        )
                    }, 0.96f)
                }

                lnBlock.setOnClickListener {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.confirm_block),
                        context.getString(R.string.confirm_block_detail),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        null,
                        {
                            window?.dismiss()
                            // position is a commentList index, so notifyItemRemoved gets the
                            // adapter row two places further on, instead of a full refresh.
                            commentList.removeAt(position)
                            notifyItemRemoved(position + 2)
                        }
                    )
                }

            } else {
                lnReport.visibility = View.GONE
                viewDivider1.visibility = View.GONE
                lnBlock.visibility = View.GONE
                viewDividerBlock.visibility = View.GONE

                lnDelete.setOnClickListener { rl_item ->
                    AnimationHelper.scaleAnimation(rl_item, {
                        SimpleAlert.showAlert(
                            context,
                            context.getString(R.string.confirm_delete),
                            context.getString(R.string.cant_undo_this_action),
                            context.getString(R.string.yes),
                            context.getString(R.string.cancel),
                            null,
                            {
                                window?.dismiss()
                            }
                        )
                    }, 0.96f)
                }

                lnEdit.setOnClickListener { rl_item ->
                    AnimationHelper.scaleAnimation(rl_item, {
                        // Editing records the comment's index in parentPosition and closes the
                        // menu.
                        parentPosition = position
                        window?.dismiss()
                    }, 0.96f)
                }
            }
            window?.showAsDropDown(viewPos)

        }
    }

    /**
     * Uses the same popup layout as the comment menu, for the post itself. It shares the window
     * field, so neither menu opens while the other is showing.
     */
    private fun showPopupPost(viewPos: View, data: PostData.Post) {

        val shownWindow = window
        if (shownWindow != null && shownWindow.isShowing) return

        window = PopupWindow(context)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_popup_item_post_forum, null, false)
        window?.contentView = view
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.isOutsideTouchable = true
        window?.isFocusable = true

        val imgDelete = view.findViewById<ImageView>(R.id.imgDelete)
        val lnDelete = view.findViewById<LinearLayout>(R.id.lnDelete)
        val lnReport = view.findViewById<LinearLayout>(R.id.lnReport)
        val lnEdit = view.findViewById<LinearLayout>(R.id.lnEdit)
        val viewDivider1 = view.findViewById<View>(R.id.viewDivider1)
        val viewDivider2 = view.findViewById<View>(R.id.viewDivider2)
        val viewDividerBlock = view.findViewById<View>(R.id.viewDividerBlock)
        val lnBlock = view.findViewById<View>(R.id.lnBlock)

        // Other users' posts offer report and block, and confirming a block closes the detail
        // screen through onCloseDetail. The author's own post offers edit and delete.
        if (data.author.id != pref.userId) {
            imgDelete.visibility = View.GONE
            lnDelete.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            viewDivider2.visibility = View.GONE
            lnEdit.visibility = View.GONE

            lnBlock.setOnClickListener {

                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.confirm_block),
                    context.getString(R.string.confirm_block_detail),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    null,
                    {
                        window?.dismiss()
                        onCloseDetail.invoke()
                    }
                )
            }

            lnReport.setOnClickListener { rl_item ->
                AnimationHelper.scaleAnimation(rl_item, {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.report_comment_title),
                        context.getString(R.string.report_comment_msg),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        null,
                        {
                            window?.dismiss()
                        }
                    )
                }, 0.96f)
            }
        } else {
            lnReport.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            lnBlock.visibility = View.GONE
            viewDividerBlock.visibility = View.GONE

            lnDelete.setOnClickListener { rl_item ->
                AnimationHelper.scaleAnimation(rl_item, {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.confirm_delete),
                        context.getString(R.string.cant_undo_this_action),
                        context.getString(R.string.yes),
                        context.getString(R.string.cancel),
                        null,
                        {
                            window?.dismiss()
                        }
                    )
                }, 0.96f)
            }
            lnEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    window?.dismiss()
                }, 0.96f)
            }
        }
        window?.showAsDropDown(viewPos)
    }

    /**
     * Appends each top-level comment from the response to both lists and marks it collapsed. With
     * isReplace, both lists are emptied first, while wasShowChildComment keeps its old entries.
     */
    fun setData(data: CommentData, isReplace: Boolean) {
        if (isReplace) {
            commentList.clear()
            parentCommentList.clear()
        }
        data.data.forEach {
            commentList.add(it)

            parentCommentList.add(it)
            wasShowChildComment[it] = false
        }
        notifyDataSetChanged()
    }

    fun addComment(position: Int?, comment: CommentData.ParentComment, isChild: Boolean) {
        // Drops a trailing sentinel first, so the new comment does not sit after the placeholder
        // row.
        hidePlaceHolder()

        if (isChild) {

            // Round-trips through JSON to copy the shared fields into a CommentData.Comment.
            // child_comment is removed before parsing, so the reply carries no nested list.
            val gson = Gson()
            val json = JSONObject(gson.toJson(comment))
            json.remove("child_comment")

            // If the row at parentPosition is not a ParentComment, no reply is inserted.
            val listing = commentList[parentPosition]
            if (listing is CommentData.ParentComment) {

                listing.child_count += 1

                // A collapsed parent that has replies is expanded first, so the new reply appears
                // next to its existing siblings.
                if (wasShowChildComment[listing] != true && listing.child_comment.isNotEmpty()) {
                    if (parentPosition < commentList.size - 1)
                        commentList.addAll(parentPosition + 1, listing.child_comment)
                    else
                        commentList.addAll(listing.child_comment)
                }

                val varComment = Gson().fromJson(json.toString(), CommentData.Comment::class.java)

                // Example: a parent at index 3 with replies shown at 4 and 5, and position 5, puts
                // the new reply at 6. A position at or past the last index appends the reply
                // instead.
                if (position != null && position + 1 <= commentList.size - 1)
                    commentList.add(position + 1, varComment)
                else
                    commentList.add(varComment)

                wasShowChildComment[listing] = true
            }
        } else {
            commentList.add(comment)

            parentCommentList.add(comment)

            // A new top-level comment goes last in both lists and starts collapsed.
            wasShowChildComment[comment] = false
        }

        rvComment.smoothScrollToPosition(
            if (position != null && position + 1 < commentList.size)
                position + 1
            else
                commentList.size - 1
        )

        notifyDataSetChanged()
    }

    inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgHolder: ImageView = itemView.findViewById(R.id.iv_place_holder)
        val tvPlaceHolder: TextView = itemView.findViewById(R.id.tv_place_holder)
        val tvPlaceHolderHint: TextView = itemView.findViewById(R.id.tv_holder_hint)
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set once the reader expands a long body shown in this holder.
         */
        var isSeeMoreBody = false
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.imgAvatar)
        val tvUserName: CustomTextView = itemView.findViewById(R.id.tvUsername)
        val tvCommentInfo: CustomTextView = itemView.findViewById(R.id.tvCommentInfo)
        val tvCommentInfoTime: CustomTextView = itemView.findViewById(R.id.tv_infor_time)
        val tvCommentContent: CustomTextView = itemView.findViewById(R.id.tvCommentContent)
        val imgMore: ImageView = itemView.findViewById(R.id.imgMore)
        val lnLike: LinearLayout = itemView.findViewById(R.id.lnLike)
        val lnComment: LinearLayout = itemView.findViewById(R.id.lnComment)
        val imgLike: ImageView = itemView.findViewById(R.id.imgLike)
        val imgMeme: ImageView = itemView.findViewById(R.id.imgMeme)
        val tvVip: TextView = itemView.findViewById(R.id.tvVIP)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
        val tvCommentCount: TextView = itemView.findViewById(R.id.tvCommentCount)
        val imgCrown: ImageView = itemView.findViewById(R.id.imgCrown)
        val tvShowCommentChild: CustomTextView = itemView.findViewById(R.id.tvShowCommentChild)
    }

    /**
     * Reverses parentCommentList in place and rebuilds commentList from it alone. Expanded replies
     * and any sentinel are dropped, and every comment starts collapsed again. Example: [P1, C1,
     * P2] becomes [P2, P1].
     */
    private fun reversedData() {
        parentCommentList.reverse()

        commentList.clear()

        wasShowChildComment.clear()

        parentCommentList.forEach {
            commentList.add(it)

            wasShowChildComment[it] = false
        }

        notifyDataSetChanged()
    }

    /**
     * Both callbacks are empty, so the server's answer never reaches the screen.
     */
    private fun voteComment(id: String) {
        ForumClient.voteComment(pref.token, id, {}, {})
    }

    inner class ReplyCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var isSeeMoreBody = false
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.imgAvatar)
        val tvUserName: CustomTextView = itemView.findViewById(R.id.tvUsername)
        val tvCommentInfo: CustomTextView = itemView.findViewById(R.id.tvCommentInfo)
        val tvCommentInfoTime: CustomTextView = itemView.findViewById(R.id.tv_infor_time)
        val tvCommentContent: CustomTextView = itemView.findViewById(R.id.tvCommentContent)
        val imgMore: ImageView = itemView.findViewById(R.id.imgMore)
        val lnLike: LinearLayout = itemView.findViewById(R.id.lnLike)
        val imgLike: ImageView = itemView.findViewById(R.id.imgLike)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
        val imgCrown: ImageView = itemView.findViewById(R.id.imgCrown)
        val lnComment: LinearLayout = itemView.findViewById(R.id.lnComment)
        val tvVip: TextView = itemView.findViewById(R.id.tvVIP)
        val imgMeme: ImageView = itemView.findViewById(R.id.imgMeme)
    }

    /**
     * Oldest starts activated in init, so the first tap on latest triggers the first reversal.
     */
    inner class SortCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOptionLatest: CustomTextView = itemView.findViewById(R.id.tvOptionLatest)
        val tvOptionOldest: CustomTextView = itemView.findViewById(R.id.tvOptionOldest)
        val tvCommentCount: TextView = itemView.findViewById(R.id.tvCommentCount)

        init {
            tvOptionOldest.isActivated = true
        }

        /**
         * The activated option is drawn in white and the other in dark grey.
         */
        fun checkActive(tvOption: CustomTextView) {
            if (tvOption.isActivated)
                tvOption.setTextColor(Color.WHITE)
            else
                tvOption.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorTextDarkGray
                    )
                )
        }
    }

    /**
     * Scans commentList for the top-level comment whose child_comment holds a reply with this
     * reply's id. On the first hit, it fills commentId, replyPosition and parentPosition exactly
     * as a tap on that parent would. Only parents present in commentList are searched; with no
     * hit, the fields keep their old values and null is returned.
     */
    private fun CommentData.Comment.getParentComment(): CommentData.ParentComment? {

        commentList.forEachIndexed { index, it ->
            val value = if (it is CommentData.ParentComment) {
                it
            } else {
                null
            }
            if (value != null) {
                value.child_comment.forEach { comment ->
                    if (comment.id == this@getParentComment.id) {
                        commentId = value.id
                        replyPosition = value.child_count + index
                        parentPosition = index
                        return value
                    }
                }
            }
        }
        return null
    }
}
