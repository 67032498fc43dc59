package com.belmevex.zendevo.activity.forum

import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import databinding.ActivityForumCreatePostBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import api.ForumRepository
import model.ForumTopic
import model.UserPostPage
import com.belmevex.zendevo.base.BaseActivity
import listener.ActivityConfigurator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.view.custom.RichInput
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dialog.InputDialog
import callback.TextSubmitListener
import recycler.ExampleAdapter
import recycler.ExampleItemList
import task.TaskRunner
import extensions.clickWithThrottle
import extensions.getTextString
import com.belmevex.zendevo.extensions.hide
import post.PostRequest
import post.PostPayload
import tracking.UserActionTracker
import theme.ThemeHelper
import topic.ForumTopicItem
import editor.QuickInsertAdapter
import util.decodeHtml
import util.selectTopic
import util.showErrorSnackbar
import util.showSuccessSnackbar
import util.toTopicItems
import Ce.l_2
import androidx.lifecycle.lifecycleScope

class ForumCreatePostActivity : BaseActivity<ActivityForumCreatePostBinding>(),
    ActivityConfigurator<ForumTopicItem> {

    private lateinit var themeHelper: ThemeHelper

    private var postEdit: UserPostPage.UserPost? = null
    private var selectedTopic: ForumTopic? = null

    private var hasTitle = false
    private var hasContent = false
    private var postPosition = -1

    private val topicAdapter by lazy { ExampleAdapter() }
    private val topicListAdapter by lazy { ExampleItemList() }

    private var selectedIndex = -1
    private val taskRunner by lazy { TaskRunner() }

    companion object {
        // Content counts as filled when it has text outside tags or an image tag
        private val NON_EMPTY_PATTERN = Regex(".*[^<>]+.*|<img[^>]*>\n")
        private val SCRIPT_TAG_PATTERN = Regex("<scrip|</scrip")
    }

    private fun bindListeners() {
        binding.run {
            btnBack.clickWithThrottle { finish() }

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

            edtContent.setOnTextChangeListener(object : RichInput.OnTextChangeListener {
                override fun onTextChange(text: String?) {
                    checkContent(text.orEmpty())
                }
            })

            tvDone.clickWithThrottle {
                // validateInput reports only the first missing field: title, then content, then
                // topic.
                if (validateInput()) {
                    submitPost()
                }
            }
            tvGetLink.clickWithThrottle { handleGetLink() }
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


    override fun ActivityForumCreatePostBinding.initConfig(bundle: Bundle?) {
        themeHelper = ThemeHelper.getInstance(this@ForumCreatePostActivity)
        // Stays -1 when the caller passes no position; it is only passed back in the edit event
        // payload.
        postPosition = intent.getIntExtra("POST_POSITION", -1)
        postEdit = readPostEditFromIntent()

        setupViews()
        bindListeners()

        // Ads load unless premium is confirmed; a null pref or settings counts as not premium.
        if (pref?.getUserSettings()?.isPremium() != true) {
            initAds()
        }
    }

    /**
     * A missing "POST_EDIT" extra makes Gson return null, and malformed JSON is caught and also
     * gives null; either way the screen runs in create mode.
     */
    private fun readPostEditFromIntent(): UserPostPage.UserPost? {
        return try {
            Gson().fromJson(
                intent.getStringExtra("POST_EDIT"),
                UserPostPage.UserPost::class.java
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

                edtTitle.setText(decodeHtml(postEdit!!.getTitle()))
                edtContent.setText(postEdit!!.getContent())

                // An existing post is assumed to have a title and content; both flags are set
                // without running the checks.
                hasTitle = true
                hasContent = true
            }

            // In edit mode this stays disabled until fetchTopics finds the post's topic and sets
            // selectedTopic.
            setDoneButtonEnabled(isFormValid())
        }
    }

    // Xử lý click chọn Get Link
    private fun handleGetLink() {
        InputDialog.Builder(this)
            .setTitle(getString(StringRes.insert_link))
            .setMessage(getString(StringRes.enter_link))
            .setOnConfirmListener(object : TextSubmitListener {
                override fun onSubmit(link: String) {
                    binding.edtContent.insertText(link)
                    // An inserted link marks content as filled without running NON_EMPTY_PATTERN.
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
        return values.any { it.isNullOrEmpty() }
    }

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
        // Each check runs through taskRunner under the view id as its key, so title and content
        // checks use separate keys.
        taskRunner.execute(binding.edtContent.id.toString(), lifecycleScope) {
            hasContent = NON_EMPTY_PATTERN.containsMatchIn(text)
            setDoneButtonEnabled(isFormValid())
        }
    }

    private fun checkTitle(text: String) {
        taskRunner.execute(binding.edtTitle.id.toString(), lifecycleScope) {
            hasTitle = text.isNotEmpty()
            // In edit mode a title change never updates the done button here; it is refreshed by
            // content, link, topic or topic-load changes.
            if (postEdit == null) {
                setDoneButtonEnabled(isFormValid())
            }
        }
    }

    // --- SUBMIT POST ---
    private fun submitPost() {
        // Despite the names, topicContent holds the title field text and title holds the sanitized
        // body from edtContent; PostRequest receives them in that order.
        val topicContent = binding.edtTitle.getTextString()
        val title = getSanitizedTitle()

        // The body can become empty after HTML and script fragments are stripped, so content is
        // marked empty again and the done button is disabled.
        if (title.isEmpty()) {
            hasContent = false
            setDoneButtonEnabled(false)
            showToast(getString(StringRes.error_empty_content))
            return
        }

        val uid = pref?.getUserId()
        val token = selectedTopic?.getId()
        val jwt = pref?.getAccessToken()

        // Checks the user id, the selected topic id and the access token together; any null or
        // empty one shows only the generic error.
        if (hasEmptyField(uid, token, jwt)) {
            showToast()
            return
        }

        // These non-null assertions hold only because of the empty check above.
        val request = PostRequest(uid!!, token!!, topicContent, title, jwt!!)

        if (postEdit == null) {
            // New post
            createPost(request)
        } else {
            // Edit existing post
            request.setPostId(postEdit!!.getId())
            // The local post is updated before the request, so the object sent with
            // EVENT_EDIT_POST on success already carries the new title, content and topic.
            postEdit!!.apply {
                setTitle(request.getTitle())
                setContent(request.getContent())
                getTopic().setId(token)
            }
            updatePost(request)
        }
    }

    private fun updatePost(body: PostRequest) {
        ForumRepository.editPost(
            body.getUserId(),
            body.getPostId().orEmpty(),
            body.getTopicId(),
            body.getTitle(),
            body.getContent(),
            body.getToken(),
            {
                // The callback can arrive after the screen started closing; UI work and the event
                // are skipped then.
                if (!isFinishing) {
                    showSuccessToast()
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
        UserActionTracker.track(this, pref)
        ForumRepository.createPost(
            body.getUserId(),
            body.getTopicId(),
            body.getTitle(),
            body.getContent(),
            body.getToken(),
            { _ ->
                if (!isFinishing) {
                    showSuccessToast()
                    // A new post reuses EVENT_EDIT_POST, with an empty string payload instead of a
                    // PostPayload.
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
        var cleaned = StringUtils.cleanHtml(binding.edtContent.text.toString().trim())
        // Remove script tag fragments until none are left
        while (SCRIPT_TAG_PATTERN.containsMatchIn(cleaned)) {
            // Removing one fragment can join its neighbours into a new one, e.g. "<scr<scripipt"
            // becomes "<script", which the next pass strips to "t".
            cleaned = SCRIPT_TAG_PATTERN.replace(cleaned, "")
        }
        return cleaned
    }

    private fun setupAdapters() {
        binding.run {
            rvInsert.adapter = QuickInsertAdapter(
                this@ForumCreatePostActivity,
                object : TextSubmitListener {
                    override fun onSubmit(link: String) {
                        binding.edtContent.insertText(link)
                        hasContent = true
                        setDoneButtonEnabled(isFormValid())
                    }
                })

            rvTopic.adapter = topicAdapter
        }
        fetchTopics()
    }

    override fun onTopicSelected(item: ForumTopicItem, position: Int) {
        // selectTopic returns the new selected index, which is kept for the next call.
        selectedIndex = selectTopic(item, position, selectedIndex, topicListAdapter)
        selectedTopic = item.getTopic()
        setDoneButtonEnabled(isFormValid())
    }

    private fun showToast(msg: String = getString(StringRes.error_occurred)) {
        showErrorSnackbar(binding.root, msg)
    }

    private fun showSuccessToast() {
        showSuccessSnackbar(binding.root, getString(StringRes.success))
    }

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
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.layoutAdsBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // A profile change can switch premium status, so the banner is destroyed or the ads loaded
        // again.
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getUserSettings()?.isPremium() == true) {
                adsBanner?.destroy()
            } else {
                initAds()
            }
        }
    }

    fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background

        binding.blurView.b(rootView, l_2(this))
            .b(windowBackground)
            .e(6f)
            .a(true)
    }

    private fun fetchTopics() {
        val onError = {
            binding.tvTopicTitle.hide()
            binding.rvTopic.hide()
        }

        val uid = pref?.getUserId()
        val jwt = pref?.getAccessToken()

        // Without a user id or token no request is made and the topic section is hidden, so
        // selectedTopic stays null and validation stops at the no-topic error.
        if (uid.isNullOrEmpty() || jwt.isNullOrEmpty()) {
            onError()
            return
        }

        ForumRepository.getTopics(
            uid,
            jwt,
            themeHelper,
            { topics ->
                val topicItems = toTopicItems(topics, this@ForumCreatePostActivity)

                // Preselects the first topic whose id equals the edited post's topic id; a blank
                // id skips this, and return@let stops at the first match.
                postEdit?.getTopic()?.getId()?.takeIf { it.isNotEmpty() }?.let { cid ->
                    topicItems.forEachIndexed { index, item ->
                        if (item.getTopic().getId() == cid) {
                            item.setSelected(true)
                            selectedIndex = index
                            selectedTopic = item.getTopic()
                            return@let
                        }
                    }
                }

                topicListAdapter.setItems(topicItems)
                topicAdapter.setItemList(topicListAdapter)

                setDoneButtonEnabled(isFormValid())
            },
            { onError() }
        )
    }
}
