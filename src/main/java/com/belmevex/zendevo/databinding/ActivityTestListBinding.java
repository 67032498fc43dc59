/*
 * Binds the test list screen's views: a BlurView header holding a back button, a title and a
 * download icon, a ViewTabPagerForum, and an included ad banner. inflate builds the layout and
 * hands its root to bind. bind resolves each view through find in order, wraps the banner's view
 * in LayoutAdsBannerBinding and calls the private constructor. A missing id fails binding with a
 * NullPointerException naming that id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_list. */
public final class ActivityTestListBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.ImageView ibDownload;

  @NonNull
  public final com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager;

  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ActivityTestListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ibDownload, @NonNull com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.ibDownload = ibDownload;
    this.viewTabPager = viewTabPager;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root manually means bind always gets the
    // layout root. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestListBinding bind(@NonNull View rootView) {
    eightbitlab.com.blurview.BlurView blurView = find(rootView, R.id.blurView);
    android.widget.ImageView btnBack = find(rootView, R.id.btnBack);
    android.widget.TextView tvTitle = find(rootView, R.id.tvTitle);
    android.widget.ImageView ibDownload = find(rootView, R.id.ibDownload);
    com.belmevex.zendevo.view.forum.ViewTabPagerForum viewTabPager = find(rootView, R.id.viewTabPager);
    // The banner include is located as a plain View and then wrapped, so its inner views come from
    // layoutAds rather than from fields of this class.
    LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(find(rootView, R.id.layoutAds));
    return new ActivityTestListBinding((android.widget.LinearLayout) rootView, blurView, btnBack, tvTitle, ibDownload, viewTabPager, layoutAds);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // Matches rootView itself or its first descendant with this id; the type cast happens only in
    // the caller's assignment.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
