/*
 * Inflates view_column_chart and holds fifteen views: for each of boxes one through five, a
 * ConstraintLayout, a plain View and a TextView. inflate is the only entry point: it casts the
 * root to ConstraintLayout and passes it to the constructor. The constructor fills the fields by
 * unchecked findViewById, so a missing id leaves its field null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** Binding for view_column_chart: five review boxes, each a column (bar) with its count above it. */
public final class ViewColumnChartBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  /**
   * The same number N in layoutBoxN, viewColumnN and tvCountN refers to one box. Numbering starts
   * at 1, so code that maps a zero-based position p must add one: position 0 maps to layoutBox1,
   * viewColumn1 and tvCount1.
   */
  @NonNull public final ConstraintLayout layoutBox1, layoutBox2, layoutBox3, layoutBox4, layoutBox5;
  /**
   * These fields are typed only as View, so callers can use the general View methods but get no
   * text or image API.
   */
  @NonNull public final View viewColumn1, viewColumn2, viewColumn3, viewColumn4, viewColumn5;
  @NonNull public final TextView tvCount1, tvCount2, tvCount3, tvCount4, tvCount5;

  /**
   * Lookups go box part by box part (all layouts, then all columns, then all counts) rather than
   * box by box. The order has no effect, because none of them throws.
   */
  private ViewColumnChartBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    layoutBox1 = rootView.findViewById(R.id.layoutBox1);
    layoutBox2 = rootView.findViewById(R.id.layoutBox2);
    layoutBox3 = rootView.findViewById(R.id.layoutBox3);
    layoutBox4 = rootView.findViewById(R.id.layoutBox4);
    layoutBox5 = rootView.findViewById(R.id.layoutBox5);
    viewColumn1 = rootView.findViewById(R.id.viewColumn1);
    viewColumn2 = rootView.findViewById(R.id.viewColumn2);
    viewColumn3 = rootView.findViewById(R.id.viewColumn3);
    viewColumn4 = rootView.findViewById(R.id.viewColumn4);
    viewColumn5 = rootView.findViewById(R.id.viewColumn5);
    tvCount1 = rootView.findViewById(R.id.tvCount1);
    tvCount2 = rootView.findViewById(R.id.tvCount2);
    tvCount3 = rootView.findViewById(R.id.tvCount3);
    tvCount4 = rootView.findViewById(R.id.tvCount4);
    tvCount5 = rootView.findViewById(R.id.tvCount5);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColumnChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is added by hand. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_column_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ViewColumnChartBinding((ConstraintLayout) root);
  }
}
