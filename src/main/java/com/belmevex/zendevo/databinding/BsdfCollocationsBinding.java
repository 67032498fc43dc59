/*
 * Holds typed references to the views of the bsdf_collocations layout, including a nested binding
 * for its included place_holder layout. Both inflate methods lead to bind, which looks up each
 * required child in turn and builds the nested binding as soon as its host view is found. Any
 * child that is absent stops the process with an exception naming that child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfCollocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView imgClose;

  /**
   * Exposes a binding for the included layout rather than its root view; reach that view through
   * placeHolder.getRoot().
   */
  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvTitle;

  private BsdfCollocationsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppCompatImageView imgClose, @NonNull PlaceHolderBinding placeHolder,
      @NonNull RelativeLayout relaContent, @NonNull RecyclerView rvData,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.imgClose = imgClose;
    this.placeHolder = placeHolder;
    this.relaContent = relaContent;
    this.rvData = rvData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfCollocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfCollocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_collocations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfCollocationsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.place_holder;
      // Found as a plain View because it is only handed on to the nested binding's bind.
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so any failure in the nested bind surfaces before
      // relaContent, rvData or tvTitle are checked.
      PlaceHolderBinding binding_placeHolder = PlaceHolderBinding.bind(placeHolder);

      id = R.id.relaContent;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The final cast needs the root to be a ConstraintLayout; the nested binding is stored in
      // place of the place_holder view.
      return new BsdfCollocationsBinding((ConstraintLayout) rootView, adsView, imgClose,
          binding_placeHolder, relaContent, rvData, tvTitle);
    }
    // Reports the resource name of the failed lookup; e.g. a missing rvData produces a message
    // ending in that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
