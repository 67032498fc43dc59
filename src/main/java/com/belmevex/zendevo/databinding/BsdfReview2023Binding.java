/*
 * Binds the bsdf_review2023 layout, whose root is a CoordinatorLayout. inflate builds the tree and
 * passes its root to bind. bind looks up four child views by ID and either throws a
 * NullPointerException naming the first one absent or stores them with the root in final fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.zendevo.R;
import com.rd.PageIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfReview2023Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView ivZendevo;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final ViewPager pager2;

  private BsdfReview2023Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ImageView imageView,
      @NonNull CircleImageView ivZendevo, @NonNull PageIndicatorView pageIndicatorView,
      @NonNull ViewPager pager2) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imageView = imageView;
    this.ivZendevo = ivZendevo;
    this.pageIndicatorView = pageIndicatorView;
    this.pager2 = pager2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfReview2023Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfReview2023Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_review2023, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfReview2023Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here: coordinator is the root itself cast to CoordinatorLayout, so it
      // and getRoot() return the same object. A root of another type fails with ClassCastException
      // before any ID is searched.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivZendevo;
      CircleImageView ivZendevo = ViewBindings.findChildViewById(rootView, id);
      if (ivZendevo == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.pager2;
      ViewPager pager2 = ViewBindings.findChildViewById(rootView, id);
      if (pager2 == null) {
        break missingId;
      }

      return new BsdfReview2023Binding((CoordinatorLayout) rootView, coordinator, imageView,
          ivZendevo, pageIndicatorView, pager2);
    }
    // id holds the last ID tried; for example, a missing pager2 yields a message naming the pager2
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
