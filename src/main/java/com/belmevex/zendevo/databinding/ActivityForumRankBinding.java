/*
 * Binds the forum rank screen: a back button, a BlurView, a ViewTabPagerForum and an ad banner.
 * inflate produces the tree and sends it to bind, which looks up the four children in order and
 * stops at the first one missing. The banner is held as adBanner and found under R.id.adBanner,
 * where the other forum screens use layoutAds.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import com.belmevex.zendevo.view.forum.ViewTabPagerForum;
import eightbitlab.com.blurview.BlurView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for activity_forum_rank (ForumRankActivity): the title bar under a blur, the week, month and year tabs, the ads.
 */
public final class ActivityForumRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ViewTabPagerForum tabPager;

  @NonNull
  public final LayoutAdsBannerBinding adBanner;

  private ActivityForumRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull BlurView blurView, @NonNull ViewTabPagerForum tabPager, @NonNull LayoutAdsBannerBinding adBanner) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.blurView = blurView;
    this.tabPager = tabPager;
    this.adBanner = adBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is decided by attachToParent below.
    View root = inflater.inflate(R.layout.activity_forum_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumRankBinding bind(@NonNull View rootView) {
    // Each lookup throws immediately when its view is absent, so the message always names the
    // earliest missing view in the order btnBack, blurView, tabPager, adBanner.
    ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) throw new NullPointerException("Missing required view with ID: btnBack");
    BlurView blurView = rootView.findViewById(R.id.blurView);
    if (blurView == null) throw new NullPointerException("Missing required view with ID: blurView");
    ViewTabPagerForum tabPager = rootView.findViewById(R.id.tabPager);
    if (tabPager == null) throw new NullPointerException("Missing required view with ID: tabPager");
    // Taken as a plain View, because LayoutAdsBannerBinding.bind turns it into the nested banner
    // binding and may throw for its own children.
    View adBannerView = rootView.findViewById(R.id.adBanner);
    if (adBannerView == null) throw new NullPointerException("Missing required view with ID: adBanner");
    LayoutAdsBannerBinding adBanner = LayoutAdsBannerBinding.bind(adBannerView);
    // The cast to LinearLayout runs only after all four children resolved, so a wrong root type
    // throws ClassCastException only for an otherwise complete layout.
    return new ActivityForumRankBinding((LinearLayout) rootView, btnBack, blurView, tabPager, adBanner);
  }
}
