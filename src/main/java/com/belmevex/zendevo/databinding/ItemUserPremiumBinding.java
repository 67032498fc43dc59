/*
 * Gives typed access to fourteen child views of the item_user_premium layout under a
 * RelativeLayout root. The inflate overloads create the tree, and bind checks each child id in a
 * fixed order. bind stops at the first absent one and throws with its resource name, so a built
 * instance has all fourteen fields non-null. The views include ConstraintLayout containers, two
 * Guideline helpers, two CircleImageView avatars and a plain View. Each is required as strictly as
 * the others; no lookup is optional.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemUserPremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItem;

  @NonNull
  public final ConstraintLayout constraintInformation1;

  @NonNull
  public final ConstraintLayout constraintInformation2;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final CircleImageView imgAvatar1;

  @NonNull
  public final CircleImageView imgAvatar2;

  @NonNull
  public final AppCompatImageView imgVip;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgrade2;

  @NonNull
  public final TextView tvUsername1;

  @NonNull
  public final TextView tvUsername2;

  @NonNull
  public final View viewDivider;

  /**
   * Private; bind alone calls it, after every argument has been confirmed non-null, and the
   * constructor only stores them.
   */
  private ItemUserPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constrainItem, @NonNull ConstraintLayout constraintInformation1,
      @NonNull ConstraintLayout constraintInformation2, @NonNull Guideline guideline12,
      @NonNull Guideline guideline13, @NonNull CircleImageView imgAvatar1,
      @NonNull CircleImageView imgAvatar2, @NonNull AppCompatImageView imgVip,
      @NonNull TextView tvRank, @NonNull TextView tvUpgrade, @NonNull TextView tvUpgrade2,
      @NonNull TextView tvUsername1, @NonNull TextView tvUsername2, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constrainItem = constrainItem;
    this.constraintInformation1 = constraintInformation1;
    this.constraintInformation2 = constraintInformation2;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.imgAvatar1 = imgAvatar1;
    this.imgAvatar2 = imgAvatar2;
    this.imgVip = imgVip;
    this.tvRank = tvRank;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgrade2 = tvUpgrade2;
    this.tvUsername1 = tvUsername1;
    this.tvUsername2 = tvUsername2;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params come from the layout alone; use the
    // three-argument form for a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the item root. The parent, when given,
    // only supplies layout params for it.
    View root = inflater.inflate(R.layout.item_user_premium, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each of the fourteen lookups, so a break leaves it holding the failing id.
    // If guideline12 and viewDivider are both absent, the error names guideline12, since it is
    // checked first.
    missingId: {
      id = R.id.constrainItem;
      ConstraintLayout constrainItem = ViewBindings.findChildViewById(rootView, id);
      if (constrainItem == null) {
        break missingId;
      }

      id = R.id.constraintInformation1;
      ConstraintLayout constraintInformation1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation1 == null) {
        break missingId;
      }

      id = R.id.constraintInformation2;
      ConstraintLayout constraintInformation2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformation2 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      // Guidelines are looked up like any other child; a layout without this id fails bind even
      // though a Guideline draws nothing.
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.imgAvatar1;
      CircleImageView imgAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar1 == null) {
        break missingId;
      }

      id = R.id.imgAvatar2;
      CircleImageView imgAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar2 == null) {
        break missingId;
      }

      id = R.id.imgVip;
      // The generic lookup casts its result to the local's type. A view with this id but another
      // class throws ClassCastException on assignment rather than breaking out.
      AppCompatImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tvUpgrade2;
      TextView tvUpgrade2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade2 == null) {
        break missingId;
      }

      id = R.id.tvUsername1;
      TextView tvUsername1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername1 == null) {
        break missingId;
      }

      id = R.id.tvUsername2;
      TextView tvUsername2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername2 == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // Typed as plain View, so any view class with this id is accepted; only its absence causes a
      // failure.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast to RelativeLayout runs only after all children are found; any other root
      // type throws ClassCastException here.
      return new ItemUserPremiumBinding((RelativeLayout) rootView, constrainItem,
          constraintInformation1, constraintInformation2, guideline12, guideline13, imgAvatar1,
          imgAvatar2, imgVip, tvRank, tvUpgrade, tvUpgrade2, tvUsername1, tvUsername2, viewDivider);
    }
    // Turns the integer id into its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
