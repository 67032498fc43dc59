/*
 * Wraps an inflated layout_word_view hierarchy in non-null, typed references to its
 * CoordinatorLayout root and five views inside it. Both inflate overloads build the hierarchy and
 * pass it to bind. bind resolves each id in turn, then either returns the binding or throws for
 * the first id it cannot find. The root is exposed twice, through getRoot and through
 * coordinatorParent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutWordViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind casts the root view for both fields rather than looking up a
   * child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorParent;

  @NonNull
  public final AppCompatImageView imgDontKnowWordView;

  @NonNull
  public final AppCompatImageView imgKnowWordView;

  @NonNull
  public final AppCompatImageView imgNotSureWordView;

  @NonNull
  public final LinearLayout lnHide;

  @NonNull
  public final RecyclerView rvWordData;

  private LayoutWordViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorParent,
      @NonNull AppCompatImageView imgDontKnowWordView,
      @NonNull AppCompatImageView imgKnowWordView,
      @NonNull AppCompatImageView imgNotSureWordView, @NonNull LinearLayout lnHide,
      @NonNull RecyclerView rvWordData) {
    this.rootView = rootView;
    this.coordinatorParent = coordinatorParent;
    this.imgDontKnowWordView = imgDontKnowWordView;
    this.imgKnowWordView = imgKnowWordView;
    this.imgNotSureWordView = imgNotSureWordView;
    this.lnHide = lnHide;
    this.rvWordData = rvWordData;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params, so the returned view is the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.layout_word_view, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWordViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // A root that is not a CoordinatorLayout throws ClassCastException here, before any child
      // lookup runs.
      CoordinatorLayout coordinatorParent = (CoordinatorLayout) rootView;

      id = R.id.imgDontKnowWordView;
      // The found view is cast to AppCompatImageView through generic inference, so a view with
      // this id but another class throws ClassCastException instead of yielding null.
      AppCompatImageView imgDontKnowWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgDontKnowWordView == null) {
        break missingId;
      }

      id = R.id.imgKnowWordView;
      AppCompatImageView imgKnowWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgKnowWordView == null) {
        break missingId;
      }

      id = R.id.imgNotSureWordView;
      AppCompatImageView imgNotSureWordView = ViewBindings.findChildViewById(rootView, id);
      if (imgNotSureWordView == null) {
        break missingId;
      }

      id = R.id.lnHide;
      LinearLayout lnHide = ViewBindings.findChildViewById(rootView, id);
      if (lnHide == null) {
        break missingId;
      }

      id = R.id.rvWordData;
      RecyclerView rvWordData = ViewBindings.findChildViewById(rootView, id);
      if (rvWordData == null) {
        break missingId;
      }

      return new LayoutWordViewBinding((CoordinatorLayout) rootView, coordinatorParent,
          imgDontKnowWordView, imgKnowWordView, imgNotSureWordView, lnHide, rvWordData);
    }
    // Reached only by a break. For example, with imgKnowWordView and lnHide both absent, the
    // lookups stop at imgKnowWordView, so only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
