/*
 * Binds item_setting_simple_lockscreen: a ConstraintLayout root with a SwitchCompat, title and
 * description CustomTextViews, and a divider view. The inflate path builds the layout and passes
 * its root to bind. bind resolves the four children in order and constructs the object only when
 * all are found, so each public field is non-null. A missing child throws with the resource name
 * of the first ID that failed.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemSettingSimpleLockscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchSetting;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Plain View, so the divider can be any widget type in the layout without a cast failing.
   */
  @NonNull
  public final View viewDivider;

  private ItemSettingSimpleLockscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchSetting, @NonNull CustomTextView tvDescription,
      @NonNull CustomTextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.switchSetting = switchSetting;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call and done below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting_simple_lockscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSimpleLockscreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run switchSetting, tvDescription, tvTitle, view_divider. If the switch is found but
    // tvDescription is not, id holds R.id.tvDescription at the break and the message names it,
    // without checking the last two.
    missingId: {
      id = R.id.switchSetting;
      SwitchCompat switchSetting = ViewBindings.findChildViewById(rootView, id);
      if (switchSetting == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemSettingSimpleLockscreenBinding((ConstraintLayout) rootView, switchSetting,
          tvDescription, tvTitle, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
