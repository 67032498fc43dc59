/*
 * Inflates view_chart_notebook and collects its ring chart, four ViewCountSummaryNotebook
 * counters, the count button layout and the week-count text in one object. There is no bind
 * method, so inflate is the only entry point: it builds the tree and passes the root, cast to
 * ConstraintLayout, to the constructor. The constructor fills each field with a plain findViewById
 * and checks no result. An id missing from the layout leaves its field null, and nothing is thrown
 * here.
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
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.notebook.ViewCircleAnalysisNotebook;
import com.belmevex.zendevo.view.notebook.ViewCountSummaryNotebook;

/** Binding for view_chart_notebook (view/notebook/ViewChartNotebook): the ring, the four remember counts and the week's count button. */
public final class ViewChartNotebookBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ViewCircleAnalysisNotebook chart;
  @NonNull public final ViewCountSummaryNotebook tvRemember;
  @NonNull public final ViewCountSummaryNotebook tvNotSure;
  @NonNull public final ViewCountSummaryNotebook tvDontKnown;
  @NonNull public final ViewCountSummaryNotebook tvFavorite;
  @NonNull public final ConstraintLayout btnVocabularyCount;
  @NonNull public final CustomTextView tvCountWeek;

  /**
   * These ids are snake_case, such as tv_remember and btn_vocabulary_count. ViewCircleChartBinding
   * finds the same view types by camelCase ids, so a renamed layout id needs the matching change
   * in the file that uses it.
   */
  private ViewChartNotebookBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    chart = rootView.findViewById(R.id.chart);
    tvRemember = rootView.findViewById(R.id.tv_remember);
    tvNotSure = rootView.findViewById(R.id.tv_not_sure);
    tvDontKnown = rootView.findViewById(R.id.tv_dont_known);
    tvFavorite = rootView.findViewById(R.id.tv_favorite);
    btnVocabularyCount = rootView.findViewById(R.id.btn_vocabulary_count);
    tvCountWeek = rootView.findViewById(R.id.tv_count_week);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is added by hand. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_chart_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout root that is not a ConstraintLayout throws ClassCastException before any field is
    // filled.
    return new ViewChartNotebookBinding((ConstraintLayout) root);
  }
}
