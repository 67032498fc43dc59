/*
 * Inflates the item_top_comment layout and binds fifteen child views of mixed types (a circular
 * avatar, image views, two layout groups, text views and a plain divider) under a ConstraintLayout
 * root. inflate always delegates to bind, and bind performs every lookup before it constructs the
 * object. The private constructor therefore only ever receives non-null views, and the binding is
 * read-only after creation. Callers use the public fields directly, while getRoot supplies the
 * root for attaching or for row holders.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTopCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final AppCompatImageView imgUnlike;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final RelativeLayout layoutAvatar;

  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final LinearLayout lnUnlike;

  @NonNull
  public final CustomTextView tvLikeCount;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvPosition;

  @NonNull
  public final CustomTextView tvUnlikeCount;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  @NonNull
  public final CustomTextView tvWord;

  @NonNull
  public final View viewDivider;

  private ItemTopCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgUnlike, @NonNull AppCompatImageView ivCrowns,
      @NonNull RelativeLayout layoutAvatar, @NonNull LinearLayout lnLike,
      @NonNull LinearLayout lnUnlike, @NonNull CustomTextView tvLikeCount,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvUnlikeCount, @NonNull CustomTextView tvUsername,
      @NonNull CustomTextView tvVIP, @NonNull CustomTextView tvWord, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgLike = imgLike;
    this.imgUnlike = imgUnlike;
    this.ivCrowns = ivCrowns;
    this.layoutAvatar = layoutAvatar;
    this.lnLike = lnLike;
    this.lnUnlike = lnUnlike;
    this.tvLikeCount = tvLikeCount;
    this.tvMean = tvMean;
    this.tvPosition = tvPosition;
    this.tvUnlikeCount = tvUnlikeCount;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.tvWord = tvWord;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached view with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params. Attaching happens separately through
    // addView, so bind receives the inflated root, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_top_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent view; later ones are never checked. If
   * tvMean and tvWord are both missing, the message names only tvMean, in the form
   * "com.belmevex.zendevo:id/tvMean".
   */
  @NonNull
  public static ItemTopCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing one. For
      // example, if imgLike is absent, id equals R.id.imgLike when control leaves the block.
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgLike;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgUnlike;
      AppCompatImageView imgUnlike = ViewBindings.findChildViewById(rootView, id);
      if (imgUnlike == null) {
        break missingId;
      }

      // These ids are snake_case (iv_crowns, layout_avatar) while the fields are camelCase; the
      // R.id constant must match the id spelled in the layout.
      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      RelativeLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.lnUnlike;
      LinearLayout lnUnlike = ViewBindings.findChildViewById(rootView, id);
      if (lnUnlike == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      CustomTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvMean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      CustomTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvUnlikeCount;
      CustomTextView tvUnlikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlikeCount == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      CustomTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up only when every child is present.
      return new ItemTopCommentBinding((ConstraintLayout) rootView, imgAvatar, imgLike, imgUnlike,
          ivCrowns, layoutAvatar, lnLike, lnUnlike, tvLikeCount, tvMean, tvPosition, tvUnlikeCount,
          tvUsername, tvVIP, tvWord, viewDivider);
    }
    // Reached only through a break, so id never holds a lookup that succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
