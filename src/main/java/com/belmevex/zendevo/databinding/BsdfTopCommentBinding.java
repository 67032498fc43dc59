/*
 * Wraps the bsdf_top_comment layout, whose root is a RelativeLayout, and exposes its five required
 * child views as final fields. inflate inflates the layout and passes the root to bind. bind looks
 * each child up in order and throws a NullPointerException naming the first one that is absent;
 * otherwise it builds the binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Only bind creates instances, so no field is null on a built object.
 */
public final class BsdfTopCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLoading;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTitle;

  private BsdfTopCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLoading, @NonNull RecyclerView rvComment,
      @NonNull TabLayout tabLayout, @NonNull TextView tvLoading, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgLoading = imgLoading;
    this.rvComment = rvComment;
    this.tabLayout = tabLayout;
    this.tvLoading = tvLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfTopCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfTopCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below, so the same root reaches bind whether or not it
    // is attached; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_top_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfTopCommentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup leaves this block early, with id naming the absent view.
    missingId: {
      // Unlike the coordinator-rooted layouts, this root has no field of its own; only getRoot
      // returns it.
      id = R.id.imgLoading;
      AppCompatImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.rvComment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new BsdfTopCommentBinding((RelativeLayout) rootView, imgLoading, rvComment, tabLayout,
          tvLoading, tvTitle);
    }
    // Converts the id to its resource name so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
