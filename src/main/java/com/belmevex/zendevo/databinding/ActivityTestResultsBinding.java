/*
 * Exposes the test result screen's views: a circular progress bar with percent and status texts,
 * score, total score, time and duration texts, a detail analytics row, a TestAnswerSheetView,
 * close and redo actions, and an included ad banner. Callers go through inflate, which builds the
 * layout and calls bind. bind finds every view by id in declaration order, wraps the banner
 * include in LayoutAdsBannerBinding and passes everything to the private constructor. The first id
 * that cannot be found aborts binding with a NullPointerException carrying that id's resource
 * name.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout activity_test_results. */
public final class ActivityTestResultsBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView btnReport;

  /**
   * The circular progress bar library's view; bind only locates it, and its progress is set by
   * callers, not here.
   */
  @NonNull
  public final com.mikhaellopez.circularprogressbar.CircularProgressBar progressBar;

  @NonNull
  public final android.widget.TextView tvPercent;

  @NonNull
  public final android.widget.TextView tvStatus;

  @NonNull
  public final android.widget.TextView tvScore;

  @NonNull
  public final android.widget.TextView tvTotalScore;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvDuration;

  @NonNull
  public final android.widget.LinearLayout lnDetailAnalytics;

  /**
   * Custom answer sheet view; bind only locates it by id, and filling it is left to the code that
   * holds this binding.
   */
  @NonNull
  public final com.belmevex.zendevo.view.custom.hsk_view.TestAnswerSheetView viewQuestions;

  @NonNull
  public final android.widget.TextView btnClose;

  @NonNull
  public final android.widget.TextView tvRedo;

  @NonNull
  public final LayoutAdsBannerBinding layoutAdsBanner;

  private ActivityTestResultsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView btnReport, @NonNull com.mikhaellopez.circularprogressbar.CircularProgressBar progressBar, @NonNull android.widget.TextView tvPercent, @NonNull android.widget.TextView tvStatus, @NonNull android.widget.TextView tvScore, @NonNull android.widget.TextView tvTotalScore, @NonNull android.widget.TextView tvTime, @NonNull android.widget.TextView tvDuration, @NonNull android.widget.LinearLayout lnDetailAnalytics, @NonNull com.belmevex.zendevo.view.custom.hsk_view.TestAnswerSheetView viewQuestions, @NonNull android.widget.TextView btnClose, @NonNull android.widget.TextView tvRedo, @NonNull LayoutAdsBannerBinding layoutAdsBanner) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnReport = btnReport;
    this.progressBar = progressBar;
    this.tvPercent = tvPercent;
    this.tvStatus = tvStatus;
    this.tvScore = tvScore;
    this.tvTotalScore = tvTotalScore;
    this.tvTime = tvTime;
    this.tvDuration = tvDuration;
    this.lnDetailAnalytics = lnDetailAnalytics;
    this.viewQuestions = viewQuestions;
    this.btnClose = btnClose;
    this.tvRedo = tvRedo;
    this.layoutAdsBanner = layoutAdsBanner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the call returns the layout root for bind. When
    // attachToParent is true the root is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.activity_test_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestResultsBinding bind(@NonNull View rootView) {
    // A failed find here throws before any later view is looked up, so if tvTitle and tvRedo are
    // both absent, only tvTitle is named.
    android.widget.TextView tvTitle = find(rootView, R.id.tvTitle);
    android.widget.TextView btnReport = find(rootView, R.id.btnReport);
    com.mikhaellopez.circularprogressbar.CircularProgressBar progressBar = find(rootView, R.id.progressBar);
    android.widget.TextView tvPercent = find(rootView, R.id.tvPercent);
    android.widget.TextView tvStatus = find(rootView, R.id.tvStatus);
    android.widget.TextView tvScore = find(rootView, R.id.tvScore);
    android.widget.TextView tvTotalScore = find(rootView, R.id.tvTotalScore);
    android.widget.TextView tvTime = find(rootView, R.id.tvTime);
    android.widget.TextView tvDuration = find(rootView, R.id.tvDuration);
    android.widget.LinearLayout lnDetailAnalytics = find(rootView, R.id.lnDetailAnalytics);
    com.belmevex.zendevo.view.custom.hsk_view.TestAnswerSheetView viewQuestions = find(rootView, R.id.viewQuestions);
    android.widget.TextView btnClose = find(rootView, R.id.btnClose);
    android.widget.TextView tvRedo = find(rootView, R.id.tvRedo);
    // find returns a plain View for the include, and LayoutAdsBannerBinding.bind wraps it as the
    // nested binding.
    LayoutAdsBannerBinding layoutAdsBanner = LayoutAdsBannerBinding.bind(find(rootView, R.id.layoutAdsBanner));
    // Casting rootView to LinearLayout requires the layout root to be one; otherwise a
    // ClassCastException follows the successful lookups.
    return new ActivityTestResultsBinding((android.widget.LinearLayout) rootView, tvTitle, btnReport, progressBar, tvPercent, tvStatus, tvScore, tvTotalScore, tvTime, tvDuration, lnDetailAnalytics, viewQuestions, btnClose, tvRedo, layoutAdsBanner);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // The result is unchecked, so a wrong view class at an id shows up as a ClassCastException at
    // the assignment in bind.
    T view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName supplies the id's package:type/name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
