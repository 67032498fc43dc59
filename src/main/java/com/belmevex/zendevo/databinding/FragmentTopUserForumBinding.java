/*
 * Binds a coordinator-rooted layout with an app bar, a tab strip, a user list, a placeholder area
 * and a title into one object of final view references. Both inflate overloads build the view tree
 * and hand it to bind, which can also be called on a tree inflated elsewhere. bind resolves seven
 * child ids in a fixed order and builds the object only when every one is found; otherwise it
 * throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTopUserForumBinding implements ViewBinding {
  /**
   * getRoot returns this under its concrete CoordinatorLayout type, so callers need no cast.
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
  public final RecyclerView rvTopUser;

  /**
   * Like every other child, this one is required: if the layout lacks the id, bind throws instead
   * of leaving the field null.
   */
  @NonNull
  public final TabLayout tabLayoutForum;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  private FragmentTopUserForumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull RelativeLayout placeHolder, @NonNull RecyclerView rvTopUser,
      @NonNull TabLayout tabLayoutForum, @NonNull CustomTextView tvPlaceHolder,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivPlaceHolder = ivPlaceHolder;
    this.placeHolder = placeHolder;
    this.rvTopUser = rvTopUser;
    this.tabLayoutForum = tabLayoutForum;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root has no parent and no layout params taken from
   * one.
   */
  @NonNull
  public static FragmentTopUserForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUserForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, so the binding's root is
    // that view and not parent even when attaching afterwards.
    View root = inflater.inflate(R.layout.fragment_top_user_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with these ids, not only one produced by inflate.
   */
  @NonNull
  public static FragmentTopUserForumBinding bind(@NonNull View rootView) {
    int id;
    // A break is the only way to reach the error path below; a complete lookup returns from inside
    // the block.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      id = R.id.rvTopUser;
      RecyclerView rvTopUser = ViewBindings.findChildViewById(rootView, id);
      if (rvTopUser == null) {
        break missingId;
      }

      id = R.id.tabLayoutForum;
      TabLayout tabLayoutForum = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutForum == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root of the passed tree must be a CoordinatorLayout, or this cast throws.
      return new FragmentTopUserForumBinding((CoordinatorLayout) rootView, appBar, ivPlaceHolder,
          placeHolder, rvTopUser, tabLayoutForum, tvPlaceHolder, tvTitle);
    }
    // id still holds the last id tried, which is the one that failed; for example, a missing tab
    // strip gives a message naming tabLayoutForum, because the lookups for tvPlaceHolder and
    // tvTitle never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
