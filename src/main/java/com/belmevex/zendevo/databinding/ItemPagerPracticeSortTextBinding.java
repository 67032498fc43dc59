/*
 * Wraps the layout item_pager_practice_sort_text, whose root is a TypeSortTextView, so callers
 * reach it as a typed field instead of through a findViewById lookup. bind casts the root and
 * stores it twice: as rootView for getRoot() and as practiceView.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeSortTextView;

public final class ItemPagerPracticeSortTextBinding implements ViewBinding {
  @NonNull
  private final TypeSortTextView rootView;

  @NonNull
  public final TypeSortTextView practiceView;

  private ItemPagerPracticeSortTextBinding(@NonNull TypeSortTextView rootView,
      @NonNull TypeSortTextView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeSortTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_practice_sort_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeSortTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here rather than at a later use.
    TypeSortTextView practiceView = (TypeSortTextView) rootView;

    return new ItemPagerPracticeSortTextBinding((TypeSortTextView) rootView, practiceView);
  }
}
