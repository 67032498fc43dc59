/*
 * Collects twenty-three child views of one layout into final fields so callers skip their own
 * lookups. The views include play and placeholder images, loading, tips and trends containers, a
 * scroll view with a list, three tag views and a set of text views for tips paging and history.
 * Either inflate creates the tree and forwards it to bind, or an existing root is passed to bind.
 * bind requires every listed id to be present before the private constructor runs; on the first
 * absent id it throws instead of building a partial object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.MyCenteredTagView;

/**
 * Holder for R.layout.fragment_ngu_phap, rooted in a RelativeLayout. Field names drop the
 * underscores of the layout ids, so R.id.tv_place_holder_3 becomes tvPlaceHolder3 and
 * R.id.btnPausePlay_3 becomes btnPausePlay3.
 */
public final class FragmentNguPhapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain ImageView rather than a button type, so any click handling has to be set on it by the
   * caller.
   */
  @NonNull
  public final ImageView btnPausePlay3;

  /**
   * Kept as AppCompatImageView, so a layout that swaps in a plain ImageView under this id would
   * fail the assignment in bind.
   */
  @NonNull
  public final AppCompatImageView ivPlaceHolder3;

  @NonNull
  public final RelativeLayout layoutLoading3;

  @NonNull
  public final ConstraintLayout layoutTips3;

  @NonNull
  public final ConstraintLayout layoutTipsControl3;

  @NonNull
  public final RelativeLayout layoutTrends3;

  /**
   * A NestedScrollView; its id ph_nguphap is one of only two ids here without the _3 suffix,
   * rv_nguphap being the other.
   */
  @NonNull
  public final NestedScrollView phNguphap;

  /**
   * Only the view is stored; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvNguphap;

  /**
   * Three MyCenteredTagView fields follow, all required; a missing or differently typed tag view
   * makes bind fail.
   */
  @NonNull
  public final MyCenteredTagView tagView3;

  @NonNull
  public final MyCenteredTagView tagViewHistory3;

  @NonNull
  public final MyCenteredTagView tagViewMore3;

  @NonNull
  public final CustomTextView tvAction3;

  @NonNull
  public final CustomTextView tvHistory3;

  @NonNull
  public final CustomTextView tvHolderHint3;

  @NonNull
  public final CustomTextView tvMore3;

  @NonNull
  public final CustomTextView tvPlaceHolder3;

  @NonNull
  public final CustomTextView tvTipsAnswer3;

  @NonNull
  public final CustomTextView tvTipsDesc3;

  /**
   * tvTipsNext3, tvTipsPage3 and tvTipsPrev3 are plain TextView, while the other tips text fields
   * are CustomTextView; a layout using CustomTextView for these would still assign if that class
   * extends TextView.
   */
  @NonNull
  public final TextView tvTipsNext3;

  @NonNull
  public final TextView tvTipsPage3;

  @NonNull
  public final TextView tvTipsPrev3;

  @NonNull
  public final CustomTextView tvTipsTitle3;

  @NonNull
  public final CustomTextView tvTopTrends3;

  /**
   * Parameter order must match the arguments passed at the end of bind. Fifteen parameters are
   * CustomTextView or TextView, so a swapped pair compiles and silently binds the wrong views.
   */
  private FragmentNguPhapBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPausePlay3, @NonNull AppCompatImageView ivPlaceHolder3,
      @NonNull RelativeLayout layoutLoading3, @NonNull ConstraintLayout layoutTips3,
      @NonNull ConstraintLayout layoutTipsControl3, @NonNull RelativeLayout layoutTrends3,
      @NonNull NestedScrollView phNguphap, @NonNull RecyclerView rvNguphap,
      @NonNull MyCenteredTagView tagView3, @NonNull MyCenteredTagView tagViewHistory3,
      @NonNull MyCenteredTagView tagViewMore3, @NonNull CustomTextView tvAction3,
      @NonNull CustomTextView tvHistory3, @NonNull CustomTextView tvHolderHint3,
      @NonNull CustomTextView tvMore3, @NonNull CustomTextView tvPlaceHolder3,
      @NonNull CustomTextView tvTipsAnswer3, @NonNull CustomTextView tvTipsDesc3,
      @NonNull TextView tvTipsNext3, @NonNull TextView tvTipsPage3, @NonNull TextView tvTipsPrev3,
      @NonNull CustomTextView tvTipsTitle3, @NonNull CustomTextView tvTopTrends3) {
    this.rootView = rootView;
    this.btnPausePlay3 = btnPausePlay3;
    this.ivPlaceHolder3 = ivPlaceHolder3;
    this.layoutLoading3 = layoutLoading3;
    this.layoutTips3 = layoutTips3;
    this.layoutTipsControl3 = layoutTipsControl3;
    this.layoutTrends3 = layoutTrends3;
    this.phNguphap = phNguphap;
    this.rvNguphap = rvNguphap;
    this.tagView3 = tagView3;
    this.tagViewHistory3 = tagViewHistory3;
    this.tagViewMore3 = tagViewMore3;
    this.tvAction3 = tvAction3;
    this.tvHistory3 = tvHistory3;
    this.tvHolderHint3 = tvHolderHint3;
    this.tvMore3 = tvMore3;
    this.tvPlaceHolder3 = tvPlaceHolder3;
    this.tvTipsAnswer3 = tvTipsAnswer3;
    this.tvTipsDesc3 = tvTipsDesc3;
    this.tvTipsNext3 = tvTipsNext3;
    this.tvTipsPage3 = tvTipsPage3;
    this.tvTipsPrev3 = tvTipsPrev3;
    this.tvTipsTitle3 = tvTipsTitle3;
    this.tvTopTrends3 = tvTopTrends3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed into bind, so callers such as a fragment can hand it back as their
    // content view.
    return rootView;
  }

  @NonNull
  public static FragmentNguPhapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNguPhapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of this call so the returned view is the layout root itself; asking
    // the inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_ngu_phap, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent would call addView on null, so callers must pass a
      // parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNguPhapBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Ids are checked in field order, so with several absent the error names the earliest; for
      // example, missing layout_tips_3 and tv_top_trends_3 together reports layout_tips_3.
      id = R.id.btnPausePlay_3;
      ImageView btnPausePlay3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPausePlay3 == null) {
        break missingId;
      }

      id = R.id.iv_place_holder_3;
      AppCompatImageView ivPlaceHolder3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder3 == null) {
        break missingId;
      }

      id = R.id.layout_loading_3;
      RelativeLayout layoutLoading3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading3 == null) {
        break missingId;
      }

      id = R.id.layout_tips_3;
      ConstraintLayout layoutTips3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips3 == null) {
        break missingId;
      }

      id = R.id.layout_tips_control_3;
      ConstraintLayout layoutTipsControl3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsControl3 == null) {
        break missingId;
      }

      id = R.id.layout_trends_3;
      RelativeLayout layoutTrends3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrends3 == null) {
        break missingId;
      }

      // This lookup and the next use ids without the _3 suffix, so their layout entries must be
      // spelled that way for bind to succeed.
      id = R.id.ph_nguphap;
      NestedScrollView phNguphap = ViewBindings.findChildViewById(rootView, id);
      if (phNguphap == null) {
        break missingId;
      }

      id = R.id.rv_nguphap;
      RecyclerView rvNguphap = ViewBindings.findChildViewById(rootView, id);
      if (rvNguphap == null) {
        break missingId;
      }

      id = R.id.tag_view_3;
      MyCenteredTagView tagView3 = ViewBindings.findChildViewById(rootView, id);
      if (tagView3 == null) {
        break missingId;
      }

      id = R.id.tag_view_history_3;
      MyCenteredTagView tagViewHistory3 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewHistory3 == null) {
        break missingId;
      }

      id = R.id.tag_view_more_3;
      MyCenteredTagView tagViewMore3 = ViewBindings.findChildViewById(rootView, id);
      if (tagViewMore3 == null) {
        break missingId;
      }

      // Ids mix camel case with an underscore suffix, such as tvAction_3, and fully underscored
      // forms, such as tv_history_3; each lookup must use the exact layout spelling even though
      // all fields read as camel case.
      id = R.id.tvAction_3;
      CustomTextView tvAction3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction3 == null) {
        break missingId;
      }

      id = R.id.tv_history_3;
      CustomTextView tvHistory3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory3 == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint_3;
      CustomTextView tvHolderHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint3 == null) {
        break missingId;
      }

      id = R.id.tvMore_3;
      CustomTextView tvMore3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMore3 == null) {
        break missingId;
      }

      id = R.id.tv_place_holder_3;
      CustomTextView tvPlaceHolder3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder3 == null) {
        break missingId;
      }

      id = R.id.tvTipsAnswer_3;
      CustomTextView tvTipsAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAnswer3 == null) {
        break missingId;
      }

      id = R.id.tvTipsDesc_3;
      CustomTextView tvTipsDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsDesc3 == null) {
        break missingId;
      }

      id = R.id.tvTipsNext_3;
      TextView tvTipsNext3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext3 == null) {
        break missingId;
      }

      id = R.id.tvTipsPage_3;
      TextView tvTipsPage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPage3 == null) {
        break missingId;
      }

      id = R.id.tvTipsPrev_3;
      TextView tvTipsPrev3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPrev3 == null) {
        break missingId;
      }

      id = R.id.tvTipsTitle_3;
      CustomTextView tvTipsTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_top_trends_3;
      CustomTextView tvTopTrends3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrends3 == null) {
        break missingId;
      }

      // Even after all twenty-three children are found, this cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentNguPhapBinding((RelativeLayout) rootView, btnPausePlay3, ivPlaceHolder3,
          layoutLoading3, layoutTips3, layoutTipsControl3, layoutTrends3, phNguphap, rvNguphap,
          tagView3, tagViewHistory3, tagViewMore3, tvAction3, tvHistory3, tvHolderHint3, tvMore3,
          tvPlaceHolder3, tvTipsAnswer3, tvTipsDesc3, tvTipsNext3, tvTipsPage3, tvTipsPrev3,
          tvTipsTitle3, tvTopTrends3);
    }
    // getResourceName maps the int id to a readable name such as package:id/tv_top_trends_3.
    // Throwing keeps the non-null promise on every field true for callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
