/*
 * Gives typed access to the views of the bsdf_profile layout, whose root is a CoordinatorLayout.
 * The two inflate overloads inflate the layout detached and hand its root to bind. bind looks up
 * each required child by id in field order and builds the instance through the private
 * constructor. coordinator is not looked up: it is the root itself, so coordinator and getRoot
 * return the same object. The first child that cannot be found stops the lookups and makes bind
 * throw a NullPointerException naming that id's resource, so no instance is built with a field
 * left null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfProfileBinding implements ViewBinding {
  /**
   * Private reference to the root; getRoot exposes it, and coordinator holds the same reference.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardEdit;

  /**
   * Filled from a cast of the root view, not from a lookup, so it can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout fragmentMore;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgOffline;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final AppCompatImageView ivCrowns;

  /**
   * Typed as CircleImageView from an outside library, so the layout's view with this id must be of
   * that class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final CustomTextView tvChangeAvatar;

  @NonNull
  public final CustomTextView tvChangeLevel;

  @NonNull
  public final CustomTextView tvChangeName;

  @NonNull
  public final CustomTextView tvChangePassword;

  @NonNull
  public final TextView tvDeviceManager;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSignin;

  @NonNull
  public final TextView tvSignout;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVIP;

  @NonNull
  public final CustomTextView tvView;

  /**
   * view3, view4 and view5 are kept as plain View, so any widget type with these ids satisfies the
   * lookup.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Arguments must follow field order exactly; since many share a type, swapping two neighbours,
   * such as two TextViews, would compile and bind the wrong views.
   */
  private BsdfProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView cardEdit,
      @NonNull CoordinatorLayout coordinator, @NonNull RelativeLayout fragmentMore,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgOffline,
      @NonNull AppCompatImageView imgOnline, @NonNull AppCompatImageView ivCrowns,
      @NonNull CircleImageView ivUserAvatar, @NonNull FrameLayout layoutProgress,
      @NonNull RecyclerView rvSettings, @NonNull RelativeLayout topLayout,
      @NonNull CustomTextView tvChangeAvatar, @NonNull CustomTextView tvChangeLevel,
      @NonNull CustomTextView tvChangeName, @NonNull CustomTextView tvChangePassword,
      @NonNull TextView tvDeviceManager, @NonNull TextView tvEdit, @NonNull TextView tvLevel,
      @NonNull TextView tvRegister, @NonNull TextView tvSignin, @NonNull TextView tvSignout,
      @NonNull TextView tvUsername, @NonNull TextView tvVIP, @NonNull CustomTextView tvView,
      @NonNull View view3, @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.cardEdit = cardEdit;
    this.coordinator = coordinator;
    this.fragmentMore = fragmentMore;
    this.imgClose = imgClose;
    this.imgOffline = imgOffline;
    this.imgOnline = imgOnline;
    this.ivCrowns = ivCrowns;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutProgress = layoutProgress;
    this.rvSettings = rvSettings;
    this.topLayout = topLayout;
    this.tvChangeAvatar = tvChangeAvatar;
    this.tvChangeLevel = tvChangeLevel;
    this.tvChangeName = tvChangeName;
    this.tvChangePassword = tvChangePassword;
    this.tvDeviceManager = tvDeviceManager;
    this.tvEdit = tvEdit;
    this.tvLevel = tvLevel;
    this.tvRegister = tvRegister;
    this.tvSignin = tvSignin;
    this.tvSignout = tvSignout;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
    this.tvView = tvView;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not the parent;
    // attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.bsdf_profile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfProfileBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Each lookup sets id first, so on a break id names the first missing child; with card_edit
    // present but fragment_more and tv_edit absent, the message names fragment_more.
    missingId: {
      id = R.id.card_edit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      // The cast runs after card_edit is found but before the other lookups, so a root of another
      // type throws ClassCastException here rather than a missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.fragment_more;
      RelativeLayout fragmentMore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMore == null) {
        break missingId;
      }

      // The resource id here is img_close, with an underscore, while imgOffline and imgOnline use
      // none; the R.id name must match the layout exactly.
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      AppCompatImageView imgOffline = ViewBindings.findChildViewById(rootView, id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.imgOnline;
      AppCompatImageView imgOnline = ViewBindings.findChildViewById(rootView, id);
      if (imgOnline == null) {
        break missingId;
      }

      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.rv_settings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The tv_change_avatar, tv_change_level, tv_change_name, tv_change_password and tv_view
      // views must be declared as CustomTextView for these typed lookups to succeed.
      id = R.id.tv_change_avatar;
      CustomTextView tvChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAvatar == null) {
        break missingId;
      }

      id = R.id.tv_change_level;
      CustomTextView tvChangeLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLevel == null) {
        break missingId;
      }

      id = R.id.tv_change_name;
      CustomTextView tvChangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeName == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      CustomTextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvDeviceManager;
      TextView tvDeviceManager = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceManager == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_signin;
      TextView tvSignin = ViewBindings.findChildViewById(rootView, id);
      if (tvSignin == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      TextView tvSignout = ViewBindings.findChildViewById(rootView, id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      TextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      id = R.id.tv_view;
      CustomTextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // These last three lookups accept any View, so only a missing id, not a type mismatch, can
      // stop them.
      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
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

      // Reached only when every lookup succeeded; rootView is cast again, giving the same object
      // already held in coordinator.
      return new BsdfProfileBinding((CoordinatorLayout) rootView, cardEdit, coordinator,
          fragmentMore, imgClose, imgOffline, imgOnline, ivCrowns, ivUserAvatar, layoutProgress,
          rvSettings, topLayout, tvChangeAvatar, tvChangeLevel, tvChangeName, tvChangePassword,
          tvDeviceManager, tvEdit, tvLevel, tvRegister, tvSignin, tvSignout, tvUsername, tvVIP,
          tvView, view3, view4, view5);
    }
    // getResourceName gives the package:type/name form of the failed id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
