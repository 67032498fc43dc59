/*
 * Wraps an inflated view_tab_pager_forum tree rooted at a LinearLayout and exposes its tab strip
 * and pager. inflate builds the tree and hands it to bind. bind fails before construction if
 * either child is absent, so both fields are set on any returned instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.belmevex.zendevo.R;

/**
 * Binding for view_tab_pager_forum: the tabs above their pager.
 */
public final class ViewTabPagerForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewTabPagerForumBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabPagerForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabPagerForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the add below is explicit. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tab_pager_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabPagerForumBinding bind(@NonNull View rootView) {
    // View.findViewById also checks the root itself, unlike the child-only lookup used by the
    // other bindings.
    TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
    ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
    // Both lookups finish before this check and share one message, so the error does not say which
    // view is absent.
    if (tabLayout == null || viewPager == null) {
      throw new NullPointerException("Missing required view in view_tab_pager_forum");
    }
    return new ViewTabPagerForumBinding((LinearLayout) rootView, tabLayout, viewPager);
  }
}
