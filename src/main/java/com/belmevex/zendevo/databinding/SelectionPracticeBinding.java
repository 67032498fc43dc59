/*
 * Gives typed access to the selection_practice layout's pinyin text, word text and image. Its only
 * inflate method builds the tree from R.layout.selection_practice and passes the root, which must
 * be a LinearLayout, straight to the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** Binding for selection_practice: a practice answer choice: picture, pinyin and word. */
public final class SelectionPracticeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvPinyin;
  @NonNull public final TextView tvWord;
  @NonNull public final ImageView imageView;

  /**
   * Each field comes from a findViewById on the root during construction, without the missing-view
   * check that other bindings run in bind.
   */
  private SelectionPracticeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvPinyin = rootView.findViewById(R.id.tvPinyin);
    tvWord = rootView.findViewById(R.id.tvWord);
    imageView = rootView.findViewById(R.id.imageView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selection_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SelectionPracticeBinding((LinearLayout) root);
  }
}
