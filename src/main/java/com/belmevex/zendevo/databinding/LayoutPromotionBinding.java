/*
 * Binds the views of the layout_promotion resource, a close image button, a rounded image, an
 * install button and two text views, into one object whose final fields hold them. inflate builds
 * the hierarchy and passes it to bind, and bind can also be handed a view inflated elsewhere. bind
 * looks up each child by ID and builds the object only when all five are found. getRoot returns
 * the root as a RelativeLayout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutPromotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnCloseAds;

  @NonNull
  public final TextView descMaziiDict;

  @NonNull
  public final RoundedImageView imgAppIcon;

  @NonNull
  public final AppCompatButton installBtn;

  @NonNull
  public final TextView titleMaziiDict;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private LayoutPromotionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnCloseAds, @NonNull TextView descMaziiDict,
      @NonNull RoundedImageView imgAppIcon, @NonNull AppCompatButton installBtn,
      @NonNull TextView titleMaziiDict) {
    this.rootView = rootView;
    this.btnCloseAds = btnCloseAds;
    this.descMaziiDict = descMaziiDict;
    this.imgAppIcon = imgAppIcon;
    this.installBtn = installBtn;
    this.titleMaziiDict = titleMaziiDict;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. Calling with attachToParent true and a null parent
    // throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.layout_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view. For example, if the first three views exist but install_btn does not, the
    // block exits with id equal to R.id.install_btn and the message ends with id/install_btn.
    missingId: {
      id = R.id.btn_close_ads;
      AppCompatImageButton btnCloseAds = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseAds == null) {
        break missingId;
      }

      id = R.id.desc_mazii_dict;
      TextView descMaziiDict = ViewBindings.findChildViewById(rootView, id);
      if (descMaziiDict == null) {
        break missingId;
      }

      id = R.id.imgAppIcon;
      RoundedImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.install_btn;
      AppCompatButton installBtn = ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.title_mazii_dict;
      TextView titleMaziiDict = ViewBindings.findChildViewById(rootView, id);
      if (titleMaziiDict == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all five lookups succeed, so a root of another
      // type that also lacks a child reports the missing ID rather than a ClassCastException.
      return new LayoutPromotionBinding((RelativeLayout) rootView, btnCloseAds, descMaziiDict,
          imgAppIcon, installBtn, titleMaziiDict);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
