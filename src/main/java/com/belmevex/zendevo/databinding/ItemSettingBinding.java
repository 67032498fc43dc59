/*
 * Holds typed references to the views of the item_setting layout: a CardView root with an icon and
 * two text views. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up each child by ID and calls the private constructor only after all of them are found, so
 * every public field is set once and is never null. Callers that already have an inflated view can
 * call bind directly.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivSettingIcon;

  @NonNull
  public final TextView tvSettingDetail;

  @NonNull
  public final TextView tvSettingLabel;

  private ItemSettingBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivSettingIcon,
      @NonNull TextView tvSettingDetail, @NonNull TextView tvSettingLabel) {
    this.rootView = rootView;
    this.ivSettingIcon = ivSettingIcon;
    this.tvSettingDetail = tvSettingDetail;
    this.tvSettingLabel = tvSettingLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit the parent's type
    // without attaching the view. The view is added only when attachToParent is true, and in that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that was not found. For
    // example, a missing tv_setting_detail gives a message ending in that resource's name. Lookups
    // stop at the first missing view.
    missingId: {
      id = R.id.iv_setting_icon;
      AppCompatImageView ivSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_detail;
      TextView tvSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDetail == null) {
        break missingId;
      }

      id = R.id.tv_setting_label;
      TextView tvSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLabel == null) {
        break missingId;
      }

      // The layout's root must be a CardView; any other root type throws ClassCastException here.
      return new ItemSettingBinding((CardView) rootView, ivSettingIcon, tvSettingDetail,
          tvSettingLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
