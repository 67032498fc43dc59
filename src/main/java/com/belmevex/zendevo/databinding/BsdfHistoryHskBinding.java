/*
 * Holds typed references to the views of the bsdf_history_hsk layout: a toolbar container, a back
 * image, a title, a MyRecyclerView list, and a placeholder made of a LinearLayout, an image and a
 * text. bind resolves the seven child ids in a fixed order and either builds an instance holding
 * all of them or throws naming the first id it could not find. inflate builds the view tree and
 * always ends in bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;

public final class BsdfHistoryHskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.constrainToolbar, spelled exactly as the id is in the layout.
   */
  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgPlaceHolder;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final MyRecyclerView rvHistory;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvToolbar;

  private BsdfHistoryHskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgPlaceHolder, @NonNull LinearLayout lnPlaceHolder,
      @NonNull MyRecyclerView rvHistory, @NonNull TextView tvPlaceHolder,
      @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.constrainToolbar = constrainToolbar;
    this.imgBack = imgBack;
    this.imgPlaceHolder = imgPlaceHolder;
    this.lnPlaceHolder = lnPlaceHolder;
    this.rvHistory = rvHistory;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHistoryHskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHistoryHskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params for the root; attaching happens below, and bind
    // runs on the same root either way.
    View root = inflater.inflate(R.layout.bsdf_history_hsk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHistoryHskBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in field order; for example, if rvHistory is absent, the first four pass, the
    // fifth breaks out with id equal to R.id.rvHistory, and the last two are never tried.
    missingId: {
      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPlaceHolder;
      AppCompatImageView imgPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      MyRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException follows even though every child was found.
      return new BsdfHistoryHskBinding((ConstraintLayout) rootView, constrainToolbar, imgBack,
          imgPlaceHolder, lnPlaceHolder, rvHistory, tvPlaceHolder, tvToolbar);
    }
    // Converts the failed id to its package:id/name form for the message; an id that rootView's
    // resources do not know throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
