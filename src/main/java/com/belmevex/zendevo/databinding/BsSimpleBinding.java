/*
 * Binds the bs_simple layout, whose CoordinatorLayout root holds a back image view, a
 * RecyclerView, three CustomTextViews and an included placeholder layout wrapped in its own
 * PlaceHolderBinding. inflate builds the tree and calls bind, which resolves each child by ID and
 * constructs the binding only after every lookup succeeds, so every public field is non-null. The
 * root is exposed both by getRoot and as coordinator.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsSimpleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The root view itself, not a child; it is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * A nested binding for an included layout rather than a raw view, so that layout's children are
   * reached through this field.
   */
  @NonNull
  public final PlaceHolderBinding phBsSimple;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final CustomTextView tvBs1;

  @NonNull
  public final CustomTextView tvBs2;

  @NonNull
  public final CustomTextView tvBsLabel;

  private BsSimpleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView ivBack,
      @NonNull PlaceHolderBinding phBsSimple, @NonNull RecyclerView rvItems,
      @NonNull CustomTextView tvBs1, @NonNull CustomTextView tvBs2,
      @NonNull CustomTextView tvBsLabel) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivBack = ivBack;
    this.phBsSimple = phBsSimple;
    this.rvItems = rvItems;
    this.tvBs1 = tvBs1;
    this.tvBs2 = tvBs2;
    this.tvBsLabel = tvBsLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams. Attaching happens afterwards, so a
    // failed bind still leaves the view added when attachToParent is true, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.bs_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSimpleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException here instead of the missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ph_bs_simple;
      // Looked up as a plain View because binding the included layout needs only its root.
      View phBsSimple = ViewBindings.findChildViewById(rootView, id);
      if (phBsSimple == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before the remaining lookups, and
      // anything it throws propagates out of this method.
      PlaceHolderBinding binding_phBsSimple = PlaceHolderBinding.bind(phBsSimple);

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_bs_1;
      CustomTextView tvBs1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBs1 == null) {
        break missingId;
      }

      id = R.id.tv_bs_2;
      CustomTextView tvBs2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBs2 == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      CustomTextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      return new BsSimpleBinding((CoordinatorLayout) rootView, coordinator, ivBack,
          binding_phBsSimple, rvItems, tvBs1, tvBs2, tvBsLabel);
    }
    // id names the first lookup that failed. For example, if only tv_bs_2 is absent, iv_back,
    // ph_bs_simple, rv_items and tv_bs_1 resolve first, and the message ends in id/tv_bs_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
