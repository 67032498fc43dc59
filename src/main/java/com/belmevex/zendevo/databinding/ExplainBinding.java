/*
 * Binds explain, a LinearLayout root with a BlurView, a back image, several header and counter
 * texts, a title row with title and time texts, a ProgressBar, a HeightWrappingViewPager and a
 * FrameLayout for ads. inflate builds the tree detached, optionally attaches it, and passes the
 * root to bind. bind resolves the thirteen children in field order through the private find
 * helper, which throws at the first missing id. Only then does it cast the root and build the
 * binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout explain. */
public final class ExplainBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final eightbitlab.com.blurview.BlurView blurView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView tvHeader;

  @NonNull
  public final android.widget.TextView tvQuestionHeader;

  @NonNull
  public final android.widget.TextView tvCounter;

  @NonNull
  public final android.widget.TextView tvQuestionCount;

  /**
   * Typed TextView, so the view under this id in explain must be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final android.widget.TextView ivMenu;

  @NonNull
  public final android.widget.LinearLayout layoutTitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final com.belmevex.zendevo.view.custom.HeightWrappingViewPager viewPager;

  @NonNull
  public final android.widget.FrameLayout adContainer;

  private ExplainBinding(@NonNull android.widget.LinearLayout rootView, @NonNull eightbitlab.com.blurview.BlurView blurView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvHeader, @NonNull android.widget.TextView tvQuestionHeader, @NonNull android.widget.TextView tvCounter, @NonNull android.widget.TextView tvQuestionCount, @NonNull android.widget.TextView ivMenu, @NonNull android.widget.LinearLayout layoutTitle, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvTime, @NonNull android.widget.ProgressBar progressBar, @NonNull com.belmevex.zendevo.view.custom.HeightWrappingViewPager viewPager, @NonNull android.widget.FrameLayout adContainer) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvHeader = tvHeader;
    this.tvQuestionHeader = tvQuestionHeader;
    this.tvCounter = tvCounter;
    this.tvQuestionCount = tvQuestionCount;
    this.ivMenu = ivMenu;
    this.layoutTitle = layoutTitle;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand returns the layout root that bind casts; attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplainBinding bind(@NonNull View rootView) {
    // Each find call returns or throws before the next one runs, so the order of these lines
    // decides which id a message names; with tvCounter and tvTime both absent, it names tvCounter.
    eightbitlab.com.blurview.BlurView blurView = find(rootView, R.id.blurView);
    android.widget.ImageView btnBack = find(rootView, R.id.btnBack);
    android.widget.TextView tvHeader = find(rootView, R.id.tvHeader);
    android.widget.TextView tvQuestionHeader = find(rootView, R.id.tvQuestionHeader);
    android.widget.TextView tvCounter = find(rootView, R.id.tvCounter);
    android.widget.TextView tvQuestionCount = find(rootView, R.id.tvQuestionCount);
    android.widget.TextView ivMenu = find(rootView, R.id.ivMenu);
    android.widget.LinearLayout layoutTitle = find(rootView, R.id.layoutTitle);
    android.widget.TextView tvTitle = find(rootView, R.id.tvTitle);
    android.widget.TextView tvTime = find(rootView, R.id.tvTime);
    android.widget.ProgressBar progressBar = find(rootView, R.id.progressBar);
    com.belmevex.zendevo.view.custom.HeightWrappingViewPager viewPager = find(rootView, R.id.viewPager);
    android.widget.FrameLayout adContainer = find(rootView, R.id.adContainer);
    // The cast runs only after all thirteen lookups succeed, so a root that is not a LinearLayout
    // fails here with ClassCastException.
    return new ExplainBinding((android.widget.LinearLayout) rootView, blurView, btnBack, tvHeader, tvQuestionHeader, tvCounter, tvQuestionCount, ivMenu, layoutTitle, tvTitle, tvTime, progressBar, viewPager, adContainer);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName runs only on this failure path and turns the int id into its full
      // package:id/name form, such as one ending in id/tvTime.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
