/*
 * Gives typed access to the view_contact_premium layout: six ImageViews, two CustomTextViews, one
 * TextView, plus the root and container. inflate builds the tree and hands it to bind. bind checks
 * nine children one at a time inside a labeled block and calls the constructor only when all nine
 * are found. Otherwise it leaves the block with id set to the missing child and throws. container
 * is never looked up: bind passes the root LinearLayout as both rootView and container, so the two
 * fields always refer to the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Typed handle to the views of the view_contact_premium layout.
 */
public final class ViewContactPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so padding, visibility or children changed through
   * container apply to the root.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * The six icon fields are filled in declaration order, ivGmail through ivZalo. The first one
   * that is absent is the one the error names.
   */
  @NonNull
  public final ImageView ivGmail;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivMessenger;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivWhatsapp;

  @NonNull
  public final ImageView ivZalo;

  /**
   * restorePurchase and tvDesc are CustomTextViews, while tvPolicy is a plain TextView. Each field
   * type must match the class used in the layout.
   */
  @NonNull
  public final CustomTextView restorePurchase;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final TextView tvPolicy;

  /**
   * Arguments are stored unchecked. bind is the only caller, and it has already confirmed each
   * child view.
   */
  private ViewContactPremiumBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView ivGmail, @NonNull ImageView ivLine, @NonNull ImageView ivMessenger, @NonNull ImageView ivPhone, @NonNull ImageView ivWhatsapp, @NonNull ImageView ivZalo, @NonNull CustomTextView restorePurchase, @NonNull CustomTextView tvDesc, @NonNull TextView tvPolicy) {
    this.rootView = rootView;
    this.container = container;
    this.ivGmail = ivGmail;
    this.ivLine = ivLine;
    this.ivMessenger = ivMessenger;
    this.ivPhone = ivPhone;
    this.ivWhatsapp = ivWhatsapp;
    this.ivZalo = ivZalo;
    this.restorePurchase = restorePurchase;
    this.tvDesc = tvDesc;
    this.tvPolicy = tvPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is added by hand. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_contact_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactPremiumBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it holds the id that
    // came back null. Example: if ivLine and ivPhone are both missing, the break happens with id
    // set to ivLine's id, and only ivLine is named.
    int id;
    missingId: {
      id = R.id.ivGmail;
      // findChildViewById searches the root's descendants but not the root itself, which is why
      // container cannot be found this way and is taken from the root.
      View ivGmailView = ViewBindings.findChildViewById(rootView, id);
      if (ivGmailView == null) {
        break missingId;
      }
      // If the view under an id is of another class, this cast throws ClassCastException, not the
      // missing-view exception.
      ImageView ivGmail = (ImageView) ivGmailView;

      id = R.id.ivLine;
      View ivLineView = ViewBindings.findChildViewById(rootView, id);
      if (ivLineView == null) {
        break missingId;
      }
      ImageView ivLine = (ImageView) ivLineView;

      id = R.id.ivMessenger;
      View ivMessengerView = ViewBindings.findChildViewById(rootView, id);
      if (ivMessengerView == null) {
        break missingId;
      }
      ImageView ivMessenger = (ImageView) ivMessengerView;

      id = R.id.ivPhone;
      View ivPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneView == null) {
        break missingId;
      }
      ImageView ivPhone = (ImageView) ivPhoneView;

      id = R.id.ivWhatsapp;
      View ivWhatsappView = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsappView == null) {
        break missingId;
      }
      ImageView ivWhatsapp = (ImageView) ivWhatsappView;

      id = R.id.ivZalo;
      View ivZaloView = ViewBindings.findChildViewById(rootView, id);
      if (ivZaloView == null) {
        break missingId;
      }
      ImageView ivZalo = (ImageView) ivZaloView;

      // The text views are checked after all six icons, so a missing icon is reported even when a
      // text view is also gone.
      id = R.id.restorePurchase;
      View restorePurchaseView = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseView == null) {
        break missingId;
      }
      CustomTextView restorePurchase = (CustomTextView) restorePurchaseView;

      id = R.id.tvDesc;
      View tvDescView = ViewBindings.findChildViewById(rootView, id);
      if (tvDescView == null) {
        break missingId;
      }
      CustomTextView tvDesc = (CustomTextView) tvDescView;

      id = R.id.tvPolicy;
      View tvPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyView == null) {
        break missingId;
      }
      TextView tvPolicy = (TextView) tvPolicyView;

      // The root is cast to LinearLayout twice, once for rootView and once for container. A root
      // of another type throws ClassCastException here, after every child was found.
      return new ViewContactPremiumBinding((LinearLayout) rootView, (LinearLayout) rootView, ivGmail, ivLine, ivMessenger, ivPhone, ivWhatsapp, ivZalo, restorePurchase, tvDesc, tvPolicy);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
