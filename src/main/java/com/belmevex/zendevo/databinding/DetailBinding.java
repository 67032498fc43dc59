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

/**
 * Binding for detail (the full-screen translation): a RelativeLayout root holding an included ad
 * banner and a FrameLayout content.
 */
public final class DetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutAdsBannerBinding layoutBanner;

  @NonNull
  public final FrameLayout content;

  private DetailBinding(@NonNull RelativeLayout rootView, @NonNull LayoutAdsBannerBinding layoutBanner,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.layoutBanner = layoutBanner;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail, parent, false);
    // Attaching needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutBanner;
      // The banner is an included layout, found by its include id and wrapped in
      // LayoutAdsBannerBinding before content is looked up.
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      LayoutAdsBannerBinding binding_layoutBanner = LayoutAdsBannerBinding.bind(layoutBanner);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a RelativeLayout.
      return new DetailBinding((RelativeLayout) rootView, binding_layoutBanner, content);
    }
    // Reached only when a lookup returned null; id then names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
