/*
 * Holds the result labels and the oval progress view of result_practice: name, date, state,
 * percent, total and time title/value pairs. The three-argument inflate parses the layout and
 * passes the root to the private constructor. The constructor assigns all nine fields with
 * unchecked findViewById calls, so an id absent from the layout leaves its field null. There is no
 * bind method, so a binding is created only by inflating a new tree.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.custom.ProgressOvalView;

/** Binding for result_practice: a practice's name, date, score ring, state, count and time. */
public final class ResultPracticeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final CustomTextView tvName;
  @NonNull public final CustomTextView tvDate;
  @NonNull public final CustomTextView tvState;
  @NonNull public final CustomTextView tvPercent;
  @NonNull public final CustomTextView tvTotalValue;
  @NonNull public final CustomTextView tvTotalTitle;
  @NonNull public final CustomTextView tvTimeTitle;
  @NonNull public final CustomTextView tvTimeValue;
  @NonNull public final ProgressOvalView progressOvalView;

  private ResultPracticeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvName = rootView.findViewById(R.id.tvName);
    tvDate = rootView.findViewById(R.id.tvDate);
    tvState = rootView.findViewById(R.id.tvState);
    tvPercent = rootView.findViewById(R.id.tvPercent);
    tvTotalValue = rootView.findViewById(R.id.tvTotalValue);
    tvTotalTitle = rootView.findViewById(R.id.tvTotalTitle);
    tvTimeTitle = rootView.findViewById(R.id.tvTimeTitle);
    tvTimeValue = rootView.findViewById(R.id.tvTimeValue);
    // Typed as ProgressOvalView, so the view with this id must be of that class or the assignment
    // throws ClassCastException.
    progressOvalView = rootView.findViewById(R.id.progressOvalView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root instead of
    // parent, which the cast below needs.
    View root = inflater.inflate(R.layout.result_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout root that is not a LinearLayout makes this cast throw ClassCastException.
    return new ResultPracticeBinding((LinearLayout) root);
  }
}
