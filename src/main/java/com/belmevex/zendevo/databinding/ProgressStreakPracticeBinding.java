/*
 * Holds the track, fill and count label of progress_streak_practice. The three-argument inflate
 * parses the layout, and the private constructor fills each field with an unchecked findViewById.
 * An absent id therefore gives a null field rather than an exception. progressBackground and
 * progressFill are plain Views, so only View methods apply to them without a cast.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** Binding for progress_streak_practice: a practice's progress bar with its streak count. */
public final class ProgressStreakPracticeBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View progressBackground;
  @NonNull public final View progressFill;
  @NonNull public final TextView tvCount;

  private ProgressStreakPracticeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    progressBackground = rootView.findViewById(R.id.progressBackground);
    progressFill = rootView.findViewById(R.id.progressFill);
    tvCount = rootView.findViewById(R.id.tvCount);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressStreakPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent; passing attachToParent
    // true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.progress_streak_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root must be a FrameLayout, or this cast throws ClassCastException.
    return new ProgressStreakPracticeBinding((FrameLayout) root);
  }
}
