/*
 * Holds the title and tag labels of question_practice. The three-argument inflate parses the
 * layout and the private constructor assigns both fields with unchecked findViewById calls, so a
 * missing id leaves its field null. No bind method exists, so a binding is always made from a new
 * inflation.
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

/** Binding for question_practice: a practice question's title and its word's tag. */
public final class QuestionPracticeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final CustomTextView tvTitle;
  @NonNull public final CustomTextView tvTag;

  private QuestionPracticeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvTag = rootView.findViewById(R.id.tvTag);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root, which the cast below requires.
    View root = inflater.inflate(R.layout.question_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new QuestionPracticeBinding((LinearLayout) root);
  }
}
