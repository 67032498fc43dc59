/*
 * Holds typed references to the three children of an inflated item_view_theme_setting layout under
 * a LinearLayout root: one ImageView and two TextViews. Both inflate methods inflate the layout
 * and delegate to bind, which is also the entry point for a view inflated elsewhere. bind looks
 * the children up in a fixed order and either returns a fully populated binding or throws, so
 * every public field is set once the object exists.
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

/**
 * Binding for item_view_theme_setting (ItemViewThemeSetting): image, title and description.
 */
public final class ItemViewThemeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgThemeSetting;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  private ItemViewThemeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgThemeSetting, @NonNull TextView tvTitle, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.imgThemeSetting = imgThemeSetting;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewThemeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewThemeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_theme_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewThemeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so a break leaves id naming the first child that was
    // not found. For example, if the image is found but tvTitle is not, the message names tvTitle
    // and tvDesc is never searched.
    missingId: {
      id = R.id.imgThemeSetting;
      ImageView imgThemeSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgThemeSetting == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemViewThemeSettingBinding((LinearLayout) rootView, imgThemeSetting, tvTitle, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
