/*
 * Wraps an inflated view_switch_setting tree whose root is a ConstraintLayout and exposes five of
 * its children as typed fields. Callers get an instance through inflate, which inflates the layout
 * and then calls bind, or by calling bind on a tree they already have. bind looks up every child
 * before it constructs the object, so a returned instance never holds a null field.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for view_switch_setting (ViewSwitchSetting): title, switch or lock, decorator and the list the switch opens.
 */
public final class ViewSwitchSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SwitchCompat switchMode;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final View decorator;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewSwitchSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull SwitchCompat switchMode, @NonNull ImageView ivLock, @NonNull View decorator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.switchMode = switchMode;
    this.ivLock = ivLock;
    this.decorator = decorator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add, if wanted, happens on the next line, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_switch_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitchSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvTitle;
      // findChildViewById searches only below the root, so the root's own id never satisfies a
      // lookup.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.switchMode;
      SwitchCompat switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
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

      // The cast runs only after all five children are found. A root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new ViewSwitchSettingBinding((ConstraintLayout) rootView, tvTitle, switchMode, ivLock, decorator, recyclerView);
    }
    // getResourceName gives the full name: a missing switch, for example, puts
    // com.belmevex.zendevo:id/switchMode in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
