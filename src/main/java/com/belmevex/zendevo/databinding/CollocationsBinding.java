/*
 * Binds collocations, a LinearLayout root with a BlurView, a back image, a word title, a
 * RecyclerView for the list, an included loading-state layout and a FrameLayout for a banner.
 * inflate builds the tree detached, optionally attaches it, and passes the root to bind. bind
 * checks the six ids in field order inside a labeled block. It wraps the included loading layout
 * in its own binding as soon as it is found, and on the first miss throws with that view's
 * resource name.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.recyclerview.widget.RecyclerView;
import eightbitlab.com.blurview.BlurView;

import com.belmevex.zendevo.R;

/**
 * Binding for collocations: the collocations screen (a blurred title bar with the back button, the list, its loading state and the banner's container).
 */
public final class CollocationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvWordTitle;

  @NonNull
  public final RecyclerView rvCollocations;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, and the loading views
   * are reached through it.
   */
  @NonNull
  public final LayoutStateLoadingBinding pLoading;

  @NonNull
  public final FrameLayout containerAdsBanner;

  private CollocationsBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull TextView tvWordTitle, @NonNull RecyclerView rvCollocations, @NonNull LayoutStateLoadingBinding pLoading, @NonNull FrameLayout containerAdsBanner) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvWordTitle = tvWordTitle;
    this.rvCollocations = rvCollocations;
    this.pLoading = pLoading;
    this.containerAdsBanner = containerAdsBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view as the layout root that bind
    // casts; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.collocations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollocationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blurView;
      // The generic lookup takes its type from the variable, so a view of another class under this
      // id throws ClassCastException here instead of reaching the missing-id path.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvWordTitle;
      TextView tvWordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWordTitle == null) {
        break missingId;
      }

      id = R.id.rvCollocations;
      RecyclerView rvCollocations = ViewBindings.findChildViewById(rootView, id);
      if (rvCollocations == null) {
        break missingId;
      }

      id = R.id.pLoading;
      // The include is found as a plain View by its include id and handed to
      // LayoutStateLoadingBinding.bind. That happens before containerAdsBanner is checked, so the
      // nested bind has already run even when the banner container turns out to be absent.
      View pLoading_ = ViewBindings.findChildViewById(rootView, id);
      if (pLoading_ == null) {
        break missingId;
      }
      LayoutStateLoadingBinding pLoading = LayoutStateLoadingBinding.bind(pLoading_);

      id = R.id.containerAdsBanner;
      FrameLayout containerAdsBanner = ViewBindings.findChildViewById(rootView, id);
      if (containerAdsBanner == null) {
        break missingId;
      }

      return new CollocationsBinding((LinearLayout) rootView, blurView, btnBack, tvWordTitle, rvCollocations, pLoading, containerAdsBanner);
    }
    // For example, with rvCollocations absent, id still holds R.id.rvCollocations when the block
    // is left, so the message names rvCollocations and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
