/*
 * Wraps a ViewPager2 and a TabLayout from its own layout and exposes them for callers to connect.
 */
package com.belmevex.zendevo.view.forum

import com.belmevex.zendevo.databinding.ViewTabPagerForumBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

class ViewTabPagerForum constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * Inflation waits until viewPager or tabLayout is first read, so this layout has no children
     * until then.
     */
    private val bindingLazy = lazy { ViewTabPagerForumBinding.inflate(LayoutInflater.from(context), this, true) }
    private val binding get() = bindingLazy.value
    val viewPager: ViewPager2 get() = binding.viewPager
    val tabLayout: TabLayout get() = binding.tabLayout
}
