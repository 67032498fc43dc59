/*
 * Binds the bsdf_search_article layout, whose root is a ConstraintLayout, and exposes eight of its
 * descendants as final fields. inflate creates the tree and defers to bind, which looks up each ID
 * in field order. The binding is built only when all eight are found. On the first miss, bind
 * throws a NullPointerException carrying that ID's resource name, so callers never receive a
 * partially filled binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsdfSearchArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  /**
   * Despite its name this field is a ConstraintLayout. It is a descendant found by ID and is
   * distinct from the private root.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final RecyclerView rvPost;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  private BsdfSearchArticleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout placeHolder,
      @NonNull ConstraintLayout relativeLayout, @NonNull RecyclerView rvPost,
      @NonNull SearchView searchView, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.relativeLayout = relativeLayout;
    this.rvPost = rvPost;
    this.searchView = searchView;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfSearchArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and leaving the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. The addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_search_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfSearchArticleBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched, so the error path can name whichever one broke out of the
    // block.
    int id;
    missingId: {
      id = R.id.backBtn;
      // findChildViewById searches only rootView's descendants and returns null when the ID is
      // absent, which triggers the break.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The resource IDs mix snake_case and camelCase while every field is camelCase. Error
      // messages therefore show the resource spelling, such as iv_place_holder.
      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rvPost;
      RecyclerView rvPost = ViewBindings.findChildViewById(rootView, id);
      if (rvPost == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root class throws
      // ClassCastException here.
      return new BsdfSearchArticleBinding((ConstraintLayout) rootView, backBtn, ivPlaceHolder,
          placeHolder, relativeLayout, rvPost, searchView, tvHolderHint, tvPlaceHolder);
    }
    // For example, if the lookups reach searchView but tv_holder_hint is absent, id is still
    // R.id.tv_holder_hint. The message names that resource, and tv_place_holder is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
