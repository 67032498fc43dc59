/*
 * Binds view_radio_premium, whose root is itself a RadioGroup, to an object with three RadioButton
 * fields plus the group. inflate creates the tree without a parent or attaches it by hand, then
 * calls bind. bind resolves the three buttons by id, casts each one, and reports the first missing
 * id through a NullPointerException.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Typed handle to the views of the view_radio_premium layout.
 */
public final class ViewRadioPremiumBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton firstSwitch;

  /**
   * Set from the root in bind, so this and getRoot() are the same RadioGroup object.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton secondSwitch;

  @NonNull
  public final RadioButton thirdSwitch;

  private ViewRadioPremiumBinding(@NonNull RadioGroup rootView, @NonNull RadioButton firstSwitch, @NonNull RadioGroup radioGroup, @NonNull RadioButton secondSwitch, @NonNull RadioButton thirdSwitch) {
    this.rootView = rootView;
    this.firstSwitch = firstSwitch;
    this.radioGroup = radioGroup;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadioPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRadioPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the RadioGroup itself, which bind casts. Attaching
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_radio_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRadioPremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each found view is cast to RadioButton right after its null check; a view of another type
      // under that id throws ClassCastException instead.
      id = R.id.first_switch;
      View firstSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitchView == null) {
        break missingId;
      }
      RadioButton firstSwitch = (RadioButton) firstSwitchView;

      id = R.id.second_switch;
      View secondSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitchView == null) {
        break missingId;
      }
      RadioButton secondSwitch = (RadioButton) secondSwitchView;

      id = R.id.third_switch;
      View thirdSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitchView == null) {
        break missingId;
      }
      RadioButton thirdSwitch = (RadioButton) thirdSwitchView;

      // Only the three buttons are looked up; rootView is cast twice to fill both the root and
      // radioGroup slots.
      return new ViewRadioPremiumBinding((RadioGroup) rootView, firstSwitch, (RadioGroup) rootView, secondSwitch, thirdSwitch);
    }
    // Reached only through a break, when id holds the first of first_switch, second_switch,
    // third_switch that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
