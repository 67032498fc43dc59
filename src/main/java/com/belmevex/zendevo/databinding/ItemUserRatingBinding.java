/*
 * Binds the item_user_rating layout, rooted in a ConstraintLayout, to nine typed child views.
 * inflate builds the tree and passes it to bind. bind finds each child by id in order and either
 * constructs the binding or throws for the first child it cannot find. Because the constructor is
 * private and reached only from bind, every field of a returned instance is non-null. The five
 * star images are separate fields, each required on its own.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemUserRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final AppCompatImageView imgStar1;

  @NonNull
  public final AppCompatImageView imgStar2;

  @NonNull
  public final AppCompatImageView imgStar3;

  @NonNull
  public final AppCompatImageView imgStar4;

  @NonNull
  public final AppCompatImageView imgStar5;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private; it only stores views that bind has already found and checked.
   */
  private ItemUserRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgFlag,
      @NonNull AppCompatImageView imgStar1, @NonNull AppCompatImageView imgStar2,
      @NonNull AppCompatImageView imgStar3, @NonNull AppCompatImageView imgStar4,
      @NonNull AppCompatImageView imgStar5, @NonNull TextView tvComment,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgFlag = imgFlag;
    this.imgStar1 = imgStar1;
    this.imgStar2 = imgStar2;
    this.imgStar3 = imgStar3;
    this.imgStar4 = imgStar4;
    this.imgStar5 = imgStar5;
    this.tvComment = tvComment;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so it returns the item root. The parent, if
    // any, only shapes that root's layout params.
    View root = inflater.inflate(R.layout.item_user_rating, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every step sets id before looking up, so after a break id names the view that failed.
    missingId: {
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      AppCompatImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      // The stars are checked in order 1 to 5. If imgStar3, imgStar4 and imgStar5 are all absent,
      // only imgStar3 is reported, because the first break ends the search.
      id = R.id.imgStar1;
      AppCompatImageView imgStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar1 == null) {
        break missingId;
      }

      id = R.id.imgStar2;
      AppCompatImageView imgStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar2 == null) {
        break missingId;
      }

      id = R.id.imgStar3;
      AppCompatImageView imgStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar3 == null) {
        break missingId;
      }

      id = R.id.imgStar4;
      AppCompatImageView imgStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar4 == null) {
        break missingId;
      }

      id = R.id.imgStar5;
      AppCompatImageView imgStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar5 == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws ClassCastException here, after all
      // children were found.
      return new ItemUserRatingBinding((ConstraintLayout) rootView, imgAvatar, imgFlag, imgStar1,
          imgStar2, imgStar3, imgStar4, imgStar5, tvComment, tvUsername);
    }
    // Resolves the integer id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
