/*
 * Gives typed access to the views of the activity_test_tips layout. Either inflate overload builds
 * the layout and hands its root to bind. bind looks up each required view by id through find,
 * wraps the adsContainer view in its own LayoutAdsBannerBinding, and stores everything in final
 * fields. The first view it cannot find stops binding with a NullPointerException that names that
 * id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_tips. */
public final class ActivityTestTipsBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it is given to LinearLayout, so the layout's
   * root must be a LinearLayout or binding throws ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView tvTitleTips;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Nested binding for the included banner, built by passing the view found under adsContainer to
   * LayoutAdsBannerBinding.bind.
   */
  @NonNull
  public final LayoutAdsBannerBinding adsContainer;

  private ActivityTestTipsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitleTips, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull LayoutAdsBannerBinding adsContainer) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitleTips = tvTitleTips;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.adsContainer = adsContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the root's layout params resolve against
    // parent; the view is then added by hand only when asked. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_test_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestTipsBinding bind(@NonNull View rootView) {
    // Lookups run in this order and find throws at the first absent view, so only that id appears
    // in the message.
    eightbitlab.com.blurview.BlurView blurView = find(rootView, R.id.blurView);
    android.widget.ImageView btnBack = find(rootView, R.id.btn_back);
    android.widget.TextView tvTitleTips = find(rootView, R.id.tvTitleTips);
    com.google.android.material.tabs.TabLayout tabLayout = find(rootView, R.id.tabLayout);
    androidx.viewpager2.widget.ViewPager2 viewPager = find(rootView, R.id.viewPager);
    LayoutAdsBannerBinding adsContainer = LayoutAdsBannerBinding.bind(find(rootView, R.id.adsContainer));
    return new ActivityTestTipsBinding((android.widget.LinearLayout) rootView, blurView, btnBack, tvTitleTips, tabLayout, viewPager, adsContainer);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // findViewById checks rootView itself and all its descendants. The unchecked cast means a view
    // of the wrong type fails with ClassCastException at the caller's assignment, not here.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
