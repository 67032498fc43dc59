/*
 * Gives the tips screen typed access to its five required views. inflate produces the tree without
 * attaching it, optionally adds it to the parent, and delegates to bind. bind resolves each child
 * by id in a fixed order and builds the binding only when all five are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevex.zendevo.R;
import com.google.android.material.tabs.TabLayout;

import eightbitlab.com.blurview.BlurView;

/** Binding for activity_home_tips: the tips screen's bar, its level tabs and pages, an ad banner. */
public final class ActivityHomeTipsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutAdsBannerBinding adsLayout;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reached only from bind, once every view has been found.
   */
  private ActivityHomeTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAdsBannerBinding adsLayout, @NonNull BlurView blurView,
      @NonNull ImageButton btnBack, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // without adding the view; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_home_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The banner is looked up first, so when several ids are absent the exception names
      // adsLayout.
      id = R.id.adsLayout;
      View adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }
      // Wrapped right after its root is found, before the blur view and the other lookups run.
      LayoutAdsBannerBinding binding_adsLayout = LayoutAdsBannerBinding.bind(adsLayout);

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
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

      return new ActivityHomeTipsBinding((LinearLayout) rootView, binding_adsLayout, blurView,
          btnBack, tabLayout, viewPager);
    }
    // id still holds the failed lookup's resource id, which is resolved here to its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
