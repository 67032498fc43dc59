/*
 * Binds the item_word_mean layout, a ConstraintLayout root with two CustomTextViews, to typed
 * fields. The inflate overloads inflate the layout and pass the root to bind. bind finds both
 * views by id and throws, naming the id, if either is missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemWordMeanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvMeanExplain;

  @NonNull
  public final CustomTextView tvMeanIndex;

  private ItemWordMeanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView tvMeanExplain, @NonNull CustomTextView tvMeanIndex) {
    this.rootView = rootView;
    this.tvMeanExplain = tvMeanExplain;
    this.tvMeanIndex = tvMeanIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordMeanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordMeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_word_mean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordMeanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // tv_mean_explain is checked before tv_mean_index, so if both are missing the error names
    // tv_mean_explain.
    missingId: {
      id = R.id.tv_mean_explain;
      CustomTextView tvMeanExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanExplain == null) {
        break missingId;
      }

      id = R.id.tv_mean_index;
      CustomTextView tvMeanIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanIndex == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException after both lookups succeed.
      return new ItemWordMeanBinding((ConstraintLayout) rootView, tvMeanExplain, tvMeanIndex);
    }
    // Reached only through a break, with id holding the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
