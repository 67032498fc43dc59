/*
 * Custom header view that shows an account's name, level, note, avatar and badge, and turns taps
 * into calls on an OnAccountProfileClickListener. The constructor inflates the layout, wires every
 * click handler and sets the hat image from the stored preset. Callers then push state through
 * setLogged, updateProfile and updateNote. Several tap paths first check whether stored settings
 * exist, and ask the listener for login instead of an action when they don't. Preferences are read
 * again on each avatar or note refresh, so a changed preset or settings object shows on the next
 * update call.
 */
package com.belmevex.zendevo.view.profile

import com.belmevex.zendevo.databinding.AccountProfileBinding
import com.belmevex.zendevo.R.attr as AttrRes
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.listener.OnAccountProfileClickListener
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.utils_helper.app.StringUtils
import de.hdodenhof.circleimageview.CircleImageView
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.activity.review.PresetResolver
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.store.UserStore
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.extensions.themeColor
import com.belmevex.zendevo.extensions.resolveBadge
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.extensions.onClickView
import com.belmevex.zendevo.extensions.setTextColorAnimated
import com.belmevex.zendevo.extensions.show
import dagger.hilt.android.EntryPointAccessors

class ViewAccountProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved through a Hilt entry point on first access, which happens inside init when the hat
     * is set up.
     */
    private val homePreferences: AppPreferences by lazy {
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).preferences()
    }
    /**
     * Assigned in init before anything else runs; the lazy view accessors below read it, so they
     * return the bound children.
     */
    private val binding: AccountProfileBinding
    /**
     * Stays null until setCallback; every handler calls through ?. so taps before that do nothing.
     */
    private var callback: OnAccountProfileClickListener? = null
    val tvUsername: CustomTextView by lazy {
        binding.tvUsername
    }
    val tvLevel: CustomTextView by lazy {
        binding.tvLevel
    }
    val ivAvatar: CircleImageView by lazy {
        binding.ivAvatar
    }
    val tvNote: CustomTextView by lazy {
        binding.tvNote
    }
    /**
     * Changed only by setLogged, which also refreshes visibility through updateLoginState.
     */
    private var isLogged = false
    private var _level = ""

    /**
     * Binding must be inflated first, because bindListener and the hat setup both read its
     * children.
     */
    init {
        binding = AccountProfileBinding.inflate(LayoutInflater.from(context), this, true)
        bindListener()
        this.binding.ivHat.setImageResource(PresetResolver.drawableFor(homePreferences.presetId()))
        this.binding.ivHat.elevation = PresetResolver.elevationFor(homePreferences.presetId())
    }

    /**
     * Login taps send true and register taps send false; badge, level and note taps send fixed
     * action tags.
     */
    private fun bindListener() {
        binding.tvLogin.onClick {
            callback?.onLoginRegister(true)
        }
        binding.tvRegister.onClick {
            callback?.onLoginRegister(false)
        }
        binding.imgBadgeUser.onClickView {
            callback?.onAction("BADGE_TAG")
        }
        // With settings present, this tap reaches onActionClick and sends UPDATE_TAG; without them
        // it requests login with true.
        binding.tvUsername.onClickView {
            if (isPremium()) {
                onActionClick(it)
            } else {
                callback?.onLoginRegister(true)
            }
        }
        binding.ivAvatar.onClickView {
            if (isPremium()) {
                onActionClick(it)
            } else {
                callback?.onLoginRegister(true)
            }
        }
        // setMessageAction later installs its own handler on this same view.
        binding.btnEdit.onClick {
            onActionClick(binding.btnEdit)
        }
        binding.tvLevel.onClick {
            callback?.onAction("LEVEL_TAG")
        }
        binding.tvNote.onClick {
            callback?.onAction("NOTE_TAG")
        }
    }

    /**
     * Repeats the settings check, so the edit button also falls back to a login request when no
     * settings are stored.
     */
    private fun onActionClick(it: View) {
        if (isPremium()) {
            callback?.onAction("UPDATE_TAG")
        } else {
            callback?.onLoginRegister(true)
        }
    }

    /**
     * True whenever getSettings returns non-null, whatever the object holds; updateNote, by
     * contrast, inspects isAi and isVip.
     */
    private fun isPremium(): Boolean {
        return homePreferences.getSettings() != null
    }

    fun setCallback(callback: OnAccountProfileClickListener) {
        this.callback = callback
    }

    /**
     * Toggles the user and anonymous option groups; the logged-out branch also resets name, avatar
     * and badge to the guest look.
     */
    fun updateLoginState() {
        if (isLogged) {
            binding.btnEdit.show()
            binding.userOption.show()
            binding.anonymousOption.hide()

            binding.imgBadgeUser.show()
        } else {
            binding.btnEdit.hide()
            binding.userOption.hide()
            binding.anonymousOption.show()

            // Set default state for anonymous user
            binding.tvUsername.text = context.getString(StringRes.guestUsername)
            // A shader on the paint overrides the text colour, so it is cleared to drop any
            // gradient left from an earlier state.
            binding.tvUsername.paint.shader = null
            updateAvatar(false, "")
            binding.imgBadgeUser.hide()
        }
    }

    /**
     * Picks the note in priority order: selected achievement, then AI settings, then VIP settings,
     * then the default string. Colour and shader are reset first so a VIP colour or gradient
     * doesn't linger. For example, with an achievement selected and VIP settings, the achievement
     * text shows in the profile colour.
     */
    fun updateNote() {
        val db = UserStore.getInstance(context).getUserStats()
        val setting = db.getSelectedAchievement()
        val purpleColor = context.colorOf(ColorRes.profileText)
        tvNote.paint.shader = null
        tvNote.setTextColor(purpleColor)
        if (setting != null) {
            // The achievement's name is used as a string resource name and looked up at runtime.
            tvNote.text = StringHelper.getStringResourceByName(context, setting.name)
            return
        }

        val settings = homePreferences.getSettings()

        when {
            settings != null && settings.isAi() -> {
                tvNote.text = "AI"
                // Posted so the colour animation starts after the new text has been applied and
                // laid out.
                tvNote.post {
                    tvNote.setTextColorAnimated(purpleColor, true)
                }
            }

            settings != null && settings.isVip() -> {
                tvNote.text = "VIP"
                tvNote.setTextColor(context.colorOf(ColorRes.vipText))
            }

            else -> tvNote.text = context.getString(StringRes.defaultNote)
        }
    }

    /**
     * Premium avatars get the preset colour as border, or a fixed fallback, plus top and start
     * margins. Presets 16 and 17 give 16dp, any other preset 12dp. The non-premium branch ignores
     * the preset colour and leaves earlier margins in place. The picture loads in both branches.
     */
    fun updateAvatar(
        isPremium: Boolean,
        pictureUrl: String
    ) {
        val colorId = PresetResolver.colorFor(homePreferences.presetId())?.let { context.colorOf(it) }
        if (isPremium) {
            binding.ivHat.show()
            binding.ivAvatar.setBorderColor(colorId ?: Color.parseColor("#FFC53D"))
            val top = if (homePreferences.presetId() == 17 || homePreferences.presetId() == 16)  16f else 12f
            val ctx = context ?: return
            val margin = DensityUtils.dpToPx(top, ctx)
            // Cloning the root's current constraints means applyTo changes only the two avatar
            // margins.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.setMargin(binding.ivAvatar.id, ConstraintSet.TOP, margin)
            constraintSet.setMargin(binding.ivAvatar.id, ConstraintSet.START, margin)
            constraintSet.applyTo(binding.root)
        } else {
            binding.ivHat.hide()
            binding.ivAvatar.setBorderColor(Color.parseColor("#8C8C8C"))
        }
        ImageLoader.loadAvatar(context, pictureUrl, ivAvatar)
    }

    /**
     * A null or blank username or level keeps the existing text, and a null picture URL is passed
     * on as empty. A null badge leaves the badge untouched. A badge with no icon hides it and
     * returns early, which skips the username colour and updateNote. For example, a badge id with
     * no icon leaves the old note in place.
     */
    fun updateProfile(
        isPremium: Boolean,
        username: String?,
        level: String?,
        pictureUrl: String?,
        badge: Int?
    ) {
        username?.let {
            if (it.isNotBlank()) {
                tvUsername.text = it
            }
        }
        level?.let {
            if (it.isNotBlank()) {
                tvLevel.text = it
            }
        }
        updateAvatar(
            isPremium = isPremium,
            pictureUrl = pictureUrl ?: ""
        )
        badge?.let {
            val (icon, _) = context.resolveBadge(
                it
            )
            if (icon == null) {
                binding.imgBadgeUser.hide()
                return
            }
            binding.imgBadgeUser.setImageDrawable(icon)
        }
        tvUsername.setTextColor(
            context.colorOf(ColorRes.profileText)
        )
        updateNote()
    }

    /**
     * Reads the displayed text, so it also reflects values set through updateProfile, not just
     * setLevel.
     */
    fun getLevel(): String {
        return binding.tvLevel.text.toString()
    }

    fun setLevel(value: String) {
        this._level = value
        this.binding.tvLevel.text = value;
    }

    /**
     * Sets the flag before refreshing, since updateLoginState branches on it.
     */
    fun setLogged(isLogged: Boolean) {
        this.isLogged = isLogged
        updateLoginState()
    }

    /**
     * Changes the icon only when the button's first child is an AppCompatImageView. The new
     * handler calls onMessageClick directly, with no settings check.
     */
    fun setMessageAction(onMessageClick: () -> Unit) {
        val child = binding.btnEdit.getChildAt(0)
        if (child is androidx.appcompat.widget.AppCompatImageView) {
            child.setImageResource(DrawableRes.icMessage)
            child.setColorFilter(context.themeColor(AttrRes.messageIconTint))
        }
        binding.btnEdit.onClick {
            onMessageClick()
        }
    }

    companion object
}
