/*
 * Lays out premium contact buttons and a policy line, reporting every tap to
 * listener.onContactClick with one of the string keys from the companion. The stored language is
 * read once at construction; it drives both the Russian icon swap and which phrases in the policy
 * string become tappable. Night mode picks the container background. The listener may be assigned
 * after construction because each handler reads it at tap time.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databinding.ViewContactPremiumBinding
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.listener.ContactPremiumListener
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes

class ViewContactPremium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewContactPremiumBinding.inflate(LayoutInflater.from(context), this, true)
    private val pref: AppPreferences by lazy { AppPreferences(context, "PREF_ZENDEVO") }
    /**
     * Reading the language here forces the lazy pref right away during construction, after binding
     * has been inflated.
     */
    private val language = pref.getLanguage()

    var listener: ContactPremiumListener? = null

    init {
        setupViews()
        setupClickHandlers()
    }

    private fun setupClickHandlers() {
        binding.ivPhone.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_PHONE)
        }
        binding.ivGmail.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_GMAIL)
        }
        // Only the icon changes for Russian; a tap on this button still reports TYPE_CONTACT_ZALO.
        if (language == "ru") {
            binding.ivZalo.setImageResource(DrawableRes.ic_contact_ru)
        }
        binding.ivZalo.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_ZALO)
        }
        binding.ivMessenger.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_MESSENGER)
        }
        binding.ivWhatsapp.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_WHATSAPP)
        }
        binding.ivLine.setOnSafeClickListener {
            listener?.onContactClick(TYPE_CONTACT_LINE)
        }
        binding.restorePurchase.setOnSafeClickListener {
            listener?.onContactClick(TYPE_RESTORE_PURCHASE)
        }
    }

    private fun setupViews() {
        updateBackground()
        setupPolicyText()
    }

    private fun setupPolicyText() {
        val fullText = context.getString(StringRes.premium_policy_terms)
        val spannable = SpannableString(fullText)

        // These phrases must appear verbatim in premium_policy_terms for the active language; if
        // the translated string words them differently, indexOf returns -1 and that link is
        // skipped.
        val privacyPolicyText = when (language) {
            "en" -> "Privacy Policy"
            "vi" -> "Chính sách bảo mật"
            "ko" -> "개인정보 처리방침"
            "ja" -> "プライバシーポリシー"
            "ru" -> "Политика конфиденциальности"
            else -> ""
        }

        val termsOfUseText = when (language) {
            "en" -> "Terms of Use"
            "vi" -> "Điều khoản sử dụng"
            "ko" -> "이용 약관"
            "ja" -> "利用規約"
            "ru" -> "Условия использования"
            else -> ""
        }

        // Any other language leaves tvPolicy with its layout text, with no bold or links.
        if (privacyPolicyText.isEmpty() || termsOfUseText.isEmpty()) {
            return
        }

        // indexOf matches only the first occurrence; for example, "Terms of Use" found at index 40
        // gives the span 40 to 52.
        val privacyStart = fullText.indexOf(privacyPolicyText)
        val privacyEnd = privacyStart + privacyPolicyText.length
        val termsStart = fullText.indexOf(termsOfUseText)
        val termsEnd = termsStart + termsOfUseText.length

        // A start of -1 means not found; a found match always ends within the text, so the second
        // test holds whenever the first does.
        if (privacyStart >= 0 && privacyEnd <= fullText.length) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Both spans cover the same range: the bold style and a clickable span that clears the
            // default link underline.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onContactClick(TYPE_CONTACT_POLICY)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Same handling as the privacy link, reporting TYPE_CONTACT_TERMS instead.
        if (termsStart >= 0 && termsEnd <= fullText.length) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                termsStart,
                termsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onContactClick(TYPE_CONTACT_TERMS)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                termsStart,
                termsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvPolicy.text = spannable
        // Without LinkMovementMethod the ClickableSpan objects would not receive taps.
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun updateBackground() {
        if (pref.isNightMode()) {
            binding.container.setBackgroundResource(DrawableRes.bg_contact_premium_dark)
        } else {
            binding.container.setBackgroundResource(DrawableRes.bg_contact_premium)
        }
    }

    /**
     * Exposes the description text view so callers can set its text directly.
     */
    val description: CustomTextView
        get() = binding.tvDesc

    /**
     * Keys passed to onContactClick so the receiver can tell which control was tapped.
     */
    companion object {
        const val TYPE_CONTACT_PHONE = "PHONE"
        const val TYPE_CONTACT_GMAIL = "GMAIL"
        const val TYPE_CONTACT_ZALO = "ZALO"
        const val TYPE_CONTACT_MESSENGER = "MESSENGER"
        const val TYPE_CONTACT_WHATSAPP = "WHATSAPP"
        const val TYPE_CONTACT_LINE = "LINE"
        const val TYPE_RESTORE_PURCHASE = "RESTORE_PURCHASE"
        const val TYPE_CONTACT_POLICY = "POLICY"
        const val TYPE_CONTACT_TERMS = "TERMS"
    }

}
