/*
 * Holds the inflated layout item_pager_practice_sort_listening, whose single root is a
 * TypeSortListeningView exposed through both getRoot() and the practiceView field. Inflation
 * always goes through bind, so every instance comes from casting that one root view. The private
 * constructor leaves bind as the only way to build one.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeSortListeningView;

public final class ItemPagerPracticeSortListeningBinding implements ViewBinding {
  @NonNull
  private final TypeSortListeningView rootView;

  @NonNull
  public final TypeSortListeningView practiceView;

  private ItemPagerPracticeSortListeningBinding(@NonNull TypeSortListeningView rootView,
      @NonNull TypeSortListeningView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeSortListeningView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added by hand afterwards, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pager_practice_sort_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeSortListeningBinding bind(@NonNull View rootView) {
    // Reached only when a caller passes null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TypeSortListeningView practiceView = (TypeSortListeningView) rootView;

    return new ItemPagerPracticeSortListeningBinding((TypeSortListeningView) rootView, practiceView);
  }
}
