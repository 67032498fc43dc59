/*
 * Builds a typed holder for the views of the item_post_forum_detail layout, whose root must be a
 * CardView. Callers either inflate the layout through one of the two inflate methods or pass an
 * already inflated root to bind, and both paths end in bind. bind looks up twenty-five child views
 * by ID and hands them, with the root, to the private constructor, so an instance exists only when
 * every lookup succeeded. After that, the public fields and getRoot expose those same view objects
 * for the holder's lifetime, and nothing is looked up again.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

/**
 * Every field is final and set once in the constructor, so a holder keeps pointing at the views of
 * the one root it was built from. Binding another root needs a new call to bind.
 */
public final class ItemPostForumDetailBinding implements ViewBinding {
  /**
   * This is the object getRoot returns: the view bind received, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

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
  public final CustomTextView tvUsername;

  @NonNull
  public final CustomTextView tvVIP;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View viewDivider;

  /**
   * Unlike ItemPostMainBinding, this holder has a WebView and lacks the imgMemeMini, tvContent and
   * tvShowMore fields.
   */
  @NonNull
  public final WebView wvContent;

  /**
   * Private, so bind is the only way to get an instance. The parameters arrive in the order bind
   * looks them up. Each is non-null because bind breaks out before reaching this call when any
   * lookup returns null.
   */
  private ItemPostForumDetailBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintInformation, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull CircleImageView imgAvatar,
      @NonNull AppCompatImageView imgComment, @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgFollow, @NonNull AppCompatImageView imgLike,
      @NonNull AppCompatImageView imgMore, @NonNull LinearLayout lnComment,
      @NonNull LinearLayout lnFollow, @NonNull LinearLayout lnLike, @NonNull CustomTextView tvCategory,
      @NonNull TextView tvCommentCount, @NonNull TextView tvFollowCount,
      @NonNull CustomTextView tvInforTime, @NonNull TextView tvLikeCount,
      @NonNull CustomTextView tvPostInformation, @NonNull CustomTextView tvPostName,
      @NonNull CustomTextView tvUsername, @NonNull CustomTextView tvVIP, @NonNull View view4,
      @NonNull View view5, @NonNull View viewDivider, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.constraintInformation = constraintInformation;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.imgAvatar = imgAvatar;
    this.imgComment = imgComment;
    this.imgCrown = imgCrown;
    this.imgFollow = imgFollow;
    this.imgLike = imgLike;
    this.imgMore = imgMore;
    this.lnComment = lnComment;
    this.lnFollow = lnFollow;
    this.lnLike = lnLike;
    this.tvCategory = tvCategory;
    this.tvCommentCount = tvCommentCount;
    this.tvFollowCount = tvFollowCount;
    this.tvInforTime = tvInforTime;
    this.tvLikeCount = tvLikeCount;
    this.tvPostInformation = tvPostInformation;
    this.tvPostName = tvPostName;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.view4 = view4;
    this.view5 = view5;
    this.viewDivider = viewDivider;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. The inflated root then has no container to build layout parameters from,
   * and LayoutInflater ignores the root element's layout_ attributes. Use the three-argument form
   * when the view will go into a known container.
   */
  @NonNull
  public static ItemPostForumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostForumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. That way inflate
    // returns the layout's own root, which bind needs, rather than the parent, while a non-null
    // parent still lets the root's layout parameters be built.
    View root = inflater.inflate(R.layout.item_post_forum_detail, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The view is added before bind runs, so it stays in the parent even if bind then throws for a
    // missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the constructor call casts it to CardView, so a root of another type
   * passes every lookup and then fails with ClassCastException. ViewBindings.findChildViewById
   * searches below rootView and does not match rootView itself.
   */
  @NonNull
  public static ItemPostForumDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // A labeled block replaces nested ifs. Each null result breaks to the code after the block,
    // skipping the return, while id still holds the ID whose lookup failed.
    missingId: {
      // id is assigned before each lookup, never after, so at a break it names the view that was
      // just missing, not the one found before it.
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

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      // The resource name here is tv_infor_time while the field is tvInforTime, so a text search
      // for one spelling will not find the other.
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

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned a view.
      return new ItemPostForumDetailBinding((CardView) rootView, constraintInformation, guideline8,
          guideline9, imgAvatar, imgComment, imgCrown, imgFollow, imgLike, imgMore, lnComment,
          lnFollow, lnLike, tvCategory, tvCommentCount, tvFollowCount, tvInforTime, tvLikeCount,
          tvPostInformation, tvPostName, tvUsername, tvVIP, view4, view5, viewDivider, wvContent);
    }
    // Example: if every view up to imgFollow is found but imgLike is not, id equals R.id.imgLike
    // and the message ends with the full resource name in package:id/imgLike form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null. This keeps the
    // @NonNull result of bind and of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
