/*
 * Lets the user change the name and the password, and sends only what changed. save counts the
 * requests it starts in pending, and each request's callbacks end in onDone. The last onDone to
 * arrive hides the progress. It then shows one error, or posts EVENT_PROFILE, shows a toast and
 * closes. A failure in either request marks the whole save as failed.
 */
package com.belmevex.zendevo.activity.profile

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.databinding.ActivityProfileDetailBinding
import com.belmevex.zendevo.extensions.showError
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.utils_helper.app.avatarUrl
import com.belmevex.zendevo.utils_helper.app.displayName
import org.greenrobot.eventbus.EventBus

/**
 * The profile's edit page, opened from the profile hub's edit button (UPDATE_TAG): the avatar,
 * the user name (api/account/change-info) and a new password (api/account/change-password).
 * Save sends what was changed and, when all of it is taken, tells the app (EVENT_PROFILE).
 */
class ProfileDetailActivity : BaseActivity<ActivityProfileDetailBinding>() {
    /**
     * Requests still out; onDone counts it down and acts only at zero.
     */
    private var pending = 0
    /**
     * Set by any failing request and kept until the last one reports; reset at the start of each
     * save.
     */
    private var failed = false

    override fun getViewBinding() = ActivityProfileDetailBinding.inflate(layoutInflater)

    override fun ActivityProfileDetailBinding.initConfig(savedInstanceState: Bundle?) {
        avatar.setPremium(pref?.user?.isPremium ?: false)
        ImageLoader.loadAvatar(this@ProfileDetailActivity, pref?.avatarUrl, avatar.imageView)
        username.setUsername(pref?.displayName)
        username.onUsernameValid = { valid -> btnSave.isEnabled = valid }
        btnBack.setOnClickListener { finish() }
        btnSave.setOnClickListener { save() }
    }

    private fun save() {
        val token = pref?.getSyncToken().orEmpty()
        val name = binding.username.getUsername().trim()
        // A blank name, or the name already shown, counts as no change.
        val changeName = name.isNotEmpty() && name != pref?.displayName
        val changePassword = binding.password.isPasswordConfirmed()
        if (!changeName && !changePassword) {
            finish()
            return
        }
        // Name only gives 1, and both changes give 2; the callbacks below bring it back to 0.
        pending = (if (changeName) 1 else 0) + (if (changePassword) 1 else 0)
        failed = false
        binding.progress.visibility = View.VISIBLE
        if (changeName) {
            // The language falls back to "en" when the preferences hold none; the callback that
            // calls onDone(false) is the failure path.
            ClientAPI.changeUserName(token, pref?.getLanguage() ?: "en", name, null, { onDone(false) }) { result ->
                pref?.user?.let {
                    // Falls back to the name sent when the reply lacks the field; the user is then
                    // written back through the preference's user setter.
                    it.username = result.optString("username", name)
                    it.name = result.optString("name", name)
                    pref?.user = it
                }
                onDone(true)
            }
        }
        if (changePassword) {
            ClientAPI.changePassword(token, binding.password.getPassword(), { onDone(false) }) {
                binding.password.clearInputs()
                onDone(true)
            }
        }
    }

    private fun onDone(success: Boolean) {
        if (!success) failed = true
        // Pre-decrement: with 2 pending, the first call leaves 1 and returns, and the second
        // reaches 0 and goes on.
        if (--pending > 0) return
        binding.progress.visibility = View.GONE
        if (failed) {
            binding.root.showError(getString(R.string.something_went_wrong))
            return
        }
        EventBus.getDefault().post(EventState.EVENT_PROFILE)
        Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show()
        finish()
    }
}
