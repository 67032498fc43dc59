/*
 * Binds the news-list layout, whose root is a ConstraintLayout, to an ads container, two images, a
 * content RelativeLayout, a RecyclerView, a title and a nested PlaceHolderBinding. bind walks the
 * ids in a fixed order, wraps the placeholder view in its own binding, and constructs the object
 * only when all seven are found. A missing id ends in a NullPointerException naming it. The
 * inflate overloads differ only in whether the result is attached to a parent.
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

public final class BsdfListNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgTodai;

  /**
   * Holds a binding, not a View, so callers reach the placeholder's contents through
   * PlaceHolderBinding's own fields.
   */
  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match bind's call. imgClose and imgTodai share a type, so swapping them
   * would compile.
   */
  private BsdfListNewsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgTodai,
      @NonNull PlaceHolderBinding placeHolder, @NonNull RelativeLayout relaContent,
      @NonNull RecyclerView rvData, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.imgClose = imgClose;
    this.imgTodai = imgTodai;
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
  public static BsdfListNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfListNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams while the returned view stays the layout root. A true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.bsdf_list_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfListNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Lookup order is adsView, imgClose, imgTodai, placeHolder, relaContent, rvData, tvTitle,
      // and the message names the first that is absent.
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

      id = R.id.imgTodai;
      AppCompatImageView imgTodai = ViewBindings.findChildViewById(rootView, id);
      if (imgTodai == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      // Fetched as a plain View because only PlaceHolderBinding.bind needs it. The null check
      // comes first so that bind is never handed null.
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // If this nested bind throws, its exception leaves this method as is, and relaContent,
      // rvData and tvTitle are not checked.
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

      return new BsdfListNewsBinding((ConstraintLayout) rootView, adsView, imgClose, imgTodai,
          binding_placeHolder, relaContent, rvData, tvTitle);
    }
    // id holds whichever lookup broke out last. For example, with only rvData missing, the message
    // names rvData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
