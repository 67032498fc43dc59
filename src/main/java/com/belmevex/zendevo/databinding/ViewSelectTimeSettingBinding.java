/*
 * Wraps view_select_time_setting, a LinearLayout root holding a plain View, an ImageView, a
 * LinearLayout, a TimePicker and two TextViews, in an object with typed fields. inflate builds the
 * tree and hands it to bind. bind looks each id up as a View, returns early on the first null, and
 * then casts the found view to its field type. A missing id becomes a NullPointerException
 * carrying that id's resource name.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Typed handle to the views of the view_select_time_setting layout.
 */
public final class ViewSelectTimeSettingBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the root of the tree must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child kept as plain View, so it is stored without a cast.
   */
  @NonNull
  public final View decorator;

  @NonNull
  public final ImageView ivDropDown;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. Arguments arrive in the same order bind searched for them.
   */
  private ViewSelectTimeSettingBinding(@NonNull LinearLayout rootView, @NonNull View decorator, @NonNull ImageView ivDropDown, @NonNull LinearLayout selectLayout, @NonNull TimePicker timePicker, @NonNull TextView tvSelected, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.decorator = decorator;
    this.ivDropDown = ivDropDown;
    this.selectLayout = selectLayout;
    this.timePicker = timePicker;
    this.tvSelected = tvSelected;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the layout root for bind. Attaching manually
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_select_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectTimeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks is decorator, ivDropDown, selectLayout, timePicker, tvSelected, tvTitle.
      // With both timePicker and tvTitle absent, id stops at timePicker and only that one is
      // named.
      id = R.id.decorator;
      View decorator = ViewBindings.findChildViewById(rootView, id);
      if (decorator == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      View ivDropDownView = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDownView == null) {
        break missingId;
      }
      // The cast runs only after the null check, so a missing view gives the NullPointerException
      // below, while a view of the wrong type gives ClassCastException.
      ImageView ivDropDown = (ImageView) ivDropDownView;

      id = R.id.selectLayout;
      View selectLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (selectLayoutView == null) {
        break missingId;
      }
      LinearLayout selectLayout = (LinearLayout) selectLayoutView;

      id = R.id.timePicker;
      View timePickerView = ViewBindings.findChildViewById(rootView, id);
      if (timePickerView == null) {
        break missingId;
      }
      TimePicker timePicker = (TimePicker) timePickerView;

      id = R.id.tvSelected;
      View tvSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedView == null) {
        break missingId;
      }
      TextView tvSelected = (TextView) tvSelectedView;

      id = R.id.tvTitle;
      View tvTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleView == null) {
        break missingId;
      }
      TextView tvTitle = (TextView) tvTitleView;

      // Root cast last; a non-LinearLayout root fails here after every child was found.
      return new ViewSelectTimeSettingBinding((LinearLayout) rootView, decorator, ivDropDown, selectLayout, timePicker, tvSelected, tvTitle);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
