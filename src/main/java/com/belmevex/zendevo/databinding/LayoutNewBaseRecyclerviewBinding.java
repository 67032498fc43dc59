/*
 * Binds a list screen layout with a placeholder and a loading indicator: inflate loads
 * R.layout.layout_new_base_recyclerview and bind finds seven views under the RelativeLayout root,
 * namely the RecyclerView, a ProgressBar, a placeholder RelativeLayout with its image and two
 * texts, and an action TextView. bind checks them in a fixed order and fails on the first missing
 * one, so a created binding holds all seven. Callers switch between list, loading and placeholder
 * states by working with these fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutNewBaseRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvHolderHint;

  @NonNull
  public final TextView tvPlaceHolder;

  private LayoutNewBaseRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull ProgressBar pgLoading,
      @NonNull RelativeLayout placeHolder, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAction, @NonNull TextView tvHolderHint, @NonNull TextView tvPlaceHolder) {
    this.rootView = rootView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.pgLoading = pgLoading;
    this.placeHolder = placeHolder;
    this.recyclerView = recyclerView;
    this.tvAction = tvAction;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root for bind; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_new_base_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewBaseRecyclerviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first missing view, so later missing views are not reported.
    missingId: {
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      // placeHolder is a RelativeLayout found below the root, distinct from rootView even though
      // both share a type.
      id = R.id.place_holder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      TextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all seven
      // lookups have succeeded.
      return new LayoutNewBaseRecyclerviewBinding((RelativeLayout) rootView, ivPlaceHolder,
          pgLoading, placeHolder, recyclerView, tvAction, tvHolderHint, tvPlaceHolder);
    }
    // For example, if iv_place_holder and pg_loading are found but place_holder is missing, id is
    // R.id.place_holder and the message names it; the resource names here are snake case while the
    // fields use camel case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
