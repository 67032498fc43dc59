/*
 * Binds the word list's loading and empty view, a LinearLayout that holds an image, a Lottie
 * animation, two text lines and an action. The inflate overloads build the tree from
 * R.layout.layout_word_list_loading and hand its root to bind. bind finds the five ids in order
 * and constructs the binding only when all are present. Otherwise it throws, naming the first
 * missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for layout_word_list_loading: the word list's loading and empty view (placeholder image,
 * loading animation, message, sub-message and action).
 */
public final class LayoutWordListLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPlaceholder;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubMessage;

  /**
   * Typed as TextView, so the layout's action view must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnAction;

  /**
   * Stores the views bind located; it performs no lookups itself.
   */
  private LayoutWordListLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPlaceholder, @NonNull LottieAnimationView lottieLoading, @NonNull TextView tvMessage, @NonNull TextView tvSubMessage, @NonNull TextView btnAction) {
    this.rootView = rootView;
    this.imgPlaceholder = imgPlaceholder;
    this.lottieLoading = lottieLoading;
    this.tvMessage = tvMessage;
    this.tvSubMessage = tvSubMessage;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWordListLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWordListLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's root because attachToRoot is false.
    View root = inflater.inflate(R.layout.layout_word_list_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWordListLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is imgPlaceholder, lottieLoading, tvMessage, tvSubMessage, btnAction; a missing
    // tvMessage leaves id at R.id.tvMessage, and both later lookups are skipped.
    missingId: {
      id = R.id.imgPlaceholder;
      ImageView imgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceholder == null) {
        break missingId;
      }
      id = R.id.lottieLoading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.tvSubMessage;
      TextView tvSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubMessage == null) {
        break missingId;
      }
      id = R.id.btnAction;
      // The lookup result is cast to TextView, so a view of another class under btnAction throws
      // ClassCastException here.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // All five were found; the root must be a LinearLayout for this cast.
      return new LayoutWordListLoadingBinding((LinearLayout) rootView, imgPlaceholder, lottieLoading, tvMessage, tvSubMessage, btnAction);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
