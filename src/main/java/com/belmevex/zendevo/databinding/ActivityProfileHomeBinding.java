/*
 * Gives the profile home screen typed access to twenty views, one of them an include wrapped in
 * its own banner binding. The inflate overloads build the tree unattached, optionally attach it,
 * and pass the root to bind. bind looks each view up with View.findViewById in field order and
 * throws a NullPointerException with a hand-written name as soon as one is missing. Only after all
 * twenty are found does it call the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for activity_profile_home (activity/profile/ProfileHomeActivity): the title bar under a blur, the profile, the premium intro, the badges, the figures, the chart, the account and support lists, the ads and the progress veil.
 */
public final class ActivityProfileHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to FrameLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * A BlurView from the blurview library; bind only looks it up, and this binding configures
   * nothing on it.
   */
  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  /**
   * ViewAccountProfile, ViewIntroProfile, ViewStatisticsProfile and ViewChartProfile are custom
   * views from the profile view package; each matching element in the layout must be of the
   * declared class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewAccountProfile profile;

  @NonNull
  public final android.widget.TextView tvIntro;

  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewIntroProfile upgrade;

  @NonNull
  public final android.widget.TextView tvBadge;

  @NonNull
  public final android.widget.ImageView ibBadgeMore;

  /**
   * One of three RecyclerViews, along with rvTop and rvBottom; each is found by its own id, and
   * this binding attaches no adapter or layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvBadge;

  @NonNull
  public final android.widget.TextView tvStatics;

  /**
   * statistics and remember share the ViewStatisticsProfile type and differ only in id, so
   * swapping the two ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewStatisticsProfile statistics;

  @NonNull
  public final android.widget.TextView tvRemember;

  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewStatisticsProfile remember;

  @NonNull
  public final android.widget.TextView tvChart;

  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewChartProfile chart;

  @NonNull
  public final android.widget.TextView tvOther;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTop;

  @NonNull
  public final android.widget.TextView tvSupport;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvBottom;

  /**
   * Typed binding of the banner include, created in bind from the include's root view.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  @NonNull
  public final android.widget.FrameLayout layoutProgress;

  /**
   * Only bind calls this, after all twenty lookups succeeded, so no field is null. Its parameters
   * follow the field order one for one.
   */
  private ActivityProfileHomeBinding(@NonNull android.widget.FrameLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull com.belmevex.zendevo.view.profile.ViewAccountProfile profile, @NonNull android.widget.TextView tvIntro, @NonNull com.belmevex.zendevo.view.profile.ViewIntroProfile upgrade, @NonNull android.widget.TextView tvBadge, @NonNull android.widget.ImageView ibBadgeMore, @NonNull androidx.recyclerview.widget.RecyclerView rvBadge, @NonNull android.widget.TextView tvStatics, @NonNull com.belmevex.zendevo.view.profile.ViewStatisticsProfile statistics, @NonNull android.widget.TextView tvRemember, @NonNull com.belmevex.zendevo.view.profile.ViewStatisticsProfile remember, @NonNull android.widget.TextView tvChart, @NonNull com.belmevex.zendevo.view.profile.ViewChartProfile chart, @NonNull android.widget.TextView tvOther, @NonNull androidx.recyclerview.widget.RecyclerView rvTop, @NonNull android.widget.TextView tvSupport, @NonNull androidx.recyclerview.widget.RecyclerView rvBottom, @NonNull LayoutAdsBannerBinding layoutAds, @NonNull android.widget.FrameLayout layoutProgress) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.profile = profile;
    this.tvIntro = tvIntro;
    this.upgrade = upgrade;
    this.tvBadge = tvBadge;
    this.ibBadgeMore = ibBadgeMore;
    this.rvBadge = rvBadge;
    this.tvStatics = tvStatics;
    this.statistics = statistics;
    this.tvRemember = tvRemember;
    this.remember = remember;
    this.tvChart = tvChart;
    this.chart = chart;
    this.tvOther = tvOther;
    this.rvTop = rvTop;
    this.tvSupport = tvSupport;
    this.rvBottom = rvBottom;
    this.layoutAds = layoutAds;
    this.layoutProgress = layoutProgress;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params;
    // the addView below attaches the view only when asked.
    View root = inflater.inflate(R.layout.activity_profile_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileHomeBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root's own id, unlike ViewBindings.findChildViewById.
    // Because the lookups run in field order, the first missing view in that order is the one
    // named.
    eightbitlab.com.blurview.BlurView blurView = rootView.findViewById(R.id.blurView);
    if (blurView == null) throw new NullPointerException("Missing required view with ID: blurView");
    android.widget.ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) throw new NullPointerException("Missing required view with ID: btnBack");
    com.belmevex.zendevo.view.profile.ViewAccountProfile profile = rootView.findViewById(R.id.profile);
    if (profile == null) throw new NullPointerException("Missing required view with ID: profile");
    android.widget.TextView tvIntro = rootView.findViewById(R.id.tvIntro);
    if (tvIntro == null) throw new NullPointerException("Missing required view with ID: tvIntro");
    com.belmevex.zendevo.view.profile.ViewIntroProfile upgrade = rootView.findViewById(R.id.upgrade);
    if (upgrade == null) throw new NullPointerException("Missing required view with ID: upgrade");
    android.widget.TextView tvBadge = rootView.findViewById(R.id.tvBadge);
    if (tvBadge == null) throw new NullPointerException("Missing required view with ID: tvBadge");
    android.widget.ImageView ibBadgeMore = rootView.findViewById(R.id.ibBadgeMore);
    if (ibBadgeMore == null) throw new NullPointerException("Missing required view with ID: ibBadgeMore");
    androidx.recyclerview.widget.RecyclerView rvBadge = rootView.findViewById(R.id.rvBadge);
    if (rvBadge == null) throw new NullPointerException("Missing required view with ID: rvBadge");
    android.widget.TextView tvStatics = rootView.findViewById(R.id.tvStatics);
    if (tvStatics == null) throw new NullPointerException("Missing required view with ID: tvStatics");
    // The message strings are literals, so renaming an id in the layout requires editing both the
    // R.id reference and its string.
    com.belmevex.zendevo.view.profile.ViewStatisticsProfile statistics = rootView.findViewById(R.id.statistics);
    if (statistics == null) throw new NullPointerException("Missing required view with ID: statistics");
    android.widget.TextView tvRemember = rootView.findViewById(R.id.tvRemember);
    if (tvRemember == null) throw new NullPointerException("Missing required view with ID: tvRemember");
    com.belmevex.zendevo.view.profile.ViewStatisticsProfile remember = rootView.findViewById(R.id.remember);
    if (remember == null) throw new NullPointerException("Missing required view with ID: remember");
    android.widget.TextView tvChart = rootView.findViewById(R.id.tvChart);
    if (tvChart == null) throw new NullPointerException("Missing required view with ID: tvChart");
    com.belmevex.zendevo.view.profile.ViewChartProfile chart = rootView.findViewById(R.id.chart);
    if (chart == null) throw new NullPointerException("Missing required view with ID: chart");
    android.widget.TextView tvOther = rootView.findViewById(R.id.tvOther);
    if (tvOther == null) throw new NullPointerException("Missing required view with ID: tvOther");
    androidx.recyclerview.widget.RecyclerView rvTop = rootView.findViewById(R.id.rvTop);
    if (rvTop == null) throw new NullPointerException("Missing required view with ID: rvTop");
    android.widget.TextView tvSupport = rootView.findViewById(R.id.tvSupport);
    if (tvSupport == null) throw new NullPointerException("Missing required view with ID: tvSupport");
    androidx.recyclerview.widget.RecyclerView rvBottom = rootView.findViewById(R.id.rvBottom);
    if (rvBottom == null) throw new NullPointerException("Missing required view with ID: rvBottom");
    // The include root is checked as a plain View before it is bound, so
    // LayoutAdsBannerBinding.bind never receives null.
    View layoutAdsView = rootView.findViewById(R.id.layoutAds);
    if (layoutAdsView == null) throw new NullPointerException("Missing required view with ID: layoutAds");
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(layoutAdsView);
    // Looked up after the banner is bound, so a missing progress layout throws only after the
    // banner binding has already been created.
    android.widget.FrameLayout layoutProgress = rootView.findViewById(R.id.layoutProgress);
    if (layoutProgress == null) throw new NullPointerException("Missing required view with ID: layoutProgress");
    // The cast needs the layout's top element to be a FrameLayout. The argument list must keep the
    // constructor's parameter order, because blurView, rvTop and other same-typed neighbours would
    // otherwise be swapped silently.
    return new ActivityProfileHomeBinding((android.widget.FrameLayout) rootView, blurView, btnBack, profile, tvIntro, upgrade, tvBadge, ibBadgeMore, rvBadge, tvStatics, statistics, tvRemember, remember, tvChart, chart, tvOther, rvTop, tvSupport, rvBottom, layoutAds, layoutProgress);
  }
}

