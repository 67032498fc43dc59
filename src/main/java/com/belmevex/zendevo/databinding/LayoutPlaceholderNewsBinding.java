/*
 * Binds the news article's placeholder: an image, a Lottie loading animation, a message and two
 * buttons inside a LinearLayout. The inflate overloads build the tree from
 * R.layout.layout_placeholder_news and send it through bind. bind looks up the five ids in order
 * and either returns a binding that holds all of them or throws, naming the first missing id.
 * getRoot exposes the root as a LinearLayout.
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
 * Binding for layout_placeholder_news: the loading and error state of a news article (an image or a Lottie animation above its message, retry and action buttons).
 */
public final class LayoutPlaceholderNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPlaceholder;

  /**
   * bind requires the view under the loadingAnimation id to be a LottieAnimationView, because the
   * lookup result is assigned to that type.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnAction;

  /**
   * Stores references that bind has already checked; nothing is looked up here.
   */
  private LayoutPlaceholderNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPlaceholder, @NonNull LottieAnimationView loadingAnimation, @NonNull TextView tvMessage, @NonNull Button btnRetry, @NonNull Button btnAction) {
    this.rootView = rootView;
    this.imgPlaceholder = imgPlaceholder;
    this.loadingAnimation = loadingAnimation;
    this.tvMessage = tvMessage;
    this.btnRetry = btnRetry;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceholderNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the tree is neither given layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceholderNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the return value is the inflated root; the parent, if one is given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.layout_placeholder_news, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceholderNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run imgPlaceholder, loadingAnimation, tvMessage, btnRetry, btnAction; a failure
    // at btnRetry, for instance, leaves id at R.id.btnRetry and skips btnAction.
    missingId: {
      id = R.id.imgPlaceholder;
      ImageView imgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceholder == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // All five views were found; the root cast throws ClassCastException unless the root is a
      // LinearLayout.
      return new LayoutPlaceholderNewsBinding((LinearLayout) rootView, imgPlaceholder, loadingAnimation, tvMessage, btnRetry, btnAction);
    }
    // Converts the failing id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
