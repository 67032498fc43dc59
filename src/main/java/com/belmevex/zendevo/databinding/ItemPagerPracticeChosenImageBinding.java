/*
 * Wraps the item_pager_practice_chosen_image layout, whose root is itself a TypeImageChosenView,
 * so getRoot and practiceView return the same object. inflate creates the view detached,
 * optionally attaches it, and passes it to bind, which only checks for null and casts, with no
 * child lookup.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeImageChosenView;

public final class ItemPagerPracticeChosenImageBinding implements ViewBinding {
  @NonNull
  private final TypeImageChosenView rootView;

  @NonNull
  public final TypeImageChosenView practiceView;

  private ItemPagerPracticeChosenImageBinding(@NonNull TypeImageChosenView rootView,
      @NonNull TypeImageChosenView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeImageChosenView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeChosenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemPagerPracticeChosenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_practice_chosen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeChosenImageBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a TypeImageChosenView.
    TypeImageChosenView practiceView = (TypeImageChosenView) rootView;

    return new ItemPagerPracticeChosenImageBinding((TypeImageChosenView) rootView, practiceView);
  }
}
