/*
 * A full-screen bottom sheet that lists the comments for one request and lets a signed-in user add
 * a comment or, once the adapter holds theirs, edit it. newInstance supplies the request, the
 * starting list and the caller's callback before the sheet is shown. onCreate builds the adapter,
 * and onViewCreated wires up the login link, the send button, keyboard padding and either the list
 * or an empty placeholder. Send chooses between add and update from the adapter's userCommentIndex
 * and calls ClientAPI. On success it refreshes the adapter, title and hint, then forwards the
 * change to previousChangeCallback.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.adapter.CommentAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.BsCommentBinding
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.async.CommentRequest

class CommentsBSDF() : BaseFullScreenBSDF(), CommentChangeCallback {

    /**
     * A plain property, not a fragment argument, so it holds only on the instance that newInstance
     * built; the same applies to commentRequest and list.
     */
    var previousChangeCallback: CommentChangeCallback? = null

    companion object {
        fun newInstance(commentRequest: CommentRequest, list: ArrayList<CommentListResult>, changeCallback: CommentChangeCallback): CommentsBSDF {
            return CommentsBSDF().also {
                it.previousChangeCallback = changeCallback
                it.commentRequest = commentRequest
                it.list = list
            }
        }
    }

    private var binding: BsCommentBinding? = null
    private var commentAdapter: CommentAdapter? = null
    private var commentRequest: CommentRequest? = null
    /**
     * Stays empty unless newInstance sets it, which sends initUIComment to the no-result
     * placeholder.
     */
    private var list: ArrayList<CommentListResult> = arrayListOf()
    private var rela_place_holder: View? = null


    /**
     * The adapter starts with an empty list and is filled later by setupComments. If context is
     * null here, commentAdapter stays null and every later commentAdapter?. call does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.also {
            commentAdapter = CommentAdapter(
                it, arrayListOf(), true, previousChangeCallback, this, updateTitleCallback
            )
        }
    }

    /**
     * Kotlin runs property initializers at construction, so this object already exists when
     * onCreate hands it to the adapter. It counts from getListFullSize() rather than list.size,
     * and it dereferences binding!!, so it must only run while the view exists.
     */
    private val updateTitleCallback = object : VoidCallback {
        override fun execute() {
            binding!!.tvCommentTitle.text =
                String.format(getString(R.string.comment_title), commentAdapter?.getListFullSize())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        binding = BsCommentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The UI is wired before super.onViewCreated, so the base class sees a populated view.
        initUIComment()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initUIComment() {
        // Returns early when the fragment is detached, because every step below needs resources or
        // requireContext().
        context ?: return

        rela_place_holder = binding?.placeHolder?.root
        binding!!.rvComment.layoutManager = WrapLinearLayoutManager(requireContext())


        val underLine = getString(R.string.login)
        val colorId = resources.getColor(R.color.colorTextBlue)
        val hint = getString(R.string.login_to_comment)
        // Only the underLine part of the hint is highlighted. Tapping it opens SignInActivity with
        // extra TYPE set to 0.
        binding!!.tvLogin.text = StringHelper.highlight(
            null, hint, underLine, colorId, object : StringCallback {
                override fun execute(str: String) {
                    context?.also {
                        val intent = Intent(it, SignInActivity::class.java)
                        intent.putExtra("TYPE", 0)
                        startActivity(intent)
                    }
                }
            }
        )
        // The highlighted span only receives taps when the TextView uses LinkMovementMethod.
        binding!!.tvLogin.movementMethod = LinkMovementMethod.getInstance()

        /**
         * =============================== That is for send or update comment ===============================
         */
        binding!!.btnSend.setOnClickListener {
            val mean = binding!!.etComment.text.toString()
            // Only a truly empty field is ignored; a field holding only spaces is still sent.
            if (mean.isEmpty()) {
                return@setOnClickListener
            }

            // A non-null userCommentIndex means the adapter already holds this user's comment, so
            // the text replaces it instead of adding a second one.
            if (commentAdapter?.userCommentIndex == null) {
                //Add comment
                sendAddComment(mean)
            } else {
                //Update comment
                sendUpdateComment(mean)

            }
        }
        //Handle keyboard moves
        ViewCompat.setOnApplyWindowInsetsListener(
            requireActivity().window.decorView
        ) { _: View?, insets: WindowInsetsCompat ->
            val isVisible =
                insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            binding?.run {
                // Keyboard shown: pad the content by its height.
                if (isVisible) {
                    // Example: with a 300 px keyboard, the coordinator gets 300 px of bottom
                    // padding so the input stays above the keyboard.
                    coordinator.setPadding(0, 0, 0, imeHeight)
                } else {
                    // When the keyboard is hidden, a fixed 10 px bottom padding is restored.
                    coordinator.setPadding(0, 0, 0, 10)
                }
            }
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        if (list.isEmpty()) {
            showNoResultPlaceHolder()
        } else {
            setupComments(
                list,
                pref?.token?.isNotEmpty() ?: false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Layout rules are rebuilt on every resume, because tvLogin visibility may have changed
        // through a login or logout while the sheet was paused.
        setUpEditTextCmt()
        // The hint follows the adapter's current user comment, the same check Send uses.
        binding!!.etComment.hint = getString(
            if (commentAdapter?.userCommentIndex == null) R.string.hint_add_comment
            else R.string.hint_update_comment
        )
    }

    fun setUpEditTextCmt(){
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (binding!!.tvLogin.visibility == View.VISIBLE) {
            // When logged out, the list sits between the title and the login prompt; otherwise it
            // ends above the comment input.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_login)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_comment_title)
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.et_comment)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_comment_title)
        }
        // This replaces the whole LayoutParams object, so it assumes rvComment's parent is a
        // RelativeLayout.
        binding!!.rvComment.layoutParams = layoutParams
    }

    private fun sendAddComment(mean: String) {
        // Does nothing, with no message, when either the request or pref is missing.
        if (commentRequest != null && pref != null) {
            ClientAPI.addComment(
                context,
                pref!!.token,
                commentRequest!!.id,
                commentRequest!!.word,
                mean,
                commentRequest!!.type,
                pref!!.dBLanguage,
                object : VoidCallback {
                    override fun execute() {
                        // The binding check keeps the toast from firing after the view is
                        // destroyed while the request was still in flight.
                        if (binding != null) Toast.makeText(
                            context, getString(R.string.cannot_add_comment),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                object : AnyCallback {
                    override fun execute(newComment: Any) {
                        if (binding != null) Toast.makeText(
                            context, getString(R.string.add_comment_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The returned comment gets its author filled in from local prefs, falling
                        // back to id -1 and empty strings.
                        val user = CommentListResult.User().apply {
                            id = pref?.userId ?: -1
                            image = pref?.userAvatarUrl ?: ""
                            username = pref?.username ?: ""
                        }
                        // Smart-casts the Any result. A result of any other type throws
                        // ClassCastException.
                        newComment as CommentListResult
                        newComment.user = user
                        // The local list is updated only while the view is alive, but the caller
                        // is notified either way.
                        if (binding != null) addComment(newComment)
                        previousChangeCallback?.addComment(newComment)
                    }
                }
            )
        }
    }

    private fun sendUpdateComment(mean: String) {
        pref?.token?.also {
            ClientAPI.updateOrDeleteComment(
                it, commentAdapter?.getUserCommentId() ?: -1,
                mean, "update",
                object : VoidCallback {
                    override fun execute() {
                        if (binding != null) Toast.makeText(
                            context, getString(R.string.cannot_update_comment),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                object : VoidCallback {
                    override fun execute() {
                        if (binding != null) Toast.makeText(
                            context, getString(R.string.update_comment_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // updateComment also forwards the new text to previousChangeCallback, so
                        // this path needs no separate notify.
                        updateComment(mean)
                    }
                }
            )
        }

    }

    fun checkIfLogin(isLogin: Boolean) {
        // The input and Send button are shown only when logged in, and the login prompt only when
        // not. The adapter then rebinds every row.
        binding!!.etComment.visibility = if (isLogin) View.VISIBLE else View.GONE
        binding!!.btnSend.visibility = if (isLogin) View.VISIBLE else View.GONE
        binding!!.tvLogin.visibility = if (isLogin) View.GONE else View.VISIBLE
        commentAdapter?.notifyDataSetChanged()
    }

    fun setupComments(comments: List<CommentListResult>, isLogin: Boolean) {
        // The comment area is hidden entirely when NetworkHelper reports no connection.
        binding!!.layoutComment.visibility =
            if (NetworkHelper.isInternet(context)) View.VISIBLE else View.GONE
        rela_place_holder?.visibility = View.GONE
        binding!!.tvCommentTitle.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        binding!!.tvCommentTitle.text =
            String.format(getString(R.string.comment_title), comments.size)

        // The adapter is given a mutable copy, so later adds and deletes do not touch the caller's
        // list.
        commentAdapter?.update(comments.toMutableList())
        binding!!.rvComment.adapter = commentAdapter
        binding!!.rvComment.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE

        binding!!.etComment.hint =  getString(R.string.hint_add_comment)
        // Example: if the list holds comments by users 4 and 9 and pref.userId is 9, the hint
        // becomes the update hint. If pref is null, only a comment whose user id is null matches.
        for (item in comments){
            if(item.user?.id == pref?.userId){
                binding!!.etComment.hint =  getString(R.string.hint_update_comment)
                break
            }
        }

        checkIfLogin(isLogin)
    }

    /**
     * Also called from the add-success callback. After adding, the user owns a comment, so the
     * hint switches to update.
     */
    override fun addComment(comment: CommentListResult) {
        commentAdapter?.add(comment)
        updateTitleCallback.execute()
        binding!!.etComment.setText("")
        binding!!.etComment.hint =  getString(R.string.hint_update_comment)
    }

    override fun updateComment(mean: String) {
        commentAdapter?.update(mean)
        previousChangeCallback?.updateComment(mean)

        // Null-safe because this runs from a network callback that may arrive after onDestroyView.
        binding?.etComment?.setText("")
        binding?.etComment?.hint =  getString(R.string.hint_update_comment)
    }

    override fun deleteComment() {
        commentAdapter?.delete()
        updateTitleCallback.execute()

        // With the user's comment removed, Send goes back to adding, so the hint follows.
        binding!!.etComment.hint =  getString(R.string.hint_add_comment)
    }

    private fun showNoResultPlaceHolder() {
        // Returns early whenever isSafe() is false.
        if (!isSafe()) return
        rela_place_holder?.visibility = View.VISIBLE
        binding!!.layoutComment.visibility = View.GONE
        binding?.placeHolder?.apply {
            Glide.with(this@CommentsBSDF)
                .load(R.drawable.empty)
                .into(ivPlaceHolder)
            tvPlaceHolder.text = resources.getString(R.string.result_not_found_2)
            tvHolderHint.visibility = View.GONE
        }
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        // Only login and logout events change the input row; all other events go only to the base
        // class.
        if(event == EventState.LOGIN || event == EventState.LOGOUT){
            checkIfLogin(event == EventState.LOGIN)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The insets listener sits on the activity's decor view, which outlives this view.
        // Clearing it stops the listener from running on a null binding and from keeping a
        // reference to this fragment.
        activity?.window?.decorView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        binding = null
    }
}
