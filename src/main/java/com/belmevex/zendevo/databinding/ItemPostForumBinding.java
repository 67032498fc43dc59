/*
 * Gives typed access to every id-bearing child of the layout item_post_forum, whose root is a
 * CardView. Views come from inflate or are supplied by the caller to bind, which fetches
 * twenty-seven children by id in a fixed order inside a labelled block. The first missing child
 * stops the search and is reported by resource name in a NullPointerException, so a binding is
 * either complete or never built. All fields are final and set once in the private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPostForumBinding implements ViewBinding {
  /**
   * The root CardView is not a looked-up child, so it is reached only through getRoot().
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintInformation;

  /**
   * Guideline children are found like any other view, so removing one from the layout makes bind
   * fail even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgComment;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgFollow;

  @NonNull
  public final AppCompatImageView imgLike;

  /**
   * imgMeme is the only image field typed as the framework ImageView; the others are
   * AppCompatImageView or CircleImageView. A view of a different class under any of these ids
   * fails the cast in bind with ClassCastException.
   */
  @NonNull
  public final ImageView imgMeme;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final LinearLayout lnComment;

  @NonNull
  public final LinearLayout lnFollow;

  @NonNull
  public final LinearLayout lnLike;

  @NonNull
  public final CustomTextView tvCategory;

  /**
   * The three count views are plain TextView while the other tv fields are CustomTextView; the
   * declared type is what bind casts to.
   */
  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final TextView tvFollowCount;

  /**
   * Found under the snake_case id tv_infor_time, unlike the camelCase ids of the other children.
   */
  @NonNull
  public final CustomTextView tvInforTime;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final CustomTextView tvPostInformation;

  @NonNull
  public final CustomTextView tvPostName;

  @NonNull
  public final CustomTextView tvShowMore;

  @NonNull
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  /**
   * view4, view5 and viewDivider are typed as plain View, so bind accepts any view class under
   * those ids.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View viewDivider;

  /**
   * Receives views that bind has already checked for null and does no checking of its own; keeping
   * it private preserves that guarantee.
   */
  private ItemPostForumBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintInformation, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgFollow, @NonNull AppCompatImageView imgLike,
      @NonNull ImageView imgMeme, @NonNull AppCompatImageView imgMore,
      @NonNull LinearLayout lnComment, @NonNull LinearLayout lnFollow,
      @NonNull LinearLayout lnLike, @NonNull CustomTextView tvCategory,
      @NonNull TextView tvCommentCount, @NonNull CustomTextView tvContent,
      @NonNull TextView tvFollowCount, @NonNull CustomTextView tvInforTime,
      @NonNull TextView tvLikeCount, @NonNull CustomTextView tvPostInformation,
      @NonNull CustomTextView tvPostName, @NonNull CustomTextView tvShowMore,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP, @NonNull View view4,
      @NonNull View view5, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constraintInformation = constraintInformation;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.imgAvatar = imgAvatar;
    this.imgComment = imgComment;
    this.imgCrown = imgCrown;
    this.imgFollow = imgFollow;
    this.imgLike = imgLike;
    this.imgMeme = imgMeme;
    this.imgMore = imgMore;
    this.lnComment = lnComment;
    this.lnFollow = lnFollow;
    this.lnLike = lnLike;
    this.tvCategory = tvCategory;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvFollowCount = tvFollowCount;
    this.tvInforTime = tvInforTime;
    this.tvLikeCount = tvLikeCount;
    this.tvPostInformation = tvPostInformation;
    this.tvPostName = tvPostName;
    this.tvShowMore = tvShowMore;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.view4 = view4;
    this.view5 = view5;
    this.viewDivider = viewDivider;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done by the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostForumBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it first, so after a break it names the view
    // that was not found.
    int id;
    // The labelled block is a single exit for every failed lookup; falling out of it means some
    // child was null.
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.constraintInformation;
      ConstraintLayout constraintInformation = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation == null) {
        break missingId;
      }

      id = R.id.guideline8;
      // findChildViewById searches the descendants of rootView, not rootView itself, so these
      // views may sit inside nested layouts.
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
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

      id = R.id.imgFollow;
      AppCompatImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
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

      id = R.id.lnFollow;
      LinearLayout lnFollow = ViewBindings.findChildViewById(rootView, id);
      if (lnFollow == null) {
        break missingId;
      }

      id = R.id.lnLike;
      LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
      if (lnLike == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      CustomTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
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

      id = R.id.tvPostInformation;
      CustomTextView tvPostInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvPostInformation == null) {
        break missingId;
      }

      id = R.id.tvPostName;
      CustomTextView tvPostName = ViewBindings.findChildViewById(rootView, id);
      if (tvPostName == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      CustomTextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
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

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // This is the last required lookup; once it passes, every local above is non-null.
      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeed. The root cast fails with
      // ClassCastException if the view passed in is not a CardView.
      return new ItemPostForumBinding((CardView) rootView, constraintInformation, guideline8,
          guideline9, imgAvatar, imgComment, imgCrown, imgFollow, imgLike, imgMeme, imgMore,
          lnComment, lnFollow, lnLike, tvCategory, tvCommentCount, tvContent, tvFollowCount,
          tvInforTime, tvLikeCount, tvPostInformation, tvPostName, tvShowMore, tvUsername, tvVIP,
          view4, view5, viewDivider);
    }
    // For example, if tvVIP is absent, id still holds R.id.tvVIP and the message ends with a name
    // in the form package:id/tvVIP.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
