/*
 * Gives typed access to the update_notebook layout, whose root must be a ConstraintLayout. It
 * exposes a create group, made of a container and a CustomTextView. It also exposes an update
 * group holding three action rows, each a ConstraintLayout with its own image and CustomTextView.
 * bind looks up all twelve children in that order and throws naming the first one missing; both
 * inflate methods build the tree from R.layout.update_notebook and call bind. The root and the
 * twelve public fields are final and set once in the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for update_notebook: the notebook list's create button and its rename, move and delete bar.
 */
public final class UpdateNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container of the create group, separate from updateContainerLayout; both are looked up as
   * children of the root.
   */
  @NonNull
  public final ConstraintLayout createContainerLayout;

  @NonNull
  public final CustomTextView tvCreate;

  @NonNull
  public final LinearLayout updateContainerLayout;

  /**
   * Each action row has a container, an image and a text, which bind looks up in that order for
   * edit, then move, then remove.
   */
  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final ImageView ivEditLayout;

  @NonNull
  public final CustomTextView tvEditLayout;

  @NonNull
  public final ConstraintLayout moveLayout;

  @NonNull
  public final ImageView ivMoveLayout;

  @NonNull
  public final CustomTextView tvMoveLayout;

  @NonNull
  public final ConstraintLayout removeLayout;

  @NonNull
  public final ImageView ivRemoveLayout;

  @NonNull
  public final CustomTextView tvRemoveLayout;

  /**
   * Private so that instances come only from bind, after all twelve lookups have succeeded.
   */
  private UpdateNotebookBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout createContainerLayout, @NonNull CustomTextView tvCreate, @NonNull LinearLayout updateContainerLayout, @NonNull ConstraintLayout editLayout, @NonNull ImageView ivEditLayout, @NonNull CustomTextView tvEditLayout, @NonNull ConstraintLayout moveLayout, @NonNull ImageView ivMoveLayout, @NonNull CustomTextView tvMoveLayout, @NonNull ConstraintLayout removeLayout, @NonNull ImageView ivRemoveLayout, @NonNull CustomTextView tvRemoveLayout) {
    this.rootView = rootView;
    this.createContainerLayout = createContainerLayout;
    this.tvCreate = tvCreate;
    this.updateContainerLayout = updateContainerLayout;
    this.editLayout = editLayout;
    this.ivEditLayout = ivEditLayout;
    this.tvEditLayout = tvEditLayout;
    this.moveLayout = moveLayout;
    this.ivMoveLayout = ivMoveLayout;
    this.tvMoveLayout = tvMoveLayout;
    this.removeLayout = removeLayout;
    this.ivRemoveLayout = ivRemoveLayout;
    this.tvRemoveLayout = tvRemoveLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to turn into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root. If attaching is
    // requested, the root is added to the parent next, and bind then runs on that root.
    View root = inflater.inflate(R.layout.update_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.create_container_layout;
      ConstraintLayout createContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (createContainerLayout == null) {
        break missingId;
      }

      id = R.id.tv_create;
      CustomTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.update_container_layout;
      LinearLayout updateContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateContainerLayout == null) {
        break missingId;
      }

      // The three rows are checked row by row; for example, with iv_edit_layout and move_layout
      // both absent, the error names iv_edit_layout.
      id = R.id.edit_layout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.iv_edit_layout;
      ImageView ivEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLayout == null) {
        break missingId;
      }

      id = R.id.tv_edit_layout;
      CustomTextView tvEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLayout == null) {
        break missingId;
      }

      id = R.id.move_layout;
      ConstraintLayout moveLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveLayout == null) {
        break missingId;
      }

      id = R.id.iv_move_layout;
      ImageView ivMoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveLayout == null) {
        break missingId;
      }

      id = R.id.tv_move_layout;
      CustomTextView tvMoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveLayout == null) {
        break missingId;
      }

      // The remove row is looked up last, so its ids are reported only when every earlier view was
      // found.
      id = R.id.remove_layout;
      ConstraintLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      id = R.id.iv_remove_layout;
      ImageView ivRemoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveLayout == null) {
        break missingId;
      }

      id = R.id.tv_remove_layout;
      CustomTextView tvRemoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveLayout == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new UpdateNotebookBinding((ConstraintLayout) rootView, createContainerLayout, tvCreate, updateContainerLayout, editLayout, ivEditLayout, tvEditLayout, moveLayout, ivMoveLayout, tvMoveLayout, removeLayout, ivRemoveLayout, tvRemoveLayout);
    }
    // id still holds the failing lookup, and getResourceName turns it into package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
