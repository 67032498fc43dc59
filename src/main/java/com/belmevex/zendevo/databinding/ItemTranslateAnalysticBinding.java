/*
 * Holds typed references to the seven child views of the item_translate_analystic layout, whose
 * root is a RelativeLayout. Both inflate overloads end in bind, which either finds every required
 * child by id or throws. An instance therefore exists only when all seven views were found, and
 * callers read the final fields directly instead of searching the tree again.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemTranslateAnalysticBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebookDt;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvGgTrans;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvWord;

  /**
   * Private, so bind is the only way to build one; it stores views that bind has already checked
   * for null.
   */
  private ItemTranslateAnalysticBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivAddToNotebookDt, @NonNull AppCompatImageView ivSpeak,
      @NonNull TextView tvAddNewWord, @NonNull TextView tvBadge, @NonNull TextView tvGgTrans,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.ivAddToNotebookDt = ivAddToNotebookDt;
    this.ivSpeak = ivSpeak;
    this.tvAddNewWord = tvAddNewWord;
    this.tvBadge = tvBadge;
    this.tvGgTrans = tvGgTrans;
    this.tvMean = tvMean;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateAnalysticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateAnalysticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, which keeps the returned view the inflated item rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_translate_analystic, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateAnalysticBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed.
    // Checks stop at the first gap: with both iv_speak and tv_word absent, the error names
    // iv_speak.
    missingId: {
      id = R.id.iv_add_to_notebook_dt;
      AppCompatImageView ivAddToNotebookDt = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebookDt == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_word;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException, even when every
      // child was found.
      return new ItemTranslateAnalysticBinding((RelativeLayout) rootView, ivAddToNotebookDt,
          ivSpeak, tvAddNewWord, tvBadge, tvGgTrans, tvMean, tvWord);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
