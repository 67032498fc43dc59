/*
 * Supplies fragments to a ViewPager from parallel lists that addFragment or
 * addFragmentWithIconAndTitle fill in step, so index i in the fragment, title and icon lists
 * describes the same page. getPageTitle builds each tab label from these lists. getPageTitleString
 * and getSpannableStringFromIcon take a highlight flag, so a selected tab can be restyled by
 * calling them directly. Every page reports the same width fraction, taken from pageWidth.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.belmevex.zendevo.R

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible fragment resumed. pageWidth is the
 * fraction of the pager each page takes, so 1f fills it and 0.5f shows two pages side by side.
 */
class MyPagerAdapter(
    private val context: Context, fm: FragmentManager, var pageWidth: Float = 1f
) : FragmentStatePagerAdapter(
    fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    var mFragmentList: MutableList<Fragment> = mutableListOf()
    var mFragmentTitleList: MutableList<String> = mutableListOf()
    var iconList: MutableList<Int> = arrayListOf()
    var iconOnSelectList: MutableList<Int> = arrayListOf()
    /**
     * Holds the position of the most recent getItem call, which the pager makes when it creates a
     * page, not each time one is shown.
     */
    var currentPosition = 0

    init {
        mFragmentList = mutableListOf()
        mFragmentTitleList = mutableListOf()
    }


    override fun getItem(position: Int): Fragment {
        currentPosition = position
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * A fragment already in the list (by equals) is ignored. The title defaults to empty so that
     * the title list stays as long as the fragment list.
     */
    fun addFragment(fragment: Fragment, title: String = "") {
        if (mFragmentList.contains(fragment)) return
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    /**
     * The title resource is turned into text here, once, and each icon defaults to the launcher
     * icon when none is given.
     */
    fun addFragmentWithIconAndTitle(
        fragment: Fragment,
        icon: Int = R.mipmap.ic_launcher,
        iconOnSelect: Int = R.mipmap.ic_launcher,
        resString: Int
    ) {
        if (mFragmentList.contains(fragment)) return
        mFragmentList.add(fragment)
        iconList.add(icon)
        iconOnSelectList.add(iconOnSelect)
        mFragmentTitleList.add(context.getString(resString))

    }

    override fun getPageTitle(position: Int): CharSequence {
        // Once any icon has been added, every tab shows an icon before its text.
        return if (iconList.isEmpty()) getPageTitleString(position) else getSpannableStringFromIcon(
            false, position
        )
    }

    fun getPageTitleString(
        position: Int,
        isHighLight: Boolean = false
    ): SpannableString {
        // Highlighting pads the title with a space on each side, so "Home" becomes " Home "
        // (length 6), and the size and bold spans cover the padding too.
        val string = if (isHighLight) " ${mFragmentTitleList[position]} " else mFragmentTitleList[position]
        return SpannableString(string).apply {
            if (isHighLight) {
                setSpan(RelativeSizeSpan(1.2f), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun getSpannableStringFromIcon(
        isHighLight: Boolean, position: Int
    ): SpannableString {
        val drawable: Drawable = if (!isHighLight) {
            ContextCompat.getDrawable(context, iconOnSelectList[position])!!
        } else {
            ContextCompat.getDrawable(context, iconList[position])!!
        }

        // Unselected icons are drawn gray at 80% of their intrinsic size, so a 48x48 icon gets
        // bounds 0,0,38,38 because toInt truncates 38.4. Highlighted icons keep their full size
        // and take the constant white color.
        if (!isHighLight) {
            drawable.setBounds(
                0, 0, (drawable.intrinsicWidth * 0.80).toInt(), (drawable.intrinsicHeight * 0.80).toInt()
            )
            // BlendModeColorFilter needs API 29 (Q), so older devices use the deprecated
            // PorterDuff overload. Both use SRC_ATOP, so the color replaces the icon's pixels
            // while its transparency is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.colorFilter = BlendModeColorFilter(
                    ContextCompat.getColor(context, R.color.colorTextGray), BlendMode.SRC_ATOP
                )
            } else {
                @Suppress("DEPRECATION")
                drawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorTextGray), PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.colorFilter = BlendModeColorFilter(
                    ContextCompat.getColor(context, R.color.colorTextWhiteConstant), BlendMode.SRC_ATOP
                )
            } else {
                @Suppress("DEPRECATION")
                drawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorTextWhiteConstant), PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        // Creating ImageSpan, followed by the page's title
        val content = "  " + mFragmentTitleList[position]
        // The image span replaces the first space placeholder, index 0 to 1.
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)

        // Replacing characters in Spannable with an image.
        return SpannableString(content).apply { setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /**
     * Every position returns the same value, so changing pageWidth resizes all pages.
     */
    override fun getPageWidth(position: Int): Float {
        return pageWidth
    }
}
