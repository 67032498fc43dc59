/*
 * Holds typed references to the views of the bsdf_discount_contact layout, whose root is a
 * ConstraintLayout holding border views, image views, two LinearLayouts and many TextViews.
 * Callers get an instance from inflate, which builds the view tree and passes it to bind, or from
 * bind directly on a tree that already exists. bind looks up every child id once and hands all of
 * them to the private constructor, so every field is final and non-null once an instance exists.
 * getRoot returns the same root view that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Each instance pairs one view tree with its lookups; calling bind again on the same root repeats
 * every lookup and yields a separate instance that refers to the same views.
 */
public final class BsdfDiscountContactBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which narrows the View type declared
   * by ViewBinding to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * border1, border2 and border3 are typed as plain View, so only View methods such as visibility,
   * background or click listeners work on them without a cast.
   */
  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final View border3;

  /**
   * Field names drop the underscores of their ids: crown1 is found under R.id.crown_1, and the
   * same pattern holds for the iv_, layout_ and tv_ ids below.
   */
  @NonNull
  public final ImageView crown1;

  @NonNull
  public final ImageView crown2;

  @NonNull
  public final ImageView ivCopyContent;

  @NonNull
  public final ImageView ivCopyNumber;

  @NonNull
  public final LinearLayout layoutMessenger;

  @NonNull
  public final LinearLayout layoutPhone;

  /**
   * tv12m and tv3m come from R.id.tv_12m and R.id.tv_3m; the digits follow the tv prefix in both
   * the id and the field name.
   */
  @NonNull
  public final TextView tv12m;

  @NonNull
  public final TextView tv3m;

  @NonNull
  public final TextView tvBidv;

  @NonNull
  public final TextView tvChiNhanh;

  @NonNull
  public final TextView tvChiNhanh1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvErr;

  @NonNull
  public final TextView tvForever;

  @NonNull
  public final TextView tvGoi;

  /**
   * Unlike its neighbours, this field is found under the camel-case id R.id.tvLabel, so a rename
   * in the layout must keep that exact spelling or bind fails.
   */
  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLuuY;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMoney1;

  @NonNull
  public final TextView tvMoney2;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMore1;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumber1;

  @NonNull
  public final TextView tvPhuongThuc;

  @NonNull
  public final TextView tvSupport;

  @NonNull
  public final TextView tvTech;

  private BsdfDiscountContactBinding(@NonNull ConstraintLayout rootView, @NonNull View border1,
      @NonNull View border2, @NonNull View border3, @NonNull ImageView crown1,
      @NonNull ImageView crown2, @NonNull ImageView ivCopyContent, @NonNull ImageView ivCopyNumber,
      @NonNull LinearLayout layoutMessenger, @NonNull LinearLayout layoutPhone, @NonNull TextView tv12m,
      @NonNull TextView tv3m, @NonNull TextView tvBidv, @NonNull TextView tvChiNhanh,
      @NonNull TextView tvChiNhanh1, @NonNull TextView tvContent, @NonNull TextView tvContent1,
      @NonNull TextView tvErr, @NonNull TextView tvForever, @NonNull TextView tvGoi,
      @NonNull TextView tvLabel, @NonNull TextView tvLuuY, @NonNull TextView tvMoney,
      @NonNull TextView tvMoney1, @NonNull TextView tvMoney2, @NonNull TextView tvMore,
      @NonNull TextView tvMore1, @NonNull TextView tvName, @NonNull TextView tvName1,
      @NonNull TextView tvNumber, @NonNull TextView tvNumber1, @NonNull TextView tvPhuongThuc,
      @NonNull TextView tvSupport, @NonNull TextView tvTech) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.border3 = border3;
    this.crown1 = crown1;
    this.crown2 = crown2;
    this.ivCopyContent = ivCopyContent;
    this.ivCopyNumber = ivCopyNumber;
    this.layoutMessenger = layoutMessenger;
    this.layoutPhone = layoutPhone;
    this.tv12m = tv12m;
    this.tv3m = tv3m;
    this.tvBidv = tvBidv;
    this.tvChiNhanh = tvChiNhanh;
    this.tvChiNhanh1 = tvChiNhanh1;
    this.tvContent = tvContent;
    this.tvContent1 = tvContent1;
    this.tvErr = tvErr;
    this.tvForever = tvForever;
    this.tvGoi = tvGoi;
    this.tvLabel = tvLabel;
    this.tvLuuY = tvLuuY;
    this.tvMoney = tvMoney;
    this.tvMoney1 = tvMoney1;
    this.tvMoney2 = tvMoney2;
    this.tvMore = tvMore;
    this.tvMore1 = tvMore1;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvNumber = tvNumber;
    this.tvNumber1 = tvNumber1;
    this.tvPhuongThuc = tvPhuongThuc;
    this.tvSupport = tvSupport;
    this.tvTech = tvTech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without any lookup, so it costs nothing to call repeatedly.
    return rootView;
  }

  @NonNull
  public static BsdfDiscountContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so layout_ attributes
    // on the root element take effect only once the caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDiscountContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // while leaving attachment to the next step.
    View root = inflater.inflate(R.layout.bsdf_discount_contact, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws even though the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static BsdfDiscountContactBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // The labelled block runs 33 lookups in field order; the first null breaks out to the
    // exception below and skips all later lookups.
    missingId: {
      id = R.id.border1;
      // findChildViewById searches the views below rootView, not rootView itself, and returns the
      // first match, so a duplicated id binds to whichever view the search reaches first.
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.border3;
      View border3 = ViewBindings.findChildViewById(rootView, id);
      if (border3 == null) {
        break missingId;
      }

      id = R.id.crown_1;
      // The result is cast to the variable's type, so a view under this id that is not an
      // ImageView throws ClassCastException instead of breaking out.
      ImageView crown1 = ViewBindings.findChildViewById(rootView, id);
      if (crown1 == null) {
        break missingId;
      }

      id = R.id.crown_2;
      ImageView crown2 = ViewBindings.findChildViewById(rootView, id);
      if (crown2 == null) {
        break missingId;
      }

      id = R.id.iv_copy_content;
      ImageView ivCopyContent = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyContent == null) {
        break missingId;
      }

      id = R.id.iv_copy_number;
      ImageView ivCopyNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyNumber == null) {
        break missingId;
      }

      id = R.id.layout_messenger;
      LinearLayout layoutMessenger = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessenger == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.tv_12m;
      TextView tv12m = ViewBindings.findChildViewById(rootView, id);
      if (tv12m == null) {
        break missingId;
      }

      id = R.id.tv_3m;
      TextView tv3m = ViewBindings.findChildViewById(rootView, id);
      if (tv3m == null) {
        break missingId;
      }

      id = R.id.tv_bidv;
      TextView tvBidv = ViewBindings.findChildViewById(rootView, id);
      if (tvBidv == null) {
        break missingId;
      }

      id = R.id.tv_chi_nhanh;
      TextView tvChiNhanh = ViewBindings.findChildViewById(rootView, id);
      if (tvChiNhanh == null) {
        break missingId;
      }

      id = R.id.tv_chi_nhanh_1;
      TextView tvChiNhanh1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChiNhanh1 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      // Example: if the layout lacks tv_err, the checks from border1 through tv_content_1 pass,
      // this one breaks, and the message names tv_err even if tv_tech is also missing, since only
      // the first failure is reported.
      id = R.id.tv_err;
      TextView tvErr = ViewBindings.findChildViewById(rootView, id);
      if (tvErr == null) {
        break missingId;
      }

      id = R.id.tv_forever;
      TextView tvForever = ViewBindings.findChildViewById(rootView, id);
      if (tvForever == null) {
        break missingId;
      }

      id = R.id.tv_goi;
      TextView tvGoi = ViewBindings.findChildViewById(rootView, id);
      if (tvGoi == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_luu_y;
      TextView tvLuuY = ViewBindings.findChildViewById(rootView, id);
      if (tvLuuY == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_1;
      TextView tvMoney1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney1 == null) {
        break missingId;
      }

      id = R.id.tv_money_2;
      TextView tvMoney2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney2 == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_more_1;
      TextView tvMore1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore1 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_number_1;
      TextView tvNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_phuong_thuc;
      TextView tvPhuongThuc = ViewBindings.findChildViewById(rootView, id);
      if (tvPhuongThuc == null) {
        break missingId;
      }

      id = R.id.tv_support;
      TextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      id = R.id.tv_tech;
      TextView tvTech = ViewBindings.findChildViewById(rootView, id);
      if (tvTech == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a ConstraintLayout
      // then fails with ClassCastException rather than the missing-view error.
      return new BsdfDiscountContactBinding((ConstraintLayout) rootView, border1, border2, border3,
          crown1, crown2, ivCopyContent, ivCopyNumber, layoutMessenger, layoutPhone, tv12m, tv3m,
          tvBidv, tvChiNhanh, tvChiNhanh1, tvContent, tvContent1, tvErr, tvForever, tvGoi, tvLabel,
          tvLuuY, tvMoney, tvMoney1, tvMoney2, tvMore, tvMore1, tvName, tvName1, tvNumber, tvNumber1,
          tvPhuongThuc, tvSupport, tvTech);
    }
    // getResourceName turns the failed id into a full name of the form package:id/entry, ending in
    // id/tv_err in the example above, and itself throws Resources.NotFoundException if rootView's
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked exception at bind time, naming the view, rather than as
    // a later null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
