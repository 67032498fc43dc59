/*
 * Wraps the layout_flashcard_loading layout, a LinearLayout root with a status image, a Lottie
 * animation, two TextViews and an action container. The constructor fetches all five children
 * itself with findViewById, so bind only casts the root and constructs. inflate inflates the
 * layout, attaches it on request and calls bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;

/** Binding for layout_flashcard_loading: the flash cards' loading and empty placeholder. */
public final class LayoutFlashcardLoadingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivStatus;
  @NonNull public final LottieAnimationView loadingView;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvDescription;
  @NonNull public final LinearLayout layoutAction;

  private LayoutFlashcardLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each findViewById searches the root and all its descendants by id; the five lookups are
    // independent of one another, so their order does not matter.
    ivStatus = rootView.findViewById(R.id.ivStatus);
    loadingView = rootView.findViewById(R.id.loadingView);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvDescription = rootView.findViewById(R.id.tvDescription);
    layoutAction = rootView.findViewById(R.id.layoutAction);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_flashcard_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardLoadingBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the root is a LinearLayout.
    return new LayoutFlashcardLoadingBinding((LinearLayout) rootView);
  }
}
