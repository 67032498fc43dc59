/*
 * Shows the signed-in user's profile in a bottom sheet. Once the view exists, initUI reads the
 * stored profile and flags from preferenceHelper and fills in the avatar, name, email, a premium
 * badge with its crown icon, and a multi-line account summary. Every view update sits inside null
 * checks on preferenceHelper, its userProfile and the context, so if any of them is null the
 * layout keeps its default contents.
 */
package com.belmevex.zendevo.fragment.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserDetailInformationBSDF : BaseBSDF() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bsdf_user_detail_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs here rather than in onCreateView because it looks views up through
        // requireView, which needs the inflated view.
        initUI()
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        preferenceHelper?.let {
            // Inside this block `it` is the profile, which shadows the outer helper, so every
            // later `it.` reads profile fields.
            it.userProfile?.let {
                context?.let { context ->
                    Glide.with(context)
                        .load(it.image)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(requireView().findViewById<CircleImageView>(R.id.ivUserAvatar))
                    requireView().findViewById<TextView>(R.id.tvUsername).text = it.username
                    requireView().findViewById<TextView>(R.id.tvEmail).text = it.email
                    requireView().findViewById<TextView>(R.id.tvVIP).apply {
                        visibility =
                            if (preferenceHelper?.isUserPremium == true) View.VISIBLE else View.GONE
                    }

                    // The crown copies the VIP label's visibility, so it must be set after the
                    // label; moving it above would copy the layout's default instead.
                    requireView().findViewById<AppCompatImageView>(R.id.iv_crowns).apply {
                        visibility = requireView().findViewById<TextView>(R.id.tvVIP).visibility

                    }

                    val provider = it.provider?.takeIf { p -> p.isNotEmpty() } ?: "email"

                    // Maps the stored language code to a localized name followed by a flag emoji;
                    // any other code, null included, is shown as English.
                    val language = when (preferenceHelper?.dbLanguage) {
                        "vi" -> {
                            "${getString(R.string.tieng_viet)} \ud83c\uddfb\ud83c\uddf3"
                        }
                        "ko" -> {
                            "${getString(R.string.korean)} \ud83c\uddf0\ud83c\uddf7"
                        }
                        "ja" -> {
                            "${getString(R.string.japanese)} \ud83c\uddef\ud83c\uddf5"
                        }
                        else -> {
                            "${getString(R.string.english)} \ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc65\udb40\udc6e\udb40\udc67\udb40\udc7f"
                        }
                    }

                    val isPremiumText =
                        if (preferenceHelper?.isUserPremium == true) getString(R.string.permanent_premium) else getString(
                            R.string.free
                        )

                    // This is the default status line; it is replaced when a stored expiry exists.
                    var isPremiumStartAndExpiry = "${getString(R.string.version)}: $isPremiumText"

                    // premiumDay is read as seconds and scaled to the milliseconds Date expects,
                    // e.g. 1,700,000,000 becomes 1,700,000,000,000. A null or zero value keeps the
                    // version line, and any positive value shows the expiry date instead, even for
                    // premium users.
                    val premiumDay = (preferenceHelper?.premiumDay ?: 0L) * 1000L
                    if (premiumDay > 0L) {
                        val theDate = Date(premiumDay)
                        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        isPremiumStartAndExpiry =
                            "${getString(R.string.expiration_date)}: ${sdf.format(theDate)}"
                    }

                    // The summary is built in a fixed order: login provider, language, creation
                    // time, device count, then the premium line.
                    var accountInfo = String.format(
                        getString(R.string.login_with),
                        provider.capitalize(Locale.getDefault())
                    )
                    accountInfo += "\n${getString(R.string.language)}: $language"

                    accountInfo += "\n${getString(R.string.create_at)}: ${it.createdAt}"

                    accountInfo += "\n${getString(R.string.total_devices)}: ${it.deviceIdList.size}"

                    accountInfo += "\n${isPremiumStartAndExpiry}"

                    requireView().findViewById<TextView>(R.id.tvAccountInfo).text =
                        accountInfo
                }
            }
        }
    }
}
