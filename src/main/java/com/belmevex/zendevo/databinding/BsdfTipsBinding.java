/*
 * Wraps the inflated bsdf_tips layout and exposes its child views as final fields, so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass the root
 * to bind. bind looks up each required child in a fixed order and builds the instance only when
 * every one is found. The first missing child stops the search and raises a NullPointerException
 * naming that id. The root must be a CoordinatorLayout, and it is held twice: as rootView and as
 * the public coordinator field.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, so every field is non-null once an object exists.
 */
public final class BsdfTipsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView, since bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RecyclerView rvTips;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  /**
   * Private, so the lookups and null checks in bind cannot be skipped; it only stores references.
   */
  private BsdfTipsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull LinearLayout lnToolbar,
      @NonNull RelativeLayout placeHolder, @NonNull RelativeLayout relativeLayout2,
      @NonNull RecyclerView rvTips, @NonNull TabLayout tabLayout, @NonNull TextView tvBsDesc,
      @NonNull TextView tvBsLabel, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivClose = ivClose;
    this.ivPlaceHolder = ivPlaceHolder;
    this.lnToolbar = lnToolbar;
    this.placeHolder = placeHolder;
    this.relativeLayout2 = relativeLayout2;
    this.rvTips = rvTips;
    this.tabLayout = tabLayout;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static BsdfTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static BsdfTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // done by the addView below, so bind always receives the bare layout root.
    View root = inflater.inflate(R.layout.bsdf_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfTipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, which skips the constructor and falls through
    // to the error path with id still set to the absent view.
    missingId: {
      // Throws ClassCastException if the layout's root is not a CoordinatorLayout; no lookup is
      // needed because the root is this view itself.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Lookups run in this order, so when several views are absent, the earliest one here,
      // starting with iv_close, is the one reported.
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rv_tips;
      RecyclerView rvTips = ViewBindings.findChildViewById(rootView, id);
      if (rvTips == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_bs_desc;
      TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBsDesc == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // Reached only after all eleven child lookups returned non-null views.
      return new BsdfTipsBinding((CoordinatorLayout) rootView, coordinator, ivClose, ivPlaceHolder,
          lnToolbar, placeHolder, relativeLayout2, rvTips, tabLayout, tvBsDesc, tvBsLabel,
          tvHolderHint, tvPlaceHolder);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a missing
    // rv_tips is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, which matches the @NonNull fields,
    // and the failure surfaces at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
