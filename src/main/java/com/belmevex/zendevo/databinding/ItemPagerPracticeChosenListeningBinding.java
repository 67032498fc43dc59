/*
 * Binds the layout item_pager_practice_chosen_listening, whose root element is itself a
 * TypeChoseListeningView, to a typed holder. Both inflate overloads lead to bind. bind casts the
 * root once and stores it in both rootView and practiceView, so the two fields always refer to the
 * same view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeChoseListeningView;

public final class ItemPagerPracticeChosenListeningBinding implements ViewBinding {
  @NonNull
  private final TypeChoseListeningView rootView;

  @NonNull
  public final TypeChoseListeningView practiceView;

  private ItemPagerPracticeChosenListeningBinding(@NonNull TypeChoseListeningView rootView,
      @NonNull TypeChoseListeningView practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeChoseListeningView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching happens
    // separately below. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_pager_practice_chosen_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeChosenListeningBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a TypeChoseListeningView.
    TypeChoseListeningView practiceView = (TypeChoseListeningView) rootView;

    return new ItemPagerPracticeChosenListeningBinding((TypeChoseListeningView) rootView, practiceView);
  }
}
