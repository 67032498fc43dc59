/*
 * Holds the five views of the word form's empty or loading state, which are found with
 * findViewById in the constructor. inflate builds the tree and passes its root to bind, which
 * casts it to LinearLayout and constructs the binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;

/** Binding for layout_open_word_placeholder: the word form's empty or loading state. */
public final class LayoutOpenWordPlaceholderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivPlaceholder;
  @NonNull public final LottieAnimationView lottieLoading;
  @NonNull public final TextView tvPlaceholderTitle;
  @NonNull public final TextView tvPlaceholderDesc;
  @NonNull public final Button btnPlaceholderAction;

  /**
   * Stores whatever findViewById returns for each of the five ids, without checking the result.
   */
  private LayoutOpenWordPlaceholderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivPlaceholder = rootView.findViewById(R.id.ivPlaceholder);
    lottieLoading = rootView.findViewById(R.id.lottieLoading);
    tvPlaceholderTitle = rootView.findViewById(R.id.tvPlaceholderTitle);
    tvPlaceholderDesc = rootView.findViewById(R.id.tvPlaceholderDesc);
    btnPlaceholderAction = rootView.findViewById(R.id.btnPlaceholderAction);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOpenWordPlaceholderBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_open_word_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOpenWordPlaceholderBinding bind(@NonNull View view) {
    // Throws ClassCastException if the given view is not a LinearLayout.
    return new LayoutOpenWordPlaceholderBinding((LinearLayout) view);
  }
}
