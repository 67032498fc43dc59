/*
 * Connects the fragment_favorite_forum layout to typed view references. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id and only then calls the
 * private constructor. The root must be a CoordinatorLayout and all eight children must be
 * present; otherwise bind throws before any binding object exists. Callers read the public fields
 * and hand getRoot to whatever hosts the screen.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentFavoriteForumBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RecyclerView rvPost;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  private FragmentFavoriteForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull RelativeLayout placeHolder, @NonNull RecyclerView rvPost,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull CustomTextView tvHolderHint,
      @NonNull CustomTextView tvPlaceHolder, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvPost = rvPost;
    this.swipeToRefresh = swipeToRefresh;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteForumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters declared on the root in XML are not resolved against
    // any container, and the false flag keeps the parent from being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout parameters for the root, while the false flag makes
    // inflate return the layout's own root rather than the parent. Attaching is then done by hand
    // only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteForumBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a failed lookup it still names the missing
    // view, and the code after the labelled block turns it into the error message.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, R.id.iv_place_holder);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, R.id.placeHolder);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rvPost;
      RecyclerView rvPost = ViewBindings.findChildViewById(rootView, R.id.rvPost);
      if (rvPost == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, R.id.swipeToRefresh);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, R.id.tv_holder_hint);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, R.id.tv_place_holder);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type fails here
      // with a ClassCastException instead of the missing-id error.
      return new FragmentFavoriteForumBinding((CoordinatorLayout) rootView, appBar, ivPlaceHolder,
          placeHolder, rvPost, swipeToRefresh, tvHolderHint, tvPlaceHolder, tvTitle);
    }
    // Reached only by a break. For example, if app_bar and iv_place_holder are found but
    // placeHolder is not, id is R.id.placeHolder here and the message ends with its full resource
    // name in the package:id/placeHolder form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
