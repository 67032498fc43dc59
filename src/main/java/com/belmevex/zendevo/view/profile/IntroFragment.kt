/*
 * A pager page that builds its view only from its arguments. page() packs an icon resource, a
 * title and a description into a Bundle, and onCreateView reads them back. createPages returns the
 * three premium pages in a fixed order: no ads, exams, offline.
 */
package com.belmevex.zendevo.view.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R

/** A page of the profile hub's premium intro (view/profile/ViewIntroProfile): a picture, a title and a line. */
class IntroFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_intro_profile, container, false)
        // requireArguments throws unless the page came from page(). Because arguments survive
        // recreation, a restored page rebuilds itself.
        val args = requireArguments()
        view.findViewById<ImageView>(R.id.ivIntro).setImageResource(args.getInt(ICON))
        view.findViewById<TextView>(R.id.tvIntroTitle).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.tvIntroDesc).text = args.getString(DESC)
        return view
    }

    companion object {
        private const val ICON = "ICON"
        private const val TITLE = "TITLE"
        private const val DESC = "DESC"

        /**
         * Private, so pages can only be made through createPages.
         */
        private fun page(icon: Int, title: String, desc: String) = IntroFragment().apply {
            arguments = Bundle().apply {
                putInt(ICON, icon)
                putString(TITLE, title)
                putString(DESC, desc)
            }
        }

        /** The pages of what premium gives (their texts are in the app's language of the resources). */
        fun createPages(context: Context, language: String): List<Fragment> = listOf(
            page(R.drawable.ic_intro_no_ads, context.getString(R.string.intro_profile_no_ads), context.getString(R.string.intro_profile_no_ads_desc)),
            page(R.drawable.ic_intro_exams, context.getString(R.string.intro_profile_exams), context.getString(R.string.intro_profile_exams_desc)),
            page(R.drawable.ic_intro_offline, context.getString(R.string.intro_profile_offline), context.getString(R.string.intro_profile_offline_desc)),
        )
    }
}
