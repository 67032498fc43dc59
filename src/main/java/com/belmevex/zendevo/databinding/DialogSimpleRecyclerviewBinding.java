/*
 * Gives typed access to the views of the dialog_simple_recyclerview layout under a
 * CoordinatorLayout root. Both inflate methods end in bind. bind looks up each child by id, throws
 * on the first one absent, and only then calls the private constructor, so every public field is
 * non-null once an instance exists.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogSimpleRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final RelativeLayout constraintContent;

  @NonNull
  public final RecyclerView rvSimple;

  @NonNull
  public final CustomTextView tvHeader;

  private DialogSimpleRecyclerviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAccept, @NonNull Button btnCancel,
      @NonNull RelativeLayout constraintContent, @NonNull RecyclerView rvSimple,
      @NonNull CustomTextView tvHeader) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.constraintContent = constraintContent;
    this.rvSimple = rvSimple;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false, so it returns the layout's root rather than the parent, and
    // bind needs that root; attaching happens in addView below. With attachToParent true, a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_simple_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves id naming the first view not
    // found; for example, a missing btnCancel skips the three lookups after it.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      RelativeLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.rvSimple;
      RecyclerView rvSimple = ViewBindings.findChildViewById(rootView, id);
      if (rvSimple == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all lookups
      // have succeeded.
      return new DialogSimpleRecyclerviewBinding((CoordinatorLayout) rootView, btnAccept, btnCancel,
          constraintContent, rvSimple, tvHeader);
    }
    // getResourceName turns the int id into a name of the form package:id/btnCancel for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
