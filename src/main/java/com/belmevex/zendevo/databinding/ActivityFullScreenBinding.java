/*
 * Wraps the two child views of the activity_full_screen layout, an image view and a project text
 * view, under a RelativeLayout root. inflate creates the layout, and bind looks up both children
 * by ID, throwing with the name of the first one missing.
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

public final class ActivityFullScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFullscreenFull;

  @NonNull
  public final CustomTextView tvWordFull;

  private ActivityFullScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivFullscreenFull, @NonNull CustomTextView tvWordFull) {
    this.rootView = rootView;
    this.ivFullscreenFull = ivFullscreenFull;
    this.tvWordFull = tvWordFull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenBinding bind(@NonNull View rootView) {
    int id;
    // If iv_fullscreen_full is missing, the break leaves id at that value and the throw below
    // names it without checking tv_word_full. If only tv_word_full is missing, the first lookup
    // succeeds and that ID is reported instead.
    missingId: {
      id = R.id.iv_fullscreen_full;
      AppCompatImageView ivFullscreenFull = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenFull == null) {
        break missingId;
      }

      id = R.id.tv_word_full;
      CustomTextView tvWordFull = ViewBindings.findChildViewById(rootView, id);
      if (tvWordFull == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityFullScreenBinding((RelativeLayout) rootView, ivFullscreenFull,
          tvWordFull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
