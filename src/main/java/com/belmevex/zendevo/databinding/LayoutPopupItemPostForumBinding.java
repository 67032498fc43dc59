/*
 * Wraps a LinearLayout-rooted popup with edit, delete, report and block rows and gives callers
 * typed, final references to those rows, their icons and labels, a content container and the
 * dividers. Either inflate overload inflates the layout and passes the root to bind, and bind can
 * also be called on a root already inflated from the same layout. bind looks up each child by id
 * and throws on the first one absent, so a binding object exists only when every field could be
 * filled. After construction the references are never reassigned.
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

/**
 * Only bind constructs instances, since the constructor is private, so every public field here is
 * non-null for the object's whole life.
 */
public final class LayoutPopupItemPostForumBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final LinearLayout lnBlock;

  @NonNull
  public final LinearLayout lnDelete;

  @NonNull
  public final LinearLayout lnEdit;

  @NonNull
  public final LinearLayout lnReport;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDividerBlock;

  private LayoutPopupItemPostForumBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView imgDelete,
      @NonNull AppCompatImageView imgEdit, @NonNull LinearLayout lnBlock,
      @NonNull LinearLayout lnDelete, @NonNull LinearLayout lnEdit, @NonNull LinearLayout lnReport,
      @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull View viewDivider1,
      @NonNull View viewDivider2, @NonNull View viewDividerBlock) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.imgDelete = imgDelete;
    this.imgEdit = imgEdit;
    this.lnBlock = lnBlock;
    this.lnDelete = lnDelete;
    this.lnEdit = lnEdit;
    this.lnReport = lnReport;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDividerBlock = viewDividerBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has no container to resolve its layout attributes against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent; a non-null parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.layout_popup_item_post_forum, parent, false);
    // Attaching is done here instead, so attachToParent true needs a non-null parent or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root is already in the parent when
    // the exception propagates.
    return bind(root);
  }

  @NonNull
  public static LayoutPopupItemPostForumBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.lnBlock;
      LinearLayout lnBlock = ViewBindings.findChildViewById(rootView, id);
      if (lnBlock == null) {
        break missingId;
      }

      id = R.id.lnDelete;
      LinearLayout lnDelete = ViewBindings.findChildViewById(rootView, id);
      if (lnDelete == null) {
        break missingId;
      }

      id = R.id.lnEdit;
      LinearLayout lnEdit = ViewBindings.findChildViewById(rootView, id);
      if (lnEdit == null) {
        break missingId;
      }

      id = R.id.lnReport;
      LinearLayout lnReport = ViewBindings.findChildViewById(rootView, id);
      if (lnReport == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.viewDivider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.viewDividerBlock;
      View viewDividerBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBlock == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other view type fails here
      // with ClassCastException.
      return new LayoutPopupItemPostForumBinding((LinearLayout) rootView, constraintContent,
          imgDelete, imgEdit, lnBlock, lnDelete, lnEdit, lnReport, tvDelete, tvEdit, viewDivider1,
          viewDivider2, viewDividerBlock);
    }
    // Reached only through a break: id still holds the first missing view's id, and
    // getResourceName renders it as package:id/name, so a missing delete icon gives a message
    // ending in id/imgDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
