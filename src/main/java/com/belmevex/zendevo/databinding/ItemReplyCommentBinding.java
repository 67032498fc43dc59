/*
 * Collects the sixteen views of the item_reply_comment layout into final fields under a
 * ConstraintLayout root. They are a nested ConstraintLayout, six image views including a
 * CircleImageView avatar, two LinearLayout rows, and seven text views, five of them the app's
 * CustomTextView type. inflate builds the tree and passes it to bind, which resolves the ids one
 * by one in a fixed order. It then either builds the holder through the private constructor or
 * throws a NullPointerException naming the first id not found. The fields are public, so callers
 * work on these views directly.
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

public final class ItemReplyCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found beneath rootView by its own id, separate from the root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout constraintCommentContent;

  /**
   * Typed as the library's CircleImageView; if the layout declares another view class under
   * imgAvatar, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgComment;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgLike;

  /**
   * Unlike the other images, imgMeme is a plain ImageView, so any ImageView subclass in the layout
   * satisfies it.
   */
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

  /**
   * Field tvInforTime maps to the id tv_infor_time; every other field in this class uses an id
   * spelled like its field name.
   */
  @NonNull
  public final CustomTextView tvInforTime;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  /**
   * Parameters arrive in the same order as bind's lookups and are stored one to one; only bind
   * calls this.
   */
  private ItemReplyCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommentContent, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgLike, @NonNull ImageView imgMeme,
      @NonNull AppCompatImageView imgMore, @NonNull LinearLayout lnComment,
      @NonNull LinearLayout lnLike, @NonNull CustomTextView tvCommentContent,
      @NonNull TextView tvCommentCount, @NonNull CustomTextView tvCommentInfo,
      @NonNull CustomTextView tvInforTime, @NonNull TextView tvLikeCount,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP) {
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
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent, which bind needs for its
    // cast and lookups.
    View root = inflater.inflate(R.layout.item_reply_comment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sixteen lookups run from constraintCommentContent to tvVIP. If every view up to tvCommentInfo
   * is found but tv_infor_time is absent, the block exits with id set to R.id.tv_infor_time, and
   * the last three views are never looked up.
   */
  @NonNull
  public static ItemReplyCommentBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.constraintCommentContent;
      ConstraintLayout constraintCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommentContent == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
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
      // The declared type is checked at assignment as well, so a plain TextView under
      // tvCommentContent fails here with ClassCastException rather than later.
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

      // Casting rootView requires the layout root to be a ConstraintLayout.
      return new ItemReplyCommentBinding((ConstraintLayout) rootView, constraintCommentContent,
          imgAvatar, imgComment, imgCrown, imgLike, imgMeme, imgMore, lnComment, lnLike,
          tvCommentContent, tvCommentCount, tvCommentInfo, tvInforTime, tvLikeCount, tvUsername,
          tvVIP);
    }
    // Reached only through a break, with id holding the first absent view's id, which
    // getResourceName expands to its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
