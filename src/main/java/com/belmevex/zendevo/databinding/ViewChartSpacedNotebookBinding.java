/*
 * Inflates view_chart_spaced_notebook and gathers its ten child views into one object. inflate is
 * the only entry point: it builds the tree, casts the root to LinearLayout and hands it to the
 * constructor. The constructor fills each field with an unchecked findViewById, so a missing id
 * gives a null field rather than an exception.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewCircleChartNotebook;
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewColumnChartNotebook;

/**
 * Binding for view_chart_spaced_notebook (view/notebook/chart_notebook/ViewChartNotebook, which
 * names it ViewChartNotebookBinding as the older view/notebook/ViewChartNotebook does its own
 * layout): the title with its info button, the mode switch (spaced repetition or studied), the
 * column chart of the review boxes or the circle chart, and the count button.
 */
public final class ViewChartSpacedNotebookBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ConstraintLayout constraintTitle;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvMode;
  @NonNull public final ImageView btnInfo;
  @NonNull public final RadioGroup modeGroup;
  /**
   * Only this one RadioButton is bound. Any other button inside modeGroup can be reached only
   * through modeGroup, for example by reading getCheckedRadioButtonId.
   */
  @NonNull public final RadioButton radioSpaced;
  @NonNull public final ViewColumnChartNotebook chartColumn;
  @NonNull public final ViewCircleChartNotebook chartCircle;
  @NonNull public final ConstraintLayout btnVocabularyCount;
  @NonNull public final CustomTextView tvCountWeek;

  /**
   * Each lookup searches the whole tree under the root and returns the first match. Ids such as
   * tvTitle must therefore appear only once in this layout, or the field may point at a different
   * view.
   */
  private ViewChartSpacedNotebookBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    constraintTitle = rootView.findViewById(R.id.constraintTitle);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvMode = rootView.findViewById(R.id.tvMode);
    btnInfo = rootView.findViewById(R.id.btnInfo);
    modeGroup = rootView.findViewById(R.id.modeGroup);
    radioSpaced = rootView.findViewById(R.id.radioSpaced);
    // The column chart and the circle chart are both bound whatever mode is selected, so showing
    // one and hiding the other is left to the caller.
    chartColumn = rootView.findViewById(R.id.chartColumn);
    chartCircle = rootView.findViewById(R.id.chartCircle);
    btnVocabularyCount = rootView.findViewById(R.id.btnVocabularyCount);
    tvCountWeek = rootView.findViewById(R.id.tvCountWeek);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartSpacedNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is added by hand. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_chart_spaced_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new ViewChartSpacedNotebookBinding((LinearLayout) root);
  }
}
