/*
 * Holds typed references to the views of the place_holder layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout detached and pass its root to bind.
 * bind looks up each of the twenty-one required child views by ID in a fixed order and stops with
 * a NullPointerException naming the first ID it cannot find. The instance keeps no state beyond
 * these final references, so it is tied to the one view hierarchy it was bound from.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.MyCenteredTagView;

/**
 * Instances come only from bind, since the constructor is private, so after a successful bind
 * every public field holds a non-null view.
 */
public final class PlaceHolderBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot and used by bind as the view under which
   * every child lookup searches.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnPausePlay;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout layoutLoading;

  @NonNull
  public final ConstraintLayout layoutTips;

  @NonNull
  public final ConstraintLayout layoutTipsControl;

  @NonNull
  public final RelativeLayout layoutTrends;

  @NonNull
  public final MyCenteredTagView tagView;

  @NonNull
  public final MyCenteredTagView tagViewHistory;

  @NonNull
  public final MyCenteredTagView tagViewMore;

  @NonNull
  public final CustomTextView tvAction;

  @NonNull
  public final CustomTextView tvHistory;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvMore;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final CustomTextView tvTipsAnswer;

  @NonNull
  public final CustomTextView tvTipsDesc;

  @NonNull
  public final TextView tvTipsNext;

  @NonNull
  public final TextView tvTipsPage;

  @NonNull
  public final TextView tvTipsPrev;

  @NonNull
  public final CustomTextView tvTipsTitle;

  @NonNull
  public final CustomTextView tvTopTrends;

  /**
   * Takes views that bind has already found and checks nothing itself, so the non-null contract of
   * each field depends on bind rejecting nulls before it gets here.
   */
  private PlaceHolderBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnPausePlay,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull RelativeLayout layoutLoading,
      @NonNull ConstraintLayout layoutTips, @NonNull ConstraintLayout layoutTipsControl,
      @NonNull RelativeLayout layoutTrends, @NonNull MyCenteredTagView tagView,
      @NonNull MyCenteredTagView tagViewHistory, @NonNull MyCenteredTagView tagViewMore,
      @NonNull CustomTextView tvAction, @NonNull CustomTextView tvHistory,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvMore,
      @NonNull CustomTextView tvPlaceHolder, @NonNull CustomTextView tvTipsAnswer,
      @NonNull CustomTextView tvTipsDesc, @NonNull TextView tvTipsNext,
      @NonNull TextView tvTipsPage, @NonNull TextView tvTipsPrev, @NonNull CustomTextView tvTipsTitle,
      @NonNull CustomTextView tvTopTrends) {
    this.rootView = rootView;
    this.btnPausePlay = btnPausePlay;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutLoading = layoutLoading;
    this.layoutTips = layoutTips;
    this.layoutTipsControl = layoutTipsControl;
    this.layoutTrends = layoutTrends;
    this.tagView = tagView;
    this.tagViewHistory = tagViewHistory;
    this.tagViewMore = tagViewMore;
    this.tvAction = tvAction;
    this.tvHistory = tvHistory;
    this.tvHolderHint = tvHolderHint;
    this.tvMore = tvMore;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTipsAnswer = tvTipsAnswer;
    this.tvTipsDesc = tvTipsDesc;
    this.tvTipsNext = tvTipsNext;
    this.tvTipsPage = tvTipsPage;
    this.tvTipsPrev = tvTipsPrev;
    this.tvTipsTitle = tvTipsTitle;
    this.tvTopTrends = tvTopTrends;
  }

  /**
   * Declared to return NestedScrollView rather than plain View, so callers can use scroll methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout params that need a parent are not applied, and the
   * result is attached nowhere.
   */
  @NonNull
  public static PlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the inflated NestedScrollView
    // itself rather than parent, which is what bind needs. A non-null parent still supplies layout
    // params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.place_holder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated place_holder hierarchy. rootView must be the NestedScrollView at
   * its top, or the cast in the final return throws ClassCastException after all lookups have run.
   */
  @NonNull
  public static PlaceHolderBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so when a lookup fails and control leaves the block, id
    // still holds the ID that was missing.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path after
    // it. Reaching the block's end means every required view was found.
    missingId: {
      id = R.id.btnPausePlay;
      // findChildViewById searches beneath rootView and yields null when no view carries this ID.
      // A view of another class under the ID fails the assignment's cast with ClassCastException
      // instead.
      ImageView btnPausePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      RelativeLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      ConstraintLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.layout_tips_control;
      ConstraintLayout layoutTipsControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl == null) {
        break missingId;
      }

      id = R.id.layout_trends;
      RelativeLayout layoutTrends = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends == null) {
        break missingId;
      }

      // Checks run in field order, so only the first missing ID is reported. If both tag_view and
      // tv_history are absent, the message names tag_view.
      id = R.id.tag_view;
      MyCenteredTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tag_view_history;
      MyCenteredTagView tagViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory == null) {
        break missingId;
      }

      id = R.id.tag_view_more;
      MyCenteredTagView tagViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore == null) {
        break missingId;
      }

      id = R.id.tvAction;
      CustomTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_history;
      CustomTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tvMore;
      CustomTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer;
      CustomTextView tvTipsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc;
      CustomTextView tvTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc == null) {
        break missingId;
      }

      id = R.id.tvTipsNext;
      TextView tvTipsNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext == null) {
        break missingId;
      }

      id = R.id.tvTipsPage;
      TextView tvTipsPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev;
      TextView tvTipsPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle;
      CustomTextView tvTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_trends;
      CustomTextView tvTopTrends = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends == null) {
        break missingId;
      }

      // All twenty-one lookups returned non-null by this point, so the constructor receives only
      // found views.
      return new PlaceHolderBinding((NestedScrollView) rootView, btnPausePlay, ivPlaceHolder,
          layoutLoading, layoutTips, layoutTipsControl, layoutTrends, tagView, tagViewHistory,
          tagViewMore, tvAction, tvHistory, tvHolderHint, tvMore, tvPlaceHolder, tvTipsAnswer,
          tvTipsDesc, tvTipsNext, tvTipsPage, tvTipsPrev, tvTipsTitle, tvTopTrends);
    }
    // getResourceName turns the numeric ID into a package:type/name string. A missing tag_view
    // therefore produces a message ending in id/tag_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
