/*
 * Shows a full-screen bottom sheet for writing a new forum post or editing an existing one.
 * showEditDialog stores the post to edit before showing. When the view is created, setupView
 * prefills the fields and wires the buttons. initData then loads categories into the shared
 * categoryList that the grid adapter displays, preselecting the edited post's category by slug.
 * Tapping the post icon runs getData to read, clean and validate the input, then calls editArticle
 * or postArticle with the token, chosen category slug and language; on success it shows a toast,
 * fires onPostSuccessfully and dismisses.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.ChoseCategoryAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.core.base.custom.CustomEditText
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.NotificationPermission

class PostEditorBSDF : BaseFullScreenBSDF() {

    /**
     * Created in setupView; its chosenCategoryPosition indexes categoryList, and getData treats -1
     * as no category chosen.
     */
    private var choseCategoryAdapter: ChoseCategoryAdapter? = null
    /**
     * Set by showEditDialog before the view exists; a non-null value switches the dialog into edit
     * mode, and onDismiss clears it.
     */
    private var postEdit: PostData.Post? = null
    /**
     * The same list instance is handed to the adapter, so filling it in place and calling
     * notifyDataSetChanged refreshes the grid without a new adapter.
     */
    private val categoryList = ArrayList<CategoryForum>()

    /**
     * Invoked after a successful create or edit, just before dismiss.
     */
    var onPostSuccessfully : (() -> Unit)? = null

    /**
     * Filled by getData and read by the send calls, so getData must run before either request.
     */
    private var title: String = ""
    private var content: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bsdf_post_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_PAN shifts the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // setupView must run before initData, because initData's callback sets the preselected
        // position on the adapter and notifies it.
        setupView()
        initData()
    }

    private fun setupView() {
        val rvCategory = requireView().findViewById<RecyclerView>(R.id.rvCategory)
        choseCategoryAdapter = ChoseCategoryAdapter(
            requireContext(),
            categoryList,
        )
        rvCategory.adapter = choseCategoryAdapter
        rvCategory.layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnimationHelper.scaleAnimation(it, { dismiss() }, 0.95f)
        }
        // In edit mode the title and body fields are prefilled while the heading text is chosen.
        requireView().findViewById<TextView>(R.id.tvTitle).text = if ( postEdit != null) {
            requireView().findViewById<EditText>(R.id.edtTitle).setText(postEdit!!.title)
            requireView().findViewById<CustomEditText>(R.id.edtContent).setText(postEdit!!.body)
            getString(R.string.edit_your_post)
        } else {
            getString(R.string.create_post)
        }
        requireView().findViewById<ImageView>(R.id.imgPost).setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                // On invalid input getData has already shown its own toast and returns false, so
                // nothing is sent.
                if (getData()) {
                    if ( postEdit != null) {
                        // Each elvis return silently abandons the tap when the token, chosen
                        // position or language is missing.
                        val token = preferenceHelper?.token ?: return@scaleAnimation
                        ForumClient.editArticle(
                            token,
                            postEdit!!.slug,
                            categoryList[choseCategoryAdapter?.chosenCategoryPosition ?: return@scaleAnimation].slug,
                            title,
                            content,
                            preferenceHelper?.dbLanguage ?: return@scaleAnimation,
                            {
                                // The request can finish after the dialog is gone; isSafe guards
                                // requireContext and dismiss.
                                if (!isSafe()) return@editArticle
                                Toast.makeText(
                                    requireContext(), R.string.submit_article_successfully, Toast.LENGTH_SHORT
                                ).show()
                                onPostSuccessfully?.invoke()
                                dismiss()
                            },
                            {
                                if (!isSafe()) return@editArticle
                                Toast.makeText(
                                    requireContext(), R.string.error_occurred, Toast.LENGTH_SHORT
                                ).show()
                            }
                        )
                        // Returning here keeps an edit from falling through to the create request.
                        return@scaleAnimation
                    }

                    // Only the create path checks the notification settings.
                    context?.let {
                        NotificationPermission.areNotificationEnabled(
                            it, preferenceHelper
                        )
                    }

                    ForumClient.postArticle(
                        context,
                        preferenceHelper?.token ?: return@scaleAnimation,
                        categoryList[choseCategoryAdapter?.chosenCategoryPosition ?: return@scaleAnimation].slug,
                        title,
                        content,
                        preferenceHelper?.dbLanguage ?: return@scaleAnimation,
                        {
                            if (!isSafe()) return@postArticle
                            Toast.makeText(
                                requireContext(), R.string.submit_article_successfully, Toast.LENGTH_SHORT
                            ).show()
                            onPostSuccessfully?.invoke()
                            dismiss()
                        },
                        {
                            if (!isSafe()) return@postArticle
                            Toast.makeText(
                                requireContext(), R.string.error_occurred, Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
                }
            }, 0.95f)
        }
    }

    private fun initData() {
        // Categories are fetched only while the list is empty, so a recreated view on the same
        // instance reuses them.
        if (categoryList.isEmpty())
            ForumClient.getCategories(
                preferenceHelper?.token ?: return,
                preferenceHelper?.dbLanguage ?: return,
                TopTrendOfflineDatabase(requireContext()),
                {
                    categoryList.clear()
                    categoryList.addAll(it)
                    // The match is by slug, and the position is left unchanged if no slug matches;
                    // for example, slug news at index 3 sets position 3.
                    postEdit?.category?.slug?.let { slug ->
                        if (slug.isNotEmpty()) {
                            for (i in it.indices) {
                                if (it[i].slug == slug) {
                                    choseCategoryAdapter?.chosenCategoryPosition = i
                                    break
                                }
                            }
                        }
                    }
                    choseCategoryAdapter?.notifyDataSetChanged()
                },
                {
                    if (!isSafe()) return@getCategories
                    Toast.makeText(
                        requireContext(), R.string.error_occurred, Toast.LENGTH_SHORT
                    ).show()
                },
            )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        postEdit = null
    }

    private fun getData(): Boolean {
        // The title is not trimmed, so only a zero-length title is rejected below.
        title = requireView().findViewById<EditText>(R.id.edtTitle).text.toString()

        // The content is formatted by StringHelper first, so the stripping and the emptiness check
        // both work on the formatted text.
        content = StringHelper.formatTextHtml(requireView().findViewById<CustomEditText>(R.id.edtContent).text.toString())

        // Strip script tags from the content
        while (content.contains("<scrip"))
            content = content.replace("<scrip", "")
        while (content.contains("</scrip"))
            content = content.replace("</scrip", "")

        // Checks run in order title, content, category, and only the first failure shows its
        // toast.
        if (title.isEmpty()) {
            Toast.makeText(
                requireContext(),
                getString(R.string.title_not_empty),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        if (content.isEmpty()) {

            Toast.makeText(
                requireContext(),
                getString(R.string.content_not_empty),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        // If the adapter is null, the category check is skipped and validation passes.
        choseCategoryAdapter?.let {
            if (it.chosenCategoryPosition == -1) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.please_chose_at_least_one_category),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }

        return true
    }

    /**
     * Pass null to create a new post; the stored post is read in setupView once the view exists.
     */
    fun showEditDialog(fm: FragmentManager, postEdit: PostData.Post?) {
        this.postEdit = postEdit
        show(fm, tag)
    }
}
