/*
 * Wraps an inflated view_count_summary_notebook tree and exposes its two CustomTextViews, tv_count
 * and tv_name, which are looked up once when the binding is built.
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

/** Binding for view_count_summary_notebook: a count badge over its label. */
public final class ViewCountSummaryNotebookBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final CustomTextView tvCount;
  @NonNull public final CustomTextView tvName;

  private ViewCountSummaryNotebookBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    tvCount = rootView.findViewById(R.id.tv_count);
    tvName = rootView.findViewById(R.id.tv_name);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountSummaryNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching the root. The add is
    // done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_count_summary_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root element must be a ConstraintLayout, or this cast throws
    // ClassCastException.
    return new ViewCountSummaryNotebookBinding((ConstraintLayout) root);
  }
}
