/*
 * Binds the item_translate_history layout, with a LinearLayout root and two required children.
 * inflate creates the tree and bind resolves the children, then builds the binding or throws
 * naming the first absent id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemTranslateHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivHistIcon;

  @NonNull
  public final CustomTextView tvHistTrans;

  /**
   * Private; bind is the only caller, and it passes already-checked views.
   */
  private ItemTranslateHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivHistIcon, @NonNull CustomTextView tvHistTrans) {
    this.rootView = rootView;
    this.ivHistIcon = ivHistIcon;
    this.tvHistTrans = tvHistTrans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the item root because attaching is done separately just below; the
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.item_translate_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The icon is checked before the text, so if both are absent the message names iv_hist_icon.
    missingId: {
      id = R.id.iv_hist_icon;
      AppCompatImageView ivHistIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHistIcon == null) {
        break missingId;
      }

      id = R.id.tv_hist_trans;
      CustomTextView tvHistTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvHistTrans == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // children were found.
      return new ItemTranslateHistoryBinding((LinearLayout) rootView, ivHistIcon, tvHistTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
