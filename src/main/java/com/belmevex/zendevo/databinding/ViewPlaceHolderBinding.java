/*
 * Turns a view_place_holder tree into an object with typed fields for its image, its Lottie
 * animation view and three CustomTextViews under a LinearLayout root. The inflate overloads create
 * the tree and then call bind. bind checks the five children in a fixed order and throws
 * NullPointerException naming the first id it cannot find, so a half-bound instance is never
 * returned.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ViewPlaceHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView btnCreate;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private ViewPlaceHolderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView, @NonNull LottieAnimationView loadingView, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvDesc, @NonNull CustomTextView btnCreate) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the returned view is the layout root that bind expects. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.view_place_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run imageView, loadingView, tvTitle, tvDesc, btnCreate. If both tvTitle and
    // btnCreate are absent, the break happens at tvTitle, so only tvTitle is named.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      CustomTextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // Cast last, after every child is found; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new ViewPlaceHolderBinding((LinearLayout) rootView, imageView, loadingView, tvTitle, tvDesc, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
