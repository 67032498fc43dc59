/*
 * Binds the audio control layout: inflate loads R.layout.layout_mp3_view and bind finds a
 * LottieAnimationView and a CircularProgressBar under the ConstraintLayout root. Both must be
 * present, so a created binding always holds both views for callers to animate and update.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class LayoutMp3ViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final CircularProgressBar progressBar;

  private LayoutMp3ViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnim, @NonNull CircularProgressBar progressBar) {
    this.rootView = rootView;
    this.lottieAnim = lottieAnim;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMp3ViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMp3ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate leaves attaching to the next step; a non-null parent here only supplies layout
    // params, and attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_mp3_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMp3ViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lottieAnim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      // The resource id is progress_bar while the field is progressBar, so a missing view is
      // reported under the snake case name.
      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when both views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutMp3ViewBinding((ConstraintLayout) rootView, lottieAnim, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
