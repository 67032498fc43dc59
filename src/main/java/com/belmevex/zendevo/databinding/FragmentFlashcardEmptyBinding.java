/*
 * Binds the fragment_flashcard_empty layout, an empty-state screen with an image and a placeholder
 * text. bind looks up the two child views by id and throws with the missing id's resource name if
 * either is absent; otherwise it builds the binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class FragmentFlashcardEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout layoutEmpty;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * bind passes the same RelativeLayout object as both rootView and layoutEmpty, so changing
   * visibility or other properties through layoutEmpty acts on the very view getRoot returns.
   */
  private FragmentFlashcardEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout layoutEmpty,
      @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutEmpty = layoutEmpty;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because the false flag returns the layout
    // root itself. Attachment happens by hand when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_flashcard_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, R.id.iv_place_holder);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      // The root view itself is the empty-state layout.
      RelativeLayout layoutEmpty = (RelativeLayout) rootView;

      // layoutEmpty needs no lookup, so id goes straight from iv_place_holder to tv_place_holder,
      // and only these two ids can ever appear in the exception.
      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, R.id.tv_place_holder);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      return new FragmentFlashcardEmptyBinding((RelativeLayout) rootView, ivPlaceHolder, layoutEmpty,
          tvPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
