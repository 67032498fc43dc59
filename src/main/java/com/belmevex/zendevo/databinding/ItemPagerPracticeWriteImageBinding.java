/*
 * Exposes the layout item_pager_practice_write_image, whose root is a TypeWriteImage, through a
 * binding object. Either inflate overload reaches bind, and bind is also the entry point for a
 * view inflated elsewhere. In each case getRoot() and practiceView return the one root instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeWriteImage;

public final class ItemPagerPracticeWriteImageBinding implements ViewBinding {
  @NonNull
  private final TypeWriteImage rootView;

  @NonNull
  public final TypeWriteImage practiceView;

  private ItemPagerPracticeWriteImageBinding(@NonNull TypeWriteImage rootView,
      @NonNull TypeWriteImage practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeWriteImage getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps parent-based layout params. The
    // addView below then attaches only when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.item_pager_practice_write_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeWriteImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException for a root that is not a TypeWriteImage.
    TypeWriteImage practiceView = (TypeWriteImage) rootView;

    return new ItemPagerPracticeWriteImageBinding((TypeWriteImage) rootView, practiceView);
  }
}
