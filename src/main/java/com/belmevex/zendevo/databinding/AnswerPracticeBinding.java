/*
 * Inflates answer_practice and exposes its LinearLayout root and six child views as fields for
 * callers to fill in. The constructor looks each child up once, so later reads are plain field
 * accesses with no further view search.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/** Binding for answer_practice: an answer card: the word, pinyin, meaning and note, the speaker and report buttons. */
public final class AnswerPracticeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ibSound;
  @NonNull public final ImageView ibCaution;
  @NonNull public final CustomTextView tvWord;
  @NonNull public final CustomTextView tvPinyin;
  @NonNull public final CustomTextView tvMean;
  @NonNull public final CustomTextView tvNote;

  /**
   * Each field is set once here by findViewById on the root, so the ids used must exist in
   * answer_practice for the fields to hold views.
   */
  private AnswerPracticeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ibSound = rootView.findViewById(R.id.ibSound);
    ibCaution = rootView.findViewById(R.id.ibCaution);
    tvWord = rootView.findViewById(R.id.tvWord);
    tvPinyin = rootView.findViewById(R.id.tvPinyin);
    tvMean = rootView.findViewById(R.id.tvMean);
    tvNote = rootView.findViewById(R.id.tvNote);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand makes inflate return the
    // layout's own root rather than the parent, which the LinearLayout cast below relies on. The
    // parent still supplies the root's layout params, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.answer_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new AnswerPracticeBinding((LinearLayout) root);
  }
}
