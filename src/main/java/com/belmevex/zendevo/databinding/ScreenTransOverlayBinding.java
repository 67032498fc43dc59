/*
 * Binds the screen_trans_overlay layout, a FrameLayout holding a MarkWordImageView, an
 * AppCompatImageView and a plain View. Callers get an instance from either inflate overload or
 * from bind on an existing view. bind finds mark_view, view_close and view_scan in that order and
 * stops at the first missing one with a NullPointerException naming it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.camera.view.MarkWordImageView;

public final class ScreenTransOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarkWordImageView markView;

  @NonNull
  public final AppCompatImageView viewClose;

  /**
   * Looked up as a plain View, so the class of the view under view_scan is not constrained.
   */
  @NonNull
  public final View viewScan;

  private ScreenTransOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull MarkWordImageView markView, @NonNull AppCompatImageView viewClose,
      @NonNull View viewScan) {
    this.rootView = rootView;
    this.markView = markView;
    this.viewClose = viewClose;
    this.viewScan = viewScan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTransOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTransOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the FrameLayout root instead of parent. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.screen_trans_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTransOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mark_view;
      MarkWordImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.view_close;
      AppCompatImageView viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_scan;
      View viewScan = ViewBindings.findChildViewById(rootView, id);
      if (viewScan == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. rootView must be a FrameLayout for
      // this cast to succeed.
      return new ScreenTransOverlayBinding((FrameLayout) rootView, markView, viewClose, viewScan);
    }
    // Only reached after a break, so id names whichever of the three views was found missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
