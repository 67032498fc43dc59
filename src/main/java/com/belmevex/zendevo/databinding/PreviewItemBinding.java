/*
 * Holds the background image, the content container and the mascot image of preview_item. inflate
 * parses the layout and hands the root to bind. bind looks the three views up in order and throws
 * a NullPointerException naming the first one that is absent. The private constructor stores them
 * with the FrameLayout root only when all three are present.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for preview_item (PreviewItemViewWrapper): the theme's background and mascot around the
 * container of the home layers.
 */
public final class PreviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBackground;

  /**
   * A LinearLayout, so any views that callers add to it are laid out in a single row or column.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imgMascot;

  private PreviewItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBackground, @NonNull LinearLayout container, @NonNull ImageView imgMascot) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.container = container;
    this.imgMascot = imgMascot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root instead of parent; if
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgMascot;
      ImageView imgMascot = ViewBindings.findChildViewById(rootView, id);
      if (imgMascot == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PreviewItemBinding((FrameLayout) rootView, imgBackground, container, imgMascot);
    }
    // If imgBackground is the absent view, the later lookups never run, and the name ends in
    // id/imgBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
