/*
 * Binds the forum notification screen: a back button, a ViewTabPagerForum and an ad banner.
 * inflate creates the layout without attaching it and routes it through bind. bind checks the
 * three ids in turn and builds the instance only when all three are present.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import com.belmevex.zendevo.view.forum.ViewTabPagerForum;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for activity_forum_notification (ForumNotificationActivity): the title bar, the all, mentions and replies tabs, the ads.
 */
public final class ActivityForumNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ViewTabPagerForum tabPager;

  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ActivityForumNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ViewTabPagerForum tabPager, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tabPager = tabPager;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; adding to it is done by hand below.
    View root = inflater.inflate(R.layout.activity_forum_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumNotificationBinding bind(@NonNull View rootView) {
    // The checks run in field order and each throws on its own, so only the first missing view is
    // reported, named by a fixed string rather than a resource lookup.
    ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) throw new NullPointerException("Missing required view with ID: btnBack");
    ViewTabPagerForum tabPager = rootView.findViewById(R.id.tabPager);
    if (tabPager == null) throw new NullPointerException("Missing required view with ID: tabPager");
    // Fetched as a plain View because the banner is wrapped by LayoutAdsBannerBinding.bind, whose
    // own lookups may also throw.
    View layoutAdsView = rootView.findViewById(R.id.layoutAds);
    if (layoutAdsView == null) throw new NullPointerException("Missing required view with ID: layoutAds");
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(layoutAdsView);
    // The root cast comes last, after every child was found, so a wrong root type throws
    // ClassCastException only for an otherwise complete layout.
    return new ActivityForumNotificationBinding((LinearLayout) rootView, btnBack, tabPager, layoutAds);
  }
}
