/*
 * Inflates the item_top_comment_main layout and binds fourteen child views under a
 * ConstraintLayout root: the same set as the item_top_comment binding, minus the divider. Both
 * inflate overloads finish in bind, which resolves the children one by one in field order and
 * builds the binding only when all are present. Because the constructor is private, every field of
 * an instance refers to a view that was found.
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

public final class ItemTopCommentMainBinding implements ViewBinding {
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

  /**
   * Private, so only bind creates instances, after all fourteen lookups have returned non-null
   * views.
   */
  private ItemTopCommentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgUnlike, @NonNull AppCompatImageView ivCrowns,
      @NonNull RelativeLayout layoutAvatar, @NonNull LinearLayout lnLike,
      @NonNull LinearLayout lnUnlike, @NonNull CustomTextView tvLikeCount,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvPosition,
      @NonNull CustomTextView tvUnlikeCount, @NonNull CustomTextView tvUsername,
      @NonNull CustomTextView tvVIP, @NonNull CustomTextView tvWord) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopCommentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopCommentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not parent, is what bind receives.
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_top_comment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopCommentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error message: if only tvWord is absent, thirteen lookups succeed,
      // the fourteenth breaks with id = R.id.tvWord, and the exception names tvWord.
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

      // These two ids are snake_case unlike their camelCase fields; the R.id name must match the
      // id spelled in the layout.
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

      // The cast runs last, so a root that is not a ConstraintLayout fails only after every child
      // was found.
      return new ItemTopCommentMainBinding((ConstraintLayout) rootView, imgAvatar, imgLike,
          imgUnlike, ivCrowns, layoutAvatar, lnLike, lnUnlike, tvLikeCount, tvMean, tvPosition,
          tvUnlikeCount, tvUsername, tvVIP, tvWord);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is readable
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
