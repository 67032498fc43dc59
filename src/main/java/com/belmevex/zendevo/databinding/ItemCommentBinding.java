/*
 * Inflates or wraps the item_comment layout, whose RelativeLayout root contains thirteen views
 * exposed as final fields: a delete button, an avatar, icon images, like and dislike containers,
 * and text views. bind looks these up by id in field order and stops at the first one that is
 * absent, so the reported id is the earliest missing view in that order. The layoutItem field
 * needs no lookup because it is the root itself, which means it and getRoot always return the same
 * object.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  /**
   * CircleImageView comes from an external library; its layout id imgAvatar is written in camel
   * case, unlike most snake-case ids here, so the R.id name in bind must match exactly.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final AppCompatImageView ivDislike;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final RelativeLayout layoutDislike;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final RelativeLayout layoutLike;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvNumDislike;

  @NonNull
  public final TextView tvNumLike;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVIP;

  private ItemCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView ivCrowns, @NonNull AppCompatImageView ivDislike,
      @NonNull AppCompatImageView ivLike, @NonNull RelativeLayout layoutDislike,
      @NonNull RelativeLayout layoutItem, @NonNull RelativeLayout layoutLike,
      @NonNull TextView tvBlock, @NonNull TextView tvComment, @NonNull TextView tvNumDislike,
      @NonNull TextView tvNumLike, @NonNull TextView tvUsername, @NonNull TextView tvVIP) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imgAvatar = imgAvatar;
    this.ivCrowns = ivCrowns;
    this.ivDislike = ivDislike;
    this.ivLike = ivLike;
    this.layoutDislike = layoutDislike;
    this.layoutItem = layoutItem;
    this.layoutLike = layoutLike;
    this.tvBlock = tvBlock;
    this.tvComment = tvComment;
    this.tvNumDislike = tvNumDislike;
    this.tvNumLike = tvNumLike;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes are not applied; prefer the
    // three-argument form when the view goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root, not the parent. The optional
    // attach follows, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both btn_delete and tv_comment were missing,
      // the message would name btn_delete.
      id = R.id.btn_delete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.iv_dislike;
      AppCompatImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.iv_like;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.layout_dislike;
      RelativeLayout layoutDislike = ViewBindings.findChildViewById(rootView, id);
      if (layoutDislike == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is taken as this field. The cast
      // throws ClassCastException at once if the root is not a RelativeLayout, before the
      // remaining lookups run.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.layout_like;
      RelativeLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.tv_block;
      TextView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_num_dislike;
      TextView tvNumDislike = ViewBindings.findChildViewById(rootView, id);
      if (tvNumDislike == null) {
        break missingId;
      }

      id = R.id.tv_num_like;
      TextView tvNumLike = ViewBindings.findChildViewById(rootView, id);
      if (tvNumLike == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // This is the last check; reaching the constructor means all thirteen lookups returned
      // non-null views.
      id = R.id.tvVIP;
      TextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      return new ItemCommentBinding((RelativeLayout) rootView, btnDelete, imgAvatar, ivCrowns,
          ivDislike, ivLike, layoutDislike, layoutItem, layoutLike, tvBlock, tvComment, tvNumDislike,
          tvNumLike, tvUsername, tvVIP);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
