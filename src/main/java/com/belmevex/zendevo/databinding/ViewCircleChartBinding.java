/*
 * Inflates view_circle_chart and holds its ring chart and four ViewCountSummaryNotebook counters.
 * These are the same view types as in ViewChartNotebookBinding, found here by camelCase ids and
 * without the count button. inflate is the only entry point: it casts the root to
 * ConstraintLayout, and the constructor fills fields by unchecked findViewById, so a missing id
 * leaves its field null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.notebook.ViewCircleAnalysisNotebook;
import com.belmevex.zendevo.view.notebook.ViewCountSummaryNotebook;

/** Binding for view_circle_chart: the ring chart over the remember / not sure / don't know / favourite counts. */
public final class ViewCircleChartBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ViewCircleAnalysisNotebook chart;
  @NonNull public final ViewCountSummaryNotebook tvRemember;
  @NonNull public final ViewCountSummaryNotebook tvNotSure;
  @NonNull public final ViewCountSummaryNotebook tvDontKnown;
  @NonNull public final ViewCountSummaryNotebook tvFavorite;

  /**
   * The result type of each generic lookup is inferred from its field. A view of the wrong class
   * under an id throws ClassCastException at that assignment.
   */
  private ViewCircleChartBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    chart = rootView.findViewById(R.id.chart);
    tvRemember = rootView.findViewById(R.id.tvRemember);
    tvNotSure = rootView.findViewById(R.id.tvNotSure);
    tvDontKnown = rootView.findViewById(R.id.tvDontKnown);
    tvFavorite = rootView.findViewById(R.id.tvFavorite);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCircleChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is added by hand. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_circle_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ViewCircleChartBinding((ConstraintLayout) root);
  }
}
