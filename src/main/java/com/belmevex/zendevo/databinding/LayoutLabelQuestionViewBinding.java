/*
 * Binds the question label layout: inflate loads R.layout.layout_label_question_view and bind
 * looks up five views under the ConstraintLayout root, a ProgressBar, three TextViews and a plain
 * View. All five must exist, or bind throws before any binding object is created. Callers then set
 * the label, progress text and indicator and move the bar through these public fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutLabelQuestionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvQuestionLabel;

  @NonNull
  public final View viewVerticalLine;

  private LayoutLabelQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar seekBar, @NonNull TextView tvIndicator, @NonNull TextView tvProgress,
      @NonNull TextView tvQuestionLabel, @NonNull View viewVerticalLine) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvIndicator = tvIndicator;
    this.tvProgress = tvProgress;
    this.tvQuestionLabel = tvQuestionLabel;
    this.viewVerticalLine = viewVerticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind expects;
    // when attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_label_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLabelQuestionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only that view is
    // reported even if later ones are missing too.
    missingId: {
      id = R.id.seekBar;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvQuestionLabel;
      TextView tvQuestionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionLabel == null) {
        break missingId;
      }

      id = R.id.viewVerticalLine;
      View viewVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalLine == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must also be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new LayoutLabelQuestionViewBinding((ConstraintLayout) rootView, seekBar, tvIndicator,
          tvProgress, tvQuestionLabel, viewVerticalLine);
    }
    // id still holds the last id assigned before the break; for example, if seekBar is found but
    // tvIndicator is not, id is R.id.tvIndicator and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
