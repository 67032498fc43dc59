/*
 * Wraps one inflated view_personal_home tree in an object holding its LinearLayout root, a
 * RecyclerView and two TextViews, so callers use fields instead of repeated lookups. Both inflate
 * overloads build the tree from the layout and pass it to bind. bind finds each child by id and
 * stops at the first one that is absent. bind can also be called directly on a tree that was
 * inflated elsewhere.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/** Binding for view_personal_home: the home tab's streak card (streak days, minutes online, the week). */
public final class ViewPersonalHomeBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the passed view to LinearLayout, so a layout with another
   * root type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPersonal;

  @NonNull
  public final TextView tvStreakDay;

  @NonNull
  public final TextView tvStreakTime;

  private ViewPersonalHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPersonal,
      @NonNull TextView tvStreakDay, @NonNull TextView tvStreakTime) {
    this.rootView = rootView;
    this.rvPersonal = rvPersonal;
    this.tvStreakDay = tvStreakDay;
    this.tvStreakTime = tvStreakTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPersonalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-derived layout params are set on the root, and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the layout's own root rather than the parent.
    // Attaching is then done by hand, and passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_personal_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPersonalHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it holding the first missing view's id;
    // lookups run rvPersonal, tvStreakDay, tvStreakTime.
    missingId: {
      id = R.id.rvPersonal;
      RecyclerView rvPersonal = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonal == null) {
        break missingId;
      }

      id = R.id.tvStreakDay;
      TextView tvStreakDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakDay == null) {
        break missingId;
      }

      id = R.id.tvStreakTime;
      TextView tvStreakTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakTime == null) {
        break missingId;
      }

      return new ViewPersonalHomeBinding((LinearLayout) rootView, rvPersonal, tvStreakDay, tvStreakTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
