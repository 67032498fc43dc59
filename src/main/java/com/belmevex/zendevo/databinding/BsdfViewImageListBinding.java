/*
 * Wraps the inflated bsdf_view_image_list layout, keeping typed references to its toolbar, close
 * icon, included placeholder, RecyclerView and title so callers need no repeated lookups. Both
 * inflate overloads end in bind, which resolves each child by id in a fixed order and fails on the
 * first absent one. The constructor is private, so bind is the only way to build an instance. The
 * placeholder is held as a nested PlaceHolderBinding rather than a bare view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class BsdfViewImageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvTitle;

  private BsdfViewImageListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintToolbar, @NonNull AppCompatImageView imgClose,
      @NonNull PlaceHolderBinding placeHolder, @NonNull RecyclerView rvImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintToolbar = constraintToolbar;
    this.imgClose = imgClose;
    this.placeHolder = placeHolder;
    this.rvImage = rvImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfViewImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfViewImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters, with attachToRoot false, so it
    // returns the new root itself rather than the parent. Attaching happens by hand afterward, so
    // the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_view_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfViewImageListBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Each lookup breaks out of this labelled block on null and skips the return, so control
    // reaches the throw below with id still set to the view that was not found. For example, if
    // rvImage is missing, the message names the rvImage resource.
    missingId: {
      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.place_holder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // The placeholder view is handed to its own binding, so the field exposes it through
      // PlaceHolderBinding instead of as a raw View.
      PlaceHolderBinding binding_placeHolder = PlaceHolderBinding.bind(placeHolder);

      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new BsdfViewImageListBinding((RelativeLayout) rootView, constraintToolbar, imgClose,
          binding_placeHolder, rvImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
