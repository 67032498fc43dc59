/*
 * Binds the list screen's loading and error layout: an error image, a Lottie animation, two
 * message lines and an action button in a LinearLayout. The inflate overloads build the tree from
 * R.layout.layout_state_loading and hand its root to bind. bind confirms all five ids before it
 * constructs the binding and throws on the first one absent. Once bound, every public field refers
 * to a view in that one tree.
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
import androidx.viewbinding.ViewBindings;

import android.widget.Button;
import com.airbnb.lottie.LottieAnimationView;

import com.belmevex.zendevo.R;

/**
 * Binding for layout_state_loading: the loading and error state of a list screen (an image or a Lottie animation above its messages and an action button).
 */
public final class LayoutStateLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgError;

  /**
   * Holds the LottieAnimationView found under the pLoading id; a view of another class there makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView pLoading;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDetail;

  @NonNull
  public final Button btnAction;

  /**
   * Reached only through bind, after every view has been found.
   */
  private LayoutStateLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgError, @NonNull LottieAnimationView pLoading, @NonNull TextView tvMessage, @NonNull TextView tvMessageDetail, @NonNull Button btnAction) {
    this.rootView = rootView;
    this.imgError = imgError;
    this.pLoading = pLoading;
    this.tvMessage = tvMessage;
    this.tvMessageDetail = tvMessageDetail;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachment is left to the next step.
    View root = inflater.inflate(R.layout.layout_state_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is imgError, pLoading, tvMessage, tvMessageDetail, btnAction; if
    // tvMessageDetail is missing, id is R.id.tvMessageDetail when the block is left and btnAction
    // is never searched.
    missingId: {
      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.pLoading;
      LottieAnimationView pLoading = ViewBindings.findChildViewById(rootView, id);
      if (pLoading == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageDetail;
      TextView tvMessageDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDetail == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutStateLoadingBinding((LinearLayout) rootView, imgError, pLoading, tvMessage, tvMessageDetail, btnAction);
    }
    // Builds a readable resource name from the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
