/*
 * Gives typed access to the views of the comment-post item layout through public final fields.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up
 * seventeen child views by id in a fixed order and hands them, with the root, to the private
 * constructor. An instance exists only when every lookup succeeded, so no field is ever null; the
 * first absent id instead ends bind with a NullPointerException that names it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCommentPostBinding implements ViewBinding {
  /**
   * The inflated layout root, held privately and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommentContent;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgComment;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final ImageView imgMeme;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final LinearLayout lnComment;

  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final CustomTextView tvCommentContent;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvCommentInfo;

  @NonNull
  public final CustomTextView tvInforTime;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final CustomTextView tvShowCommentChild;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  private ItemCommentPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommentContent, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgLike, @NonNull ImageView imgMeme,
      @NonNull AppCompatImageView imgMore, @NonNull LinearLayout lnComment,
      @NonNull LinearLayout lnLike, @NonNull CustomTextView tvCommentContent,
      @NonNull TextView tvCommentCount, @NonNull CustomTextView tvCommentInfo,
      @NonNull CustomTextView tvInforTime, @NonNull TextView tvLikeCount,
      @NonNull CustomTextView tvShowCommentChild, @NonNull CustomTextView tvUsername,
      @NonNull CustomTextView tvVIP) {
    this.rootView = rootView;
    this.constraintCommentContent = constraintCommentContent;
    this.imgAvatar = imgAvatar;
    this.imgComment = imgComment;
    this.imgCrown = imgCrown;
    this.imgLike = imgLike;
    this.imgMeme = imgMeme;
    this.imgMore = imgMore;
    this.lnComment = lnComment;
    this.lnLike = lnLike;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentInfo = tvCommentInfo;
    this.tvInforTime = tvInforTime;
    this.tvLikeCount = tvLikeCount;
    this.tvShowCommentChild = tvShowCommentChild;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from XML get no LayoutParams, and the returned
   * view is left detached.
   */
  @NonNull
  public static ItemCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ItemCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false so inflate returns the layout's own root rather than
    // parent; a non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.item_comment_post, parent, false);
    // Attaching after inflation has the same effect as attaching during it, while bind still
    // receives the item root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, but rootView must be a ConstraintLayout, or the cast
   * in the return throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ItemCommentPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.constraintCommentContent;
      // findChildViewById searches the views below rootView. Assigning to a typed local means a
      // view with this id but another class throws ClassCastException here instead of being
      // reported as missing.
      ConstraintLayout constraintCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommentContent == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      // Example: if constraintCommentContent is found but imgAvatar is not, id holds
      // R.id.imgAvatar at the break, the exception names that entry, and the lookups after it are
      // skipped.
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgComment;
      AppCompatImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.imgLike;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.imgMeme;
      ImageView imgMeme = ViewBindings.findChildViewById(rootView, id);
      if (imgMeme == null) {
        break missingId;
      }

      id = R.id.imgMore;
      AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.lnComment;
      LinearLayout lnComment = ViewBindings.findChildViewById(rootView, id);
      if (lnComment == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      CustomTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvCommentInfo;
      CustomTextView tvCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInfo == null) {
        break missingId;
      }

      // The resource entry is tv_infor_time, not the field name tvInforTime, so the message for
      // this view shows the snake-case name.
      id = R.id.tv_infor_time;
      CustomTextView tvInforTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInforTime == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvShowCommentChild;
      CustomTextView tvShowCommentChild = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCommentChild == null) {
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

      // Reached only when all seventeen lookups found a view. The root itself is only cast, never
      // looked up.
      return new ItemCommentPostBinding((ConstraintLayout) rootView, constraintCommentContent,
          imgAvatar, imgComment, imgCrown, imgLike, imgMeme, imgMore, lnComment, lnLike,
          tvCommentContent, tvCommentCount, tvCommentInfo, tvInforTime, tvLikeCount,
          tvShowCommentChild, tvUsername, tvVIP);
    }
    // getResourceName returns the full "package:type/entry" form, e.g. "com.belmevex.zendevo:id/tvVIP",
    // which the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract: callers never get a
    // binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
