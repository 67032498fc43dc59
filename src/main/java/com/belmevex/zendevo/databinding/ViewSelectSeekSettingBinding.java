/*
 * Binds view_select_seek_setting to an object holding its ConstraintLayout root plus a title, a
 * row of selected text and arrow, a plain View and a SeekBar. Both inflate paths create the tree
 * and call bind. bind can also wrap a tree that is already inflated. Children are checked one by
 * one, and the first absent id ends binding with a NullPointerException.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for view_select_seek_setting (ViewSelectSeekSetting): title, the value with its arrow, and the seek bar.
 */
public final class ViewSelectSeekSettingBinding implements ViewBinding {
  /**
   * Assigned in bind by casting the incoming view, so the layout root has to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final ImageView ivDropDown;

  /**
   * Kept as plain View, so bind accepts any view type with the decorator id.
   */
  @NonNull
  public final View decorator;

  /**
   * The only SeekBar here; the view under seekBar must be one, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * Reached only from bind once each of the six children has been found.
   */
  private ViewSelectSeekSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull LinearLayout selectLayout, @NonNull TextView tvSelected, @NonNull ImageView ivDropDown, @NonNull View decorator, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.selectLayout = selectLayout;
    this.tvSelected = tvSelected;
    this.ivDropDown = ivDropDown;
    this.decorator = decorator;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectSeekSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parentless inflate that attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectSeekSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the layout root that bind casts. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_select_seek_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectSeekSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run tvTitle, selectLayout, tvSelected, ivDropDown, decorator, seekBar. A layout
      // without tvSelected and seekBar reports only tvSelected.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      ImageView ivDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDown == null) {
        break missingId;
      }

      id = R.id.decorator;
      View decorator = ViewBindings.findChildViewById(rootView, id);
      if (decorator == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is cast only after all children resolve.
      return new ViewSelectSeekSettingBinding((ConstraintLayout) rootView, tvTitle, selectLayout, tvSelected, ivDropDown, decorator, seekBar);
    }
    // Runs only after a break; id then holds the first missing view's id, which is turned into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
