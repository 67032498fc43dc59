/*
 * Holds typed references to the parts of view_select_list_setting under its ConstraintLayout root:
 * the title, a row with a logo, the selected text and an arrow, a plain View, and a RecyclerView.
 * Callers get an instance from inflate, which builds the layout, or from bind on an existing tree.
 * bind resolves all seven ids in order before it constructs anything. If a lookup fails, bind
 * throws, and the message carries the resource name of the missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for view_select_list_setting (ViewSelectListSetting): title, the chosen value with its logo and arrow, and the list of choices.
 */
public final class ViewSelectListSettingBinding implements ViewBinding {
  /**
   * bind fills this by casting the given view, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as LinearLayout; the view under selectLayout must be one, or the assignment from
   * findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final ImageView ivDropDown;

  /**
   * Declared as plain View, so any view type carrying the decorator id satisfies bind.
   */
  @NonNull
  public final View decorator;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after all seven children are known to be non-null.
   */
  private ViewSelectListSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull LinearLayout selectLayout, @NonNull ImageView ivLogo, @NonNull TextView tvSelected, @NonNull ImageView ivDropDown, @NonNull View decorator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.selectLayout = selectLayout;
    this.ivLogo = ivLogo;
    this.tvSelected = tvSelected;
    this.ivDropDown = ivDropDown;
    this.decorator = decorator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectListSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectListSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the layout's root for bind. The optional addView needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_select_list_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectListSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Lookups follow field order, tvTitle through recyclerView. If the layout lacked both ivLogo
      // and recyclerView, the break would come at ivLogo and the exception would name ivLogo
      // alone.
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens only after every child check has passed, so a wrong root type shows
      // up as ClassCastException.
      return new ViewSelectListSettingBinding((ConstraintLayout) rootView, tvTitle, selectLayout, ivLogo, tvSelected, ivDropDown, decorator, recyclerView);
    }
    // getResourceName expands the int id into package:type/entry text so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
