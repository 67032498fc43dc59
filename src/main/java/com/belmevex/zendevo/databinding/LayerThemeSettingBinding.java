/*
 * Binds the layer_theme_setting layout, whose root element is an ItemViewThemeSetting rather than
 * a platform widget, and exposes it through getRoot. As in the other layer bindings there are no
 * child fields, and inflate and bind both return a wrapper around that single root.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.view.setting.ItemViewThemeSetting;

import com.belmevex.zendevo.R;

/**
 * Binding for layer_theme_setting: the theme layer's card in the preview, an ItemViewThemeSetting.
 */
public final class LayerThemeSettingBinding implements ViewBinding {
  @NonNull
  private final ItemViewThemeSetting rootView;

  private LayerThemeSettingBinding(@NonNull ItemViewThemeSetting rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemViewThemeSetting getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerThemeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerThemeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_theme_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerThemeSettingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be an ItemViewThemeSetting; any other view type throws
    // ClassCastException here.
    return new LayerThemeSettingBinding((ItemViewThemeSetting) rootView);
  }
}
