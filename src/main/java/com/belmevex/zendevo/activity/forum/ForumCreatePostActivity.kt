/*
 * Lets the user write a new forum post, or edit one passed in the intent as JSON. A title watcher
 * and a rich content input each set a flag after a debounce. A third condition is that a topic is
 * chosen from a list loaded from ForumClient. Together these decide whether the done button looks
 * active. On submit, the content is cleaned of script-tag fragments and sent through ForumClient
 * as a create or an edit. On success an EventBus message is posted and the screen closes. Ads are
 * set up only for non-premium users and are re-checked when a profile event arrives.
 */
package com.belmevex.zendevo.activity.forum

import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ActivityForumCreatePostBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.ActivityConfigurator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.custom.RichInput
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.view.dialog.InputDialog
import com.belmevex.zendevo.listener.OnInputListener
import com.belmevex.zendevo.listener.StringCallback
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.activity.settings.Debouncer
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.extensions.showError
import com.belmevex.zendevo.extensions.showSuccess
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.api.forum.model.PostRequest
import com.belmevex.zendevo.api.forum.model.PostPayload
import com.belmevex.zendevo.utils.app.NotificationPermission
import com.belmevex.zendevo.adapter.forum.ForumTopicItem
import com.belmevex.zendevo.adapter.forum.ChoseMemeAdapter
import com.belmevex.zendevo.adapter.forum.selectTopic
import com.belmevex.zendevo.adapter.forum.toTopicItems
import eightbitlab.com.blurview.RenderScriptBlur
import androidx.lifecycle.lifecycleScope

class ForumCreatePostActivity : BaseActivity<ActivityForumCreatePostBinding>(),
    ActivityConfigurator<ForumTopicItem> {

    /**
     * Non-null only in edit mode. It is filled from the POST_EDIT extra and changes the header,
     * the button label and which ForumClient call is made.
     */
    private var postEdit: PostData.Post? = null
    private var selectedTopic: CategoryForum? = null

    /**
     * These two flags, together with selectedTopic being non-null, make up isFormValid; they are
     * updated asynchronously by the debounced checks.
     */
    private var hasTitle = false
    private var hasContent = false
    /**
     * List position of the edited post, sent back in the edit event payload; it stays -1 when the
     * extra is absent.
     */
    private var postPosition = -1

    private val topicAdapter by lazy { GroupieAdapter() }
    private val topicListAdapter by lazy { Section() }

    private var selectedIndex = -1
    private val taskRunner by lazy { Debouncer() }

    companion object {
        // Content counts as filled when it has text outside tags or an image tag
        private val NON_EMPTY_PATTERN = Regex("(^|>)[^<>]*[^<>\\s][^<>]*(<|$)|<img[^>]*>")
        private val SCRIPT_TAG_PATTERN = Regex("<scrip|</scrip")
    }

    private fun bindListeners() {
        binding.run {
            btnBack.setSafeClick { finish() }

            edtTitle.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkTitle(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The rich input reports its HTML text, so emptiness is judged by NON_EMPTY_PATTERN
            // rather than by length.
            edtContent.setOnTextChangeListener(object : RichInput.OnTextChangeListener {
                override fun onTextChange(text: String?) {
                    checkContent(text.orEmpty())
                }
            })

            // The button is never truly disabled, only restyled, so a tap on an incomplete form
            // reaches validateInput and shows the specific error.
            tvDone.setSafeClick {
                if (validateInput()) {
                    submitPost()
                }
            }
            tvGetLink.setSafeClick { handleGetLink() }
        }
    }

    private fun setupViews() {
        setupBlurView()
        bindEditData()
        setupAdapters()
    }

    override fun getViewBinding(): ActivityForumCreatePostBinding {
        return ActivityForumCreatePostBinding.inflate(layoutInflater)
    }


    /**
     * Reads the extras before setupViews, because bindEditData and fetchTopics both depend on
     * postEdit.
     */
    override fun ActivityForumCreatePostBinding.initConfig(bundle: Bundle?) {
        postPosition = intent.getIntExtra("POST_POSITION", -1)
        postEdit = readPostEditFromIntent()

        setupViews()
        bindListeners()

        if (pref?.getSettings()?.isPremium() != true) {
            initAds()
        }
    }

    private fun readPostEditFromIntent(): PostData.Post? {
        return try {
            // Gson returns null for a null string, so a missing POST_EDIT extra means create mode;
            // malformed JSON also falls back to create mode.
            Gson().fromJson(
                intent.getStringExtra("POST_EDIT"),
                PostData.Post::class.java
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    private fun bindEditData() {
        binding.run {
            edtContent.setHint(getString(StringRes.hint_post_content))

            if (postEdit == null) {
                tvHeader.text = getString(StringRes.create_post)
                tvDone.text = getString(StringRes.post)
            } else {
                tvHeader.text = getString(StringRes.edit_post)
                tvDone.text = getString(StringRes.update)

                // The stored title is HTML-decoded for display, while the body goes to the rich
                // input as-is.
                edtTitle.setText(StringUtils.fromHtml(postEdit!!.title))
                edtContent.setText(postEdit!!.body)

                // Edit mode treats both fields as already filled. The button still stays inactive
                // until fetchTopics matches the post's category slug and sets selectedTopic.
                hasTitle = true
                hasContent = true
            }

            setDoneButtonEnabled(isFormValid())
        }
    }

    // Xử lý click chọn Get Link
    private fun handleGetLink() {
        // The submitted string is inserted into the content, and hasContent is set directly rather
        // than rechecked against NON_EMPTY_PATTERN.
        InputDialog.Builder(this)
            .setTitle(getString(StringRes.insert_link))
            .setMessage(getString(StringRes.enter_link))
            .setOnSubmitListener(object : OnInputListener {
                override fun onSubmit(str: String) {
                    binding.edtContent.insertText(str)
                    hasContent = true
                    setDoneButtonEnabled(isFormValid())
                }
            })
            .build().show()
    }

    private fun isFormValid(): Boolean {
        return hasTitle && hasContent && selectedTopic != null
    }

    private fun hasEmptyField(vararg values: String?): Boolean {
        // True when any argument is null or empty; with no arguments it returns false.
        return values.any { it.isNullOrEmpty() }
    }

    /**
     * Checks run in a fixed order (title, content, topic), and only the first failure is shown.
     */
    private fun validateInput(): Boolean {
        if (!hasTitle) {
            showToast(getString(StringRes.error_empty_title))
            return false
        }
        if (!hasContent) {
            showToast(getString(StringRes.error_empty_content))
            return false
        }
        if (selectedTopic == null) {
            showToast(getString(StringRes.error_no_topic))
            return false
        }
        return true
    }

    // ====== LOGIC NHẬP LIỆU, CHECK TÊN VÀ NỘI DUNG ======
    private fun checkContent(text: String) {
        // Debounced under the content view's id as the key, a different key from the one
        // checkTitle uses. The regex runs on the latest text once the debounce fires.
        taskRunner.debounce(binding.edtContent.id.toString(), lifecycleScope) {
            hasContent = NON_EMPTY_PATTERN.containsMatchIn(text)
            setDoneButtonEnabled(isFormValid())
        }
    }

    private fun checkTitle(text: String) {
        taskRunner.debounce(binding.edtTitle.id.toString(), lifecycleScope) {
            hasTitle = text.isNotEmpty()
            // In edit mode a title change only updates hasTitle; the button style is refreshed
            // later by other checks or by topic selection.
            if (postEdit == null) {
                setDoneButtonEnabled(isFormValid())
            }
        }
    }

    // --- SUBMIT POST ---
    private fun submitPost() {
        // The title comes from the title field, while title below holds the sanitized content of
        // the rich input.
        val topicContent = binding.edtTitle.text.toString()
        val title = getSanitizedTitle()

        // Content that sanitizes to an empty string resets hasContent and restyles the button as
        // inactive before aborting.
        if (title.isEmpty()) {
            hasContent = false
            setDoneButtonEnabled(false)
            showToast(getString(StringRes.error_empty_content))
            return
        }

        val uid = pref?.getUserId()
        val token = selectedTopic?.slug
        val jwt = pref?.accessToken

        // The user id, the topic slug and the access token must all be non-empty, which makes the
        // later non-null assertions hold.
        if (hasEmptyField(uid, token, jwt)) {
            showToast()
            return
        }

        val request = PostRequest(uid!!, token!!, topicContent, title, jwt!!)

        if (postEdit == null) {
            // New post
            createPost(request)
        } else {
            // Edit existing post
            request.setPostId(postEdit!!.slug)
            // Updates the in-memory post before the call, so the edit event payload carries the
            // new title, body and category.
            postEdit!!.apply {
                this.title = request.getTitle()
                body = request.getContent()
                category = selectedTopic!!.getCategory()
            }
            updatePost(request)
        }
    }

    private fun updatePost(body: PostRequest) {
        ForumClient.editArticle(
            body.getToken(),
            body.getPostId().orEmpty(),
            body.getTopicId(),
            body.getTitle(),
            body.getContent(),
            pref?.getLanguage() ?: "en",
            {
                // Callbacks can arrive after the activity has started closing; the guard avoids
                // showing messages on, or finishing, a screen that is going away.
                if (!isFinishing) {
                    showSuccessToast()
                    // Listeners receive the list position and the updated post, so they can
                    // refresh that one entry.
                    EventBus.getDefault().post(
                        EventMessage(
                            EventType.EVENT_EDIT_POST,
                            PostPayload(postPosition, postEdit!!, 1)
                        )
                    )
                    finish()
                }
            },
            {
                if (!isFinishing) {
                    showToast()
                }
            }
        )
    }

    private fun createPost(body: PostRequest) {
        // Called with a PrefHelper for the PREF_ZENDEVO store before posting; its result is not
        // used here.
        NotificationPermission.areNotificationEnabled(this, PrefHelper(this, "PREF_ZENDEVO"))
        ForumClient.postArticle(
            this,
            body.getToken(),
            body.getTopicId(),
            body.getTitle(),
            body.getContent(),
            pref?.getLanguage() ?: "en",
            { _ ->
                if (!isFinishing) {
                    showSuccessToast()
                    // Reuses the edit event type with an empty payload to signal that a new post
                    // exists.
                    EventBus.getDefault().post(EventMessage(EventType.EVENT_EDIT_POST, ""))
                    finish()
                }
            },
            {
                if (!isFinishing) {
                    showToast()
                }
            }
        )
    }

    private fun getSanitizedTitle(): String {
        // The raw text is trimmed, then formatted by StringHelper.formatTextHtml before stripping.
        var cleaned = StringHelper.formatTextHtml(binding.edtContent.text.toString().trim())
        // Remove script tag fragments until none are left
        while (SCRIPT_TAG_PATTERN.containsMatchIn(cleaned)) {
            cleaned = SCRIPT_TAG_PATTERN.replace(cleaned, "")
        }
        return cleaned
    }

    private fun setupAdapters() {
        binding.run {
            // Choosing an item inserts its link into the content and marks the content as filled,
            // as handleGetLink does.
            rvInsert.adapter = ChoseMemeAdapter(
                this@ForumCreatePostActivity,
                object : StringCallback {
                    override fun execute(link: String) {
                        binding.edtContent.insertText(link)
                        hasContent = true
                        setDoneButtonEnabled(isFormValid())
                    }
                })

            rvTopic.adapter = topicAdapter
        }
        // Topics are loaded only after rvTopic has its adapter, since the loaded section is added
        // to topicAdapter.
        fetchTopics()
    }

    override fun onTopicSelected(item: ForumTopicItem, position: Int) {
        // selectTopic receives the previous index and returns the new one, which is kept for the
        // next selection.
        selectedIndex = selectTopic(item, position, selectedIndex, topicListAdapter)
        selectedTopic = item.getTopic()
        setDoneButtonEnabled(isFormValid())
    }

    private fun showToast(msg: String = getString(StringRes.error_occurred)) {
        binding.root.showError(msg)
    }

    private fun showSuccessToast() {
        binding.root.showSuccess(getString(StringRes.success))
    }

    /**
     * Only the background and text colour change; clicks stay enabled.
     */
    private fun setDoneButtonEnabled(enabled: Boolean) {
        binding.tvDone.run {
            if (enabled) {
                setBackgroundResource(DrawableRes.bg_button_active)
                setTextColor(ContextCompat.getColor(this@ForumCreatePostActivity, ColorRes.text_button_active))
            } else {
                setBackgroundResource(DrawableRes.bg_button_inactive)
                setTextColor(ContextCompat.getColor(this@ForumCreatePostActivity, ColorRes.text_button_inactive))
            }
        }
    }

    fun initAds() {
        // Banner and interstitial objects are kept in base-class fields so onEventBus can destroy
        // or recreate them.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.layoutAdsBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // A profile event may change premium status. Premium users lose the banner, others get the
        // ads reloaded.
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getSettings()?.isPremium() == true) {
                adsBanner?.destroy()
            } else {
                initAds()
            }
        }
    }

    fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background

        // Blurs the whole decor view with radius 6, uses the window background to clear each
        // frame, and keeps redrawing as the content underneath changes.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun fetchTopics() {
        // On failure, the topic header and list are hidden instead of showing an empty list.
        val onError = {
            binding.tvTopicTitle.hide()
            binding.rvTopic.hide()
        }

        val uid = pref?.getUserId()
        val jwt = pref?.accessToken

        // Without a user id or token, the categories request is not made at all.
        if (uid.isNullOrEmpty() || jwt.isNullOrEmpty()) {
            onError()
            return
        }

        ForumClient.getCategories(
            jwt,
            pref?.getLanguage() ?: "en",
            TopTrendOfflineDatabase(this),
            { topics ->
                val topicItems = toTopicItems(topics, this@ForumCreatePostActivity)

                // In edit mode the post's category slug preselects the matching topic; return@let
                // leaves the loop at the first match. No match leaves selectedTopic null.
                postEdit?.category?.slug?.takeIf { it.isNotEmpty() }?.let { cid ->
                    topicItems.forEachIndexed { index, item ->
                        if (item.getTopic().slug == cid) {
                            item.setSelected(true)
                            selectedIndex = index
                            selectedTopic = item.getTopic()
                            return@let
                        }
                    }
                }

                // The items are placed in the section before it is added to the adapter, once per
                // fetch.
                topicListAdapter.update(topicItems)
                topicAdapter.add(topicListAdapter)

                // Recomputed here because a preselected topic can complete the form in edit mode.
                setDoneButtonEnabled(isFormValid())
            },
            { onError() }
        )
    }
}
