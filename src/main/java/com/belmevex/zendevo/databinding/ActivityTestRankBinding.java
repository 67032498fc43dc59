/*
 * Provides typed references to the ranking screen's views: a blurred header with a back button, a
 * rank title and a type label, a ViewTabPagerForum, and the included ad banner. The inflate
 * overloads build the layout and pass its root to bind. bind fetches every view through find in
 * declaration order before calling the private constructor. If an id is absent, the
 * NullPointerException from find carries its resource name and no binding is created.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_rank. */
public final class ActivityTestRankBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView tvTitleRank;

  @NonNull
  public final android.widget.TextView tvType;

  @NonNull
  public final com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager;

  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ActivityTestRankBinding(@NonNull android.widget.LinearLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitleRank, @NonNull android.widget.TextView tvType, @NonNull com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitleRank = tvTitleRank;
    this.tvType = tvType;
    this.viewTabPager = viewTabPager;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind needs. When
    // attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_test_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestRankBinding bind(@NonNull View rootView) {
    // Order matters only for errors: the first id that find cannot resolve is the one reported.
    eightbitlab.com.blurview.BlurView blurView = find(rootView, R.id.blurView);
    android.widget.ImageView btnBack = find(rootView, R.id.btnBack);
    android.widget.TextView tvTitleRank = find(rootView, R.id.tvTitleRank);
    android.widget.TextView tvType = find(rootView, R.id.tvType);
    com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager = find(rootView, R.id.viewTabPager);
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(find(rootView, R.id.layoutAds));
    // Needs a LinearLayout root; any other root class makes this cast throw a ClassCastException.
    return new ActivityTestRankBinding((android.widget.LinearLayout) rootView, blurView, btnBack, tvTitleRank, tvType, viewTabPager, layoutAds);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // The generic return type defers the type check to the assignment in bind, which is why the
    // unchecked warning is suppressed.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
