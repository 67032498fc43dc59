/*
 * Binds item_setting_premium: a CardView root containing a bannerslider Slider, an upgrade button
 * and three text views. inflate builds the tree and delegates to bind. bind resolves five children
 * by ID and uses the root itself for cardSlider, so cardSlider and getRoot() return the same
 * object. All fields are set once in the private constructor after every lookup succeeds.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import ss.com.bannerslider.Slider;

public final class ItemSettingPremiumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Slider comes from the ss.com.bannerslider library. The view with ID banner_slider must be that
   * type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Slider bannerSlider;

  @NonNull
  public final AppCompatButton btnUpgradePremium;

  /**
   * Not looked up by ID: it is the same instance as rootView, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final CardView cardSlider;

  @NonNull
  public final TextView tvActiveCode;

  @NonNull
  public final TextView tvDescSlider;

  @NonNull
  public final TextView tvRestore;

  private ItemSettingPremiumBinding(@NonNull CardView rootView, @NonNull Slider bannerSlider,
      @NonNull AppCompatButton btnUpgradePremium, @NonNull CardView cardSlider,
      @NonNull TextView tvActiveCode, @NonNull TextView tvDescSlider, @NonNull TextView tvRestore) {
    this.rootView = rootView;
    this.bannerSlider = bannerSlider;
    this.btnUpgradePremium = btnUpgradePremium;
    this.cardSlider = cardSlider;
    this.tvActiveCode = tvActiveCode;
    this.tvDescSlider = tvDescSlider;
    this.tvRestore = tvRestore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the card is returned unattached and without parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives layout params for parent's type while leaving
    // attachment to the check below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_setting_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingPremiumBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress. If tv_desc_slider is missing, the message names
    // tv_desc_slider and tv_restore is never checked. cardSlider has no ID lookup, so it can never
    // be the view reported as missing.
    missingId: {
      id = R.id.banner_slider;
      Slider bannerSlider = ViewBindings.findChildViewById(rootView, id);
      if (bannerSlider == null) {
        break missingId;
      }

      id = R.id.btn_upgrade_premium;
      AppCompatButton btnUpgradePremium = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradePremium == null) {
        break missingId;
      }

      // The root card itself serves as the slider card.
      CardView cardSlider = (CardView) rootView;

      id = R.id.tv_active_code;
      TextView tvActiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveCode == null) {
        break missingId;
      }

      id = R.id.tv_desc_slider;
      TextView tvDescSlider = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSlider == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      // The root is passed both as rootView and as cardSlider. If the root were not a CardView,
      // the earlier cast for cardSlider would already have thrown before this point.
      return new ItemSettingPremiumBinding((CardView) rootView, bannerSlider, btnUpgradePremium,
          cardSlider, tvActiveCode, tvDescSlider, tvRestore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
