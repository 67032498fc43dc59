/*
 * Gives typed access to the views of profile_achievement: a blurred header with a back button and
 * progress label, the achievements list, and the ads area. The ads area is exposed as a nested
 * LayoutAdsBannerBinding. inflate parses the layout and calls bind. bind looks each view up with
 * findViewById in order and throws a NullPointerException on the first one that is absent. It then
 * binds the ads view through its own binding. Its error messages carry fixed id names as literal
 * text, not names read from resources.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ImageView;
import eightbitlab.com.blurview.BlurView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for profile_achievement (ProfileAchievementActivity): the title bar under a blur with the unlocked count, the achievements by group, the ads.
 */
public final class ProfileAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final RecyclerView rvAchievements;

  /**
   * A nested binding, so the banner's inner views are reached through layoutAds and are checked by
   * LayoutAdsBannerBinding.bind.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ProfileAchievementBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull TextView tvProgress, @NonNull RecyclerView rvAchievements, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvProgress = tvProgress;
    this.rvAchievements = rvAchievements;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileAchievementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the return value the LinearLayout root that bind casts;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileAchievementBinding bind(@NonNull View rootView) {
    // findViewById matches rootView itself if it has the id, and also searches all of its
    // descendants.
    BlurView blurView = rootView.findViewById(R.id.blurView);
    // The message text is fixed, so after an id is renamed in the layout, the string must be
    // edited by hand to stay accurate.
    if (blurView == null) throw new NullPointerException("Missing required view with ID: blurView");
    ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) throw new NullPointerException("Missing required view with ID: btnBack");
    TextView tvProgress = rootView.findViewById(R.id.tvProgress);
    if (tvProgress == null) throw new NullPointerException("Missing required view with ID: tvProgress");
    RecyclerView rvAchievements = rootView.findViewById(R.id.rvAchievements);
    if (rvAchievements == null) throw new NullPointerException("Missing required view with ID: rvAchievements");
    View layoutAdsView = rootView.findViewById(R.id.layoutAds);
    if (layoutAdsView == null) throw new NullPointerException("Missing required view with ID: layoutAds");
    // Only the ads container's existence is checked here; its inner views are checked by the
    // nested bind call.
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(layoutAdsView);
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new ProfileAchievementBinding((LinearLayout) rootView, blurView, btnBack, tvProgress, rvAchievements, layoutAds);
  }
}
