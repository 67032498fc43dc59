/*
 * Gives typed access to the select_or_sync_date_notebook layout, whose root must be a
 * ConstraintLayout. It exposes two groups of views. The sync group has its container, two images,
 * a title and a date text. The select group has its container, a select button and two texts, and
 * several views in the layout are CustomTextView. bind looks up all nine children in that order
 * and throws naming the first one missing; both inflate methods create the tree from
 * R.layout.select_or_sync_date_notebook and pass it to bind. The fields are final and set once in
 * the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for select_or_sync_date_notebook: the notebook list's sync bar (last sync date, unsynced badge) and its select bar (select all, cancel).
 */
public final class SelectOrSyncDateNotebookBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is distinct from syncDateLayout, which is a child container
   * looked up by its own id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout syncDateLayout;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final ImageView ivSyncBadges;

  @NonNull
  public final CustomTextView tvSyncTitle;

  @NonNull
  public final CustomTextView tvSyncDate;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final ImageButton ibSelect;

  @NonNull
  public final CustomTextView tvSelect;

  @NonNull
  public final CustomTextView tvCancel;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private SelectOrSyncDateNotebookBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout syncDateLayout, @NonNull ImageView ivSync, @NonNull ImageView ivSyncBadges, @NonNull CustomTextView tvSyncTitle, @NonNull CustomTextView tvSyncDate, @NonNull LinearLayout selectLayout, @NonNull ImageButton ibSelect, @NonNull CustomTextView tvSelect, @NonNull CustomTextView tvCancel) {
    this.rootView = rootView;
    this.syncDateLayout = syncDateLayout;
    this.ivSync = ivSync;
    this.ivSyncBadges = ivSyncBadges;
    this.tvSyncTitle = tvSyncTitle;
    this.tvSyncDate = tvSyncDate;
    this.selectLayout = selectLayout;
    this.ibSelect = ibSelect;
    this.tvSelect = tvSelect;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectOrSyncDateNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes have no container to build params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectOrSyncDateNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root; the optional attach
    // happens next, before bind runs on that root.
    View root = inflater.inflate(R.layout.select_or_sync_date_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectOrSyncDateNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sync_date_layout;
      ConstraintLayout syncDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncDateLayout == null) {
        break missingId;
      }

      id = R.id.iv_sync;
      ImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.iv_sync_badges;
      ImageView ivSyncBadges = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncBadges == null) {
        break missingId;
      }

      id = R.id.tv_sync_title;
      // The order of these checks decides which id is reported: if tv_sync_title and tv_cancel are
      // both absent, the message names tv_sync_title.
      CustomTextView tvSyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncTitle == null) {
        break missingId;
      }

      id = R.id.tv_sync_date;
      CustomTextView tvSyncDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDate == null) {
        break missingId;
      }

      id = R.id.select_layout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.ib_select;
      ImageButton ibSelect = ViewBindings.findChildViewById(rootView, id);
      if (ibSelect == null) {
        break missingId;
      }

      id = R.id.tv_select;
      CustomTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new SelectOrSyncDateNotebookBinding((ConstraintLayout) rootView, syncDateLayout, ivSync, ivSyncBadges, tvSyncTitle, tvSyncDate, selectLayout, ibSelect, tvSelect, tvCancel);
    }
    // Turns the failing id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
