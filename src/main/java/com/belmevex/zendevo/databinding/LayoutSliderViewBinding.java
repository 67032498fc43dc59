/*
 * Builds or binds the layout_slider_view layout: a ConstraintLayout root holding a ViewPager2, a
 * TextView and a LinearLayout, exposed as final public fields. inflate creates the tree detached
 * and then runs bind. bind resolves the three children in order and stops at the first missing id.
 * A returned holder therefore always has all three views present.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevex.zendevo.R;

public final class LayoutSliderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lnIndicator;

  @NonNull
  public final TextView tvSlider;

  @NonNull
  public final ViewPager2 vpSlider;

  private LayoutSliderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lnIndicator, @NonNull TextView tvSlider, @NonNull ViewPager2 vpSlider) {
    this.rootView = rootView;
    this.lnIndicator = lnIndicator;
    this.tvSlider = tvSlider;
    this.vpSlider = vpSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSliderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent only supplying layout params; when attachToParent is true
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_slider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSliderViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // If lnIndicator is found but tvSlider is not, id is left at R.id.tvSlider and vpSlider is
      // never looked up.
      id = R.id.lnIndicator;
      LinearLayout lnIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lnIndicator == null) {
        break missingId;
      }

      id = R.id.tvSlider;
      TextView tvSlider = ViewBindings.findChildViewById(rootView, id);
      if (tvSlider == null) {
        break missingId;
      }

      id = R.id.vpSlider;
      ViewPager2 vpSlider = ViewBindings.findChildViewById(rootView, id);
      if (vpSlider == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new LayoutSliderViewBinding((ConstraintLayout) rootView, lnIndicator, tvSlider,
          vpSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
