/*
 * Gathers the back button, tab strip, pager, blur view and an included banner layout from
 * home_feedback into one object of final fields. The inflate overloads create the layout and
 * delegate to bind. bind looks each view up in a fixed order, wraps the banner in its own binding,
 * and stops at the first id it cannot find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.belmevex.zendevo.R;
import com.google.android.material.tabs.TabLayout;
import eightbitlab.com.blurview.BlurView;

/**
 * Binding for home_feedback (HomeFeedbackActivity): back, the groups' tabs and pages, ads, the blur veil.
 */
public final class HomeFeedbackBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * This is not a view but the nested binding of the included banner, so the banner's views are
   * reached through this field.
   */
  @NonNull
  public final LayoutAdsBannerBinding containerBanner;

  @NonNull
  public final BlurView blurView;

  private HomeFeedbackBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull LayoutAdsBannerBinding containerBanner, @NonNull BlurView blurView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.containerBanner = containerBanner;
    this.blurView = blurView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.home_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so the error names only the first absent view even when
    // several are missing.
    missingId: {
      id = R.id.btnBack;
      // The generic lookup returns the view already typed; a view with this id but of another
      // class fails with ClassCastException.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.containerBanner;
      // Fetched as a plain View because it is handed to LayoutAdsBannerBinding.bind rather than
      // stored directly.
      View containerBanner = ViewBindings.findChildViewById(rootView, id);
      if (containerBanner == null) {
        break missingId;
      }
      // Binding the included layout can itself throw for a view missing inside the banner, before
      // blurView is ever checked.
      LayoutAdsBannerBinding binding_containerBanner = LayoutAdsBannerBinding.bind(containerBanner);

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      return new HomeFeedbackBinding((FrameLayout) rootView, btnBack, tabLayout, viewPager, binding_containerBanner, blurView);
    }
    // Example: with blurView absent, id still equals R.id.blurView and the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
