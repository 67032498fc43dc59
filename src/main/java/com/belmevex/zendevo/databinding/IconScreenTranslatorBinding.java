/*
 * Wraps a layout whose root is a single AppCompatImageButton, so bind needs no child lookups.
 * inflate builds the layout and calls bind, which checks for null and casts the root. Both getRoot
 * and btnFloatingChathead then return that same button object.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

public final class IconScreenTranslatorBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton btnFloatingChathead;

  private IconScreenTranslatorBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton btnFloatingChathead) {
    this.rootView = rootView;
    this.btnFloatingChathead = btnFloatingChathead;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static IconScreenTranslatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconScreenTranslatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_screen_translator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconScreenTranslatorBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. Without this check a null would pass the
    // casts below silently and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself, so this cast throws ClassCastException if the layout's root
    // is any other type.
    AppCompatImageButton btnFloatingChathead = (AppCompatImageButton) rootView;

    return new IconScreenTranslatorBinding((AppCompatImageButton) rootView, btnFloatingChathead);
  }
}
