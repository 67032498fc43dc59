/*
 * Bottom-sheet dialog that lists a post's comments, loads them page by page from ForumClient, and
 * lets a signed-in user send text, a meme or a reply. showSheet must be called first, because it
 * stores the post and slug that onViewCreated then uses to build the adapter (setupView) and fetch
 * page one (initData). Scrolling to the end runs moveToNextPage, and canLoadMore keeps only one
 * page request open at a time. Sending passes the message to ForumClient.addComment with
 * CommentAddedCallback and CommentErrorCallback, which reach back into binding and
 * replyPostAdapter. The adapter's close action returns the post, with total_comment raised once
 * per send, through onDismissCallback.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.ChoseMemeAdapter
import com.belmevex.zendevo.adapter.forum.ReplyPostAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.view.custom.WrapGridLayoutManager
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfReplyPostBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.NotificationPermission
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.Subscribe

/**
 * onDismissCallback receives the post when the adapter asks to close the sheet, so the caller sees
 * the updated comment count.
 */
class ReplyPostBSDF(private val onDismissCallback: (PostData.Post) -> Unit) : BaseBSDF() {
    /**
     * This is internal so the comment callbacks can reach the views; it is null before
     * onCreateView and after onDestroyView.
     */
    internal var binding: BsdfReplyPostBinding? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    /**
     * Built in setupView. Its replyPosition and commentId hold the pending reply target, which a
     * send uses and CommentAddedCallback clears.
     */
    internal var replyPostAdapter: ReplyPostAdapter? = null
    /**
     * Set by showSheet. initData fetches with slug while moveToNextPage uses post.slug, and both
     * come from the same post.
     */
    private var slug = ""
    /**
     * Holds the page-one response; its last_page is the paging limit checked by the scroll
     * listener.
     */
    private var commentData = CommentData()
    private var post = PostData.Post()
    /**
     * Page index that starts at 1. It is raised before each next-page request, lowered again on
     * failure, and reset to 1 on dismiss.
     */
    private var currentPage = 1
    /**
     * Set to false while a next-page request is pending, so repeated scroll events start only one
     * request.
     */
    private var canLoadMore = true
    /**
     * The meme value chosen in the grid, which is loaded with Glide for the preview and added to
     * the message; an empty string means no meme is attached.
     */
    var selectedMeme:String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfReplyPostBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window resizes for the keyboard so the input row stays visible above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps need a context; without one the sheet stays empty.
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            setupView()
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts with an empty input box.
        binding?.edtComment?.setText("")
    }


    private fun setupView() {
        if (!isSafe()) return
        activity?.let { a ->
            binding!!.relativeParent.layoutParams.height = pref?.screenHeight ?: 0
            // The first lambda closes the sheet by returning the post through onDismissCallback
            // and then running onDismiss on the dialog; the second lambda clears focus and the
            // keyboard from the input.
            replyPostAdapter = ReplyPostAdapter(a, post, binding!!.rvReplyPost, {
                dialog?.let {
                    onDismissCallback(post)
                    onDismiss(it)
                }
            }, {
                if (isSafe()) {
                    binding!!.edtComment.clearFocus()
                    ApplicationUtils.hideKeyboardFrom(a, binding!!.edtComment)
                }
            })
            binding!!.rvReplyPost.apply {
                adapter = replyPostAdapter!!
                layoutManager = WrapLinearLayoutManager(a)
            }
        }
       binding!!.edtComment.addTextChangedListener(object : TextWatcher{
           override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

           }

           override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

           }

           // Send is red and clickable only while the input has text; the meme picker enables it
           // separately.
           override fun afterTextChanged(edt: Editable?) {
               binding!!.imgSend.setImageResource(
                   if (binding!!.edtComment.length() > 0) R.drawable.ic_send_red else R.drawable.ic_send_gray
               )
               binding!!.imgSend.isClickable =
                     binding!!.edtComment.length() > 0
           }
       })
        binding!!.imgSend.setOnClickListener {
            // An empty token is treated as signed out and shows a login prompt instead of sending;
            // a null token takes the else branch, where the token check sends nothing.
            if (pref?.token?.isEmpty() == true) {
                context?.let { ctx ->
                    context?.getString(R.string.not_login)?.let { title ->
                        SimpleAlert.showAlert(
                            ctx,
                            title,
                            context?.getString(R.string.login_to_use_this_feture),
                            context?.getString(R.string.login),
                            context?.getString(R.string.cancel),
                            positiveCallback = SignInCallback(this)
                        )
                    }

                }
            } else {
                context?.let { ct ->
                    NotificationPermission.areNotificationEnabled(ct, pref)
                }
                // Combines text and meme. For example, text "hi" with meme m gives "hi\nm", empty
                // text with m gives just m, and no meme gives the text alone.
                val message = binding!!.edtComment.text.toString().let {
                    if (selectedMeme == "") {
                        it
                    } else {
                        if (it.isEmpty()) {
                            selectedMeme
                        } else {
                            "$it\n$selectedMeme"
                        }
                    }
                }
                pref?.let {
                    // The lines after addComment run regardless of which callback later fires, so
                    // the count and input are reset even if the post fails.
                    it.token?.let { token ->
                        ForumClient.addComment(
                            context,
                            token,
                            post.slug,
                            message,
                            replyPostAdapter?.commentId,
                            CommentAddedCallback(this),
                            CommentErrorCallback(this)
                        )
                        // This count is kept locally and goes back to the caller through
                        // onDismissCallback.
                        post.total_comment += 1
                        selectedMeme = ""
                        binding!!.rlMemeSelect.visibility = View.GONE
                        binding!!.edtComment.setText("")
                    }
                }
            }
        }
        replyPostAdapter?.let {
            // Prefills the input with a bold, colored @"username" mention whose color depends on
            // night mode, focuses the input and puts the cursor after the mention.
            it.onReplyParentComment = { parentComment ->
                val isNightMode = pref?.isNightMode ?: false
                val text =
                    "<font color=\"#${if (isNightMode) "F39C12" else "2835C4"}\"><b>@\"${parentComment.author?.username}\"</b></font> "

                binding!!.edtComment.setText(StringHelper.formatSpanned(text))
                binding!!.edtComment.requestFocus()
                activity?.let {
                    ApplicationUtils.showSoftKeyboard(it, binding!!.edtComment)
                }
                binding!!.edtComment.setSelection(binding!!.edtComment.text.toString().length)
            }
        }
        replyPostAdapter?.let {
            // Same mention prefill as for parent comments, but using the child comment's author.
            it.onReplyChildComment = { childComment ->
                val isNightMode = pref?.isNightMode ?: false
                val text =
                    "<font color=\"#${if (isNightMode) "F39C12" else "2835C4"}\"><b>@\"${childComment.author?.username}\"</b></font> "

                binding!!.edtComment.setText(StringHelper.formatSpanned(text))
                binding!!.edtComment.requestFocus()
                activity?.let {
                    ApplicationUtils.showSoftKeyboard(it, binding!!.edtComment)
                }
                binding!!.edtComment.setSelection(binding!!.edtComment.text.toString().length)
            }
        }

        replyPostAdapter?.let {
            // The adapter's open-comment action: signed-out users get the login prompt, and
            // signed-in users get focus and the keyboard on the input.
            it.openCommentCallback = setOpenCommentCallback@{
                if (pref?.token?.isEmpty() == true) {
                    context ?: return@setOpenCommentCallback

                    context?.getString(R.string.not_login)?.let { title ->
                        SimpleAlert.showAlert(
                            context!!,
                            title,
                            context?.getString(R.string.login_to_use_this_feture),
                            context?.getString(R.string.login),
                            context?.getString(R.string.cancel),
                            positiveCallback = SignInFromOpenCommentCallback(this)
                        )
                    }

                } else {
                    binding!!.edtComment.requestFocusFromTouch()
                    activity?.let {
                        ApplicationUtils.showSoftKeyboard(it, binding!!.edtComment)
                    }
                }
            }
        }
        binding!!.rvReplyPost.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A cast to LinearLayoutManager works because WrapLinearLayoutManager is set as
                // this list's layout manager above.
                val lastItemVisible =
                    (binding!!.rvReplyPost.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The elvis operator binds tighter than ==, so the position is compared with the
                // comment count. With 20 comments, paging fires when position 20 is the last
                // visible item, currentPage is below last_page, and no request is pending.
                if (lastItemVisible == replyPostAdapter?.commentList?.let { it.size } ?: -1 && currentPage < commentData.last_page && canLoadMore) {
                    // Cleared before the request so scroll events in the meantime are ignored;
                    // both callbacks in moveToNextPage set it back to true.
                    canLoadMore = false
                    moveToNextPage()
                }
            }
        })
        // let the comment box scroll its own text while a finger is down
        binding!!.edtComment.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {

                // Releasing on finger up lets the parent scroll again, and returning false leaves
                // the EditText to handle the touch normally.
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        binding?.let { binding ->
            object : StringCallback {
                // Called by ChoseMemeAdapter with the chosen meme. It shows the preview, stores
                // the value and enables send even when there is no text.
                override fun execute(data: String) {
                    binding.rlMemeSelect.visibility = View.VISIBLE

                    Glide.with(requireActivity())
                        .load(data)
                        .into(binding.imgMemeSelect)
                    selectedMeme = data
                    binding.imgSend.setImageResource(R.drawable.ic_send_red)
                    binding.imgSend.isClickable = true
                }
            }.apply {
                // The meme picker uses a three-column vertical grid.
                binding.rvMeme.layoutManager = WrapGridLayoutManager(
                    requireContext(),
                    3,
                    GridLayoutManager.VERTICAL,
                    false
                )
                binding.rvMeme.adapter = ChoseMemeAdapter(requireContext(),this,true)
            }

            binding.imgMeme.setOnClickListener {
                // Toggles the picker and sets the icon to match its new visibility.
                binding.rvMeme.visibility =
                    if (binding.rvMeme.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                binding.imgMeme.setImageResource(
                    if (binding.rvMeme.visibility == View.VISIBLE) R.drawable.ic_meme_red else R.drawable.ic_meme_gray
                )
            }

            binding.imgDeleteMeme.setOnClickListener {
                // Once the meme is removed, send depends on the text again, by the same rule as
                // the TextWatcher.
                binding.rlMemeSelect.visibility = View.GONE
                selectedMeme = ""
                binding.imgSend.setImageResource(
                    if (binding.edtComment.length() > 0) R.drawable.ic_send_red else R.drawable.ic_send_gray
                )
                binding.imgSend.isClickable = binding.edtComment.length() > 0
            }
        }

    }

    private fun initData() {
        // Both the progress bar and the adapter's loading row stay up until page one answers.
        binding!!.pgLoadingComment.show()
        replyPostAdapter?.showLoading()
        ForumClient.getCommentOfArticle(pref?.token ?: "", slug, currentPage, historyDatabase,
            { commentData ->
                commentData?.let { data ->
                    context ?: return@getCommentOfArticle
                    // Stored only for page one, so the scroll listener knows last_page; later
                    // pages do not replace it.
                    this@ReplyPostBSDF.commentData = data
                    replyPostAdapter?.hideLoading()
                    replyPostAdapter?.hidePlaceHolder()
                    binding!!.pgLoadingComment.hide()
                    // Page one is passed to setData with true, while moveToNextPage passes later
                    // pages with false.
                    replyPostAdapter?.setData(data, true)
                    // An empty first page shows the placeholder instead of a list.
                    if (data.data.isEmpty()) {
                        replyPostAdapter?.showPlaceHolder()
                    }
                }
            }) {
            // If the load fails, the loaders are hidden and the placeholder is shown, unless the
            // fragment has already lost its context.
            context ?: return@getCommentOfArticle
            binding!!.pgLoadingComment?.hide()
            replyPostAdapter?.hideLoading()
            replyPostAdapter?.showPlaceHolder()
        }
    }

    /**
     * Use this instead of show so that post and slug are set before onViewCreated loads comments.
     */
    fun showSheet(fm: FragmentManager, post: PostData.Post) {
        this.post = post
        this.slug = post.slug
        this.show(fm, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reset so a reopened sheet starts paging from page one.
        currentPage = 1
    }

    private fun moveToNextPage() {
        binding!!.pgLoadingComment.show()
        // Raised before the request so it names the page being fetched; the failure branch undoes
        // it.
        currentPage += 1
        ForumClient.getCommentOfArticle(pref?.token ?: "", post.slug, currentPage, historyDatabase,
            { commentData ->
                commentData?.let { data ->
                    context ?: return@getCommentOfArticle
                    replyPostAdapter?.setData(data, false)
                    binding!!.pgLoadingComment.hide()
                    canLoadMore = true
                }
            }) {
            context ?: return@getCommentOfArticle
            binding!!.pgLoadingComment?.hide()
            // Rolled back so the same page is requested the next time the list reaches its end.
            currentPage -= 1
            canLoadMore = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // The material sheet container; if it is not found, the dialog keeps its default
            // behavior.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            binding!!.relativeParent.layoutParams.height = pref?.screenHeight ?: 0
            behavior.apply {
                // Being hideable lets a swipe reach STATE_HIDDEN, which SheetStateCallback turns
                // into a dismiss, and opening expanded avoids the collapsed state that the
                // callback pushes back.
                isHideable = true
                setBottomSheetCallback(SheetStateCallback(this, this@ReplyPostBSDF))
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the old views are released; the comment callbacks check the binding for null
        // before touching it.
        binding = null
    }

    /**
     * EventBus handler: when a post is edited, the adapter's post is replaced and row 0 is
     * refreshed; all other events are ignored.
     */
    @Subscribe
    fun postEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_EDIT_POST -> {
                (message.data as? PostData.Post)?.let { post ->
                    replyPostAdapter?.post = post
                    replyPostAdapter?.notifyItemChanged(0)
                }
            }
            else -> {}
        }
    }
}
