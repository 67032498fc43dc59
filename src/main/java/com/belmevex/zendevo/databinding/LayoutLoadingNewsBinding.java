/*
 * Binds the layout_loading_news layout, a LinearLayout root, to five typed children: an ImageView,
 * a LottieAnimationView, two TextViews and a Button. Inflation always ends in bind, which looks
 * each child up under the root and stops at the first one that is absent. The object is created
 * only once all five are found, so bind never leaves its public fields null.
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
 * Binding for layout_loading_news: the loading and empty state of the news list (an image or a Lottie animation above its message, a hint and an action).
 */
public final class LayoutLoadingNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPlaceholder;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final Button actionView;

  private LayoutLoadingNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPlaceholder, @NonNull LottieAnimationView animationView, @NonNull TextView tvMessage, @NonNull TextView hintView, @NonNull Button actionView) {
    this.rootView = rootView;
    this.imgPlaceholder = imgPlaceholder;
    this.animationView = animationView;
    this.tvMessage = tvMessage;
    this.hintView = hintView;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgPlaceholder;
      ImageView imgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceholder == null) {
        break missingId;
      }

      id = R.id.animationView;
      // The assignment casts the found view to LottieAnimationView, so a different view type under
      // this id throws ClassCastException.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.actionView;
      // actionView is declared as a Button, which is narrower than the TextView types used for the
      // other text children, so a plain TextView under this id fails the implicit cast.
      Button actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup has succeeded, so a wrong
      // root type shows up as ClassCastException rather than as a missing-id message.
      return new LayoutLoadingNewsBinding((LinearLayout) rootView, imgPlaceholder, animationView, tvMessage, hintView, actionView);
    }
    // For example, with the image, animation and message present but hintView absent, id equals
    // R.id.hintView and the message ends in id/hintView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
