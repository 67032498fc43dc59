/*
 * Builds a typed holder for the views of the item_post_main layout, whose root must be a
 * ConstraintLayout. Both inflate methods inflate that layout and pass its root to bind; callers
 * with a root already in hand can call bind directly. bind resolves twenty-seven child views by
 * ID, in a fixed order, and stops with an exception at the first one that is absent. Otherwise it
 * builds the holder through the private constructor. The holder shares many field names with
 * ItemPostForumDetailBinding, but the two types are unrelated beyond ViewBinding, so code cannot
 * treat one as the other.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each public field refers to a view inside the single root this holder was built from. Reusing
 * the holder for a different root means calling bind again and using the new instance.
 */
public final class ItemPostMainBinding implements ViewBinding {
  /**
   * The object returned by getRoot, typed ConstraintLayout because bind casts its argument to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintInformation;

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
   * The only image declared as a plain ImageView rather than AppCompatImageView. Its lookup
   * therefore accepts any ImageView subclass found under this ID.
   */
  @NonNull
  public final ImageView imgMemeMini;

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

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final TextView tvFollowCount;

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

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View viewDivider;

  private ItemPostMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintInformation, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgFollow, @NonNull AppCompatImageView imgLike,
      @NonNull ImageView imgMemeMini, @NonNull AppCompatImageView imgMore,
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
    this.imgMemeMini = imgMemeMini;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment. The root's layout_ attributes are
   * not applied, because LayoutInflater has no container to build layout parameters for.
   */
  @NonNull
  public static ItemPostMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets LayoutInflater attach the view itself. Otherwise inflate would return the parent
    // instead of the layout's root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.item_post_main, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView. The
    // view is attached before bind, so a later missing-view error leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first null decides which ID the exception reports. If
   * the view passed in is not a ConstraintLayout, the cast at the end throws ClassCastException
   * once all lookups have passed.
   */
  @NonNull
  public static ItemPostMainBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Breaking out of this block skips the return statement and falls through to the error
    // reporting after it.
    missingId: {
      // Writing id just before each lookup means that after any break it holds exactly the ID that
      // was not found.
      id = R.id.constraintInformation;
      ConstraintLayout constraintInformation = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation == null) {
        break missingId;
      }

      id = R.id.guideline8;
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

      // If the view with this ID exists but is not an ImageView, the assignment throws
      // ClassCastException here instead of the missing-view exception.
      id = R.id.imgMemeMini;
      ImageView imgMemeMini = ViewBindings.findChildViewById(rootView, id);
      if (imgMemeMini == null) {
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

      // The field tvInforTime is filled from the resource named tv_infor_time; the two spellings
      // differ.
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

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-seven children were found, so no argument here is null.
      return new ItemPostMainBinding((ConstraintLayout) rootView, constraintInformation, guideline8,
          guideline9, imgAvatar, imgComment, imgCrown, imgFollow, imgLike, imgMemeMini, imgMore,
          lnComment, lnFollow, lnLike, tvCategory, tvCommentCount, tvContent, tvFollowCount,
          tvInforTime, tvLikeCount, tvPostInformation, tvPostName, tvShowMore, tvUsername, tvVIP,
          view4, view5, viewDivider);
    }
    // Example: with tvShowMore absent and everything before it present, id is R.id.tvShowMore, and
    // getResourceName yields the package:id/tvShowMore form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
