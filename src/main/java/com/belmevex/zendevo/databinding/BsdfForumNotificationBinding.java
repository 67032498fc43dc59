/*
 * Holds typed references to the views of the bsdf_forum_notification layout, including three
 * MyRecyclerView lists, a MyStairTabView, a close image and placeholder views. inflate builds the
 * view tree and hands it to bind, which looks up each of the ten child ids in a fixed order and
 * throws on the first one that is absent. The private constructor then stores them in final fields
 * that stay non-null for the life of the instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.custom.MyRecyclerView;
import com.belmevex.zendevo.custom.MyStairTabView;

public final class BsdfForumNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout lnRecyclerView;

  @NonNull
  public final RelativeLayout placeHolder;

  /**
   * Despite the name, this field is typed ConstraintLayout, and bind casts the view under
   * R.id.relativeLayout to that type, so the layout must use a ConstraintLayout there.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * rvComment, rvNotification and rvReaction share the MyRecyclerView type, and the layout must
   * contain all three for bind to succeed.
   */
  @NonNull
  public final MyRecyclerView rvComment;

  @NonNull
  public final MyRecyclerView rvNotification;

  @NonNull
  public final MyRecyclerView rvReaction;

  @NonNull
  public final MyStairTabView stairTab;

  /**
   * Typed as CustomTextView, so callers can use that class's own methods on the placeholder text
   * without a cast.
   */
  @NonNull
  public final CustomTextView tvPlaceHolder;

  private BsdfForumNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull LinearLayout lnRecyclerView, @NonNull RelativeLayout placeHolder,
      @NonNull ConstraintLayout relativeLayout, @NonNull MyRecyclerView rvComment,
      @NonNull MyRecyclerView rvNotification, @NonNull MyRecyclerView rvReaction,
      @NonNull MyStairTabView stairTab, @NonNull CustomTextView tvPlaceHolder) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.ivPlaceHolder = ivPlaceHolder;
    this.lnRecyclerView = lnRecyclerView;
    this.placeHolder = placeHolder;
    this.relativeLayout = relativeLayout;
    this.rvComment = rvComment;
    this.rvNotification = rvNotification;
    this.rvReaction = rvReaction;
    this.stairTab = stairTab;
    this.tvPlaceHolder = tvPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfForumNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfForumNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here, and it must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.bsdf_forum_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfForumNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups in field order; id carries the last attempted id out of the block, so a layout
    // without stairTab passes the first eight checks and reports stairTab.
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnRecyclerView;
      LinearLayout lnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lnRecyclerView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      // The result is cast to ConstraintLayout here, so a different layout class under this id
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rvComment;
      MyRecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.rvNotification;
      MyRecyclerView rvNotification = ViewBindings.findChildViewById(rootView, id);
      if (rvNotification == null) {
        break missingId;
      }

      id = R.id.rvReaction;
      MyRecyclerView rvReaction = ViewBindings.findChildViewById(rootView, id);
      if (rvReaction == null) {
        break missingId;
      }

      id = R.id.stairTab;
      MyStairTabView stairTab = ViewBindings.findChildViewById(rootView, id);
      if (stairTab == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded; the root cast also requires the layout's
      // top element to be a ConstraintLayout.
      return new BsdfForumNotificationBinding((ConstraintLayout) rootView, imgClose, ivPlaceHolder,
          lnRecyclerView, placeHolder, relativeLayout, rvComment, rvNotification, rvReaction,
          stairTab, tvPlaceHolder);
    }
    // id still holds the id whose lookup failed, so the message names the view that broke out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
