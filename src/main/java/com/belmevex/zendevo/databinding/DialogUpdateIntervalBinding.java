/*
 * Gives typed access to the views of the dialog_update_interval layout, whose root is a
 * ConstraintLayout. Both inflate methods route through bind. bind resolves the children by id in a
 * fixed order and builds the instance only when all are found; otherwise it throws, naming the
 * missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class DialogUpdateIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBuyNow;

  @NonNull
  public final AppCompatTextView btnWatchAd;

  @NonNull
  public final AppCompatImageView ivDialogLimitFree;

  /**
   * Holds the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout layoutDialogLimitContainer;

  @NonNull
  public final AppCompatTextView tvSorry;

  @NonNull
  public final AppCompatTextView tvUpdate;

  private DialogUpdateIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBuyNow, @NonNull AppCompatTextView btnWatchAd,
      @NonNull AppCompatImageView ivDialogLimitFree,
      @NonNull ConstraintLayout layoutDialogLimitContainer, @NonNull AppCompatTextView tvSorry,
      @NonNull AppCompatTextView tvUpdate) {
    this.rootView = rootView;
    this.btnBuyNow = btnBuyNow;
    this.btnWatchAd = btnWatchAd;
    this.ivDialogLimitFree = ivDialogLimitFree;
    this.layoutDialogLimitContainer = layoutDialogLimitContainer;
    this.tvSorry = tvSorry;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params for that container without being
    // added. addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateIntervalBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so on a break it identifies the view that was null.
    missingId: {
      id = R.id.btn_buy_now;
      AppCompatButton btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.btn_watch_ad;
      AppCompatTextView btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.iv_dialog_limit_free;
      AppCompatImageView ivDialogLimitFree = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLimitFree == null) {
        break missingId;
      }

      // The container is the root view itself, taken by cast rather than lookup, so it has no null
      // check and leaves id unchanged. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout layoutDialogLimitContainer = (ConstraintLayout) rootView;

      id = R.id.tv_sorry;
      AppCompatTextView tvSorry = ViewBindings.findChildViewById(rootView, id);
      if (tvSorry == null) {
        break missingId;
      }

      id = R.id.tv_update;
      AppCompatTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      return new DialogUpdateIntervalBinding((ConstraintLayout) rootView, btnBuyNow, btnWatchAd,
          ivDialogLimitFree, layoutDialogLimitContainer, tvSorry, tvUpdate);
    }
    // Runs only after a break. For example, when btn_watch_ad is absent, id still holds
    // R.id.btn_watch_ad and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
