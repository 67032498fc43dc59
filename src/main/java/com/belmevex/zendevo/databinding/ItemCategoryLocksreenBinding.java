/*
 * Binds the item_category_locksreen layout: a RelativeLayout root with a CheckBox, a plain View
 * and a CustomTextView below it. bind resolves these three ids in declaration order: cbCategory,
 * iv_divider, tvCategoryCount. The labeled block makes the first missing one end the search and
 * become the exception message. The inflate overloads only create and optionally attach the tree
 * before delegating to bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemCategoryLocksreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCategory;

  /**
   * Typed only as View, so a widget of any class with id iv_divider satisfies bind.
   */
  @NonNull
  public final View ivDivider;

  @NonNull
  public final CustomTextView tvCategoryCount;

  private ItemCategoryLocksreenBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbCategory, @NonNull View ivDivider,
      @NonNull CustomTextView tvCategoryCount) {
    this.rootView = rootView;
    this.cbCategory = cbCategory;
    this.ivDivider = ivDivider;
    this.tvCategoryCount = tvCategoryCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryLocksreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryLocksreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true; addView below attaches
    // instead. A null parent together with true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_category_locksreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryLocksreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cbCategory;
      CheckBox cbCategory = ViewBindings.findChildViewById(rootView, id);
      if (cbCategory == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tvCategoryCount;
      CustomTextView tvCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryCount == null) {
        break missingId;
      }

      return new ItemCategoryLocksreenBinding((RelativeLayout) rootView, cbCategory, ivDivider,
          tvCategoryCount);
    }
    // Example: if both iv_divider and tvCategoryCount are absent, id still holds iv_divider here,
    // so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
