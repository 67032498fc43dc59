/*
 * Binds the activity_detail layout: a RelativeLayout root that holds an included ad banner,
 * exposed as a nested binding, and a FrameLayout container. bind checks the two ids in order and
 * throws with the first missing one's resource name; both inflate overloads end in bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutAdsBannerBinding adsView;

  @NonNull
  public final FrameLayout container;

  private ActivityDetailBinding(@NonNull RelativeLayout rootView, @NonNull LayoutAdsBannerBinding adsView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root. Attachment, which needs
    // a non-null parent, is done below.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break keeps id set to the missing view's id. With no adsView, the message names adsView
    // even if container is also absent.
    missingId: {
      id = R.id.adsView;
      View adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }
      // The banner binding is built before container is checked, so it exists even when container
      // turns out missing.
      LayoutAdsBannerBinding binding_adsView = LayoutAdsBannerBinding.bind(adsView);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ActivityDetailBinding((RelativeLayout) rootView, binding_adsView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
